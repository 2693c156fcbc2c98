/*
 * Static helpers for the UI: a Pictures folder path on external storage, setters that apply
 * typefaces loaded from the app's assets to TextViews, and dp-to-pixel conversion. Every font call
 * builds a new Typeface from the asset file, and the header setters use a different font from the
 * body setters.
 */
package com.cydevia.changeyecolor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

public class eaz_Global {

	public static String appFolder = Environment.getExternalStorageDirectory() + "/Pictures" + File.separator;
	
	/**
	 * The Context overloads below use the same fonts as the Activity overloads of the same name.
	 */
	public static void setFont(Activity activity,TextView view) {
		view.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Ubuntu-Regular.ttf"));
	}
	
	public static void setHeaderFont(Activity activity, int resid) {
		TextView view = activity.findViewById(resid);
		view.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/ItsaSketch.ttf"));
	}
	
	public static void setFont(Context context,TextView view) {
		view.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Ubuntu-Regular.ttf"));
	}
	
	public static void setHeaderFont(Context context, TextView view) {
		view.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ItsaSketch.ttf"));
	}
	
	/**
	 * The dp value is multiplied by the screen density and truncated: 10 dp at density 2.625 gives
	 * 26.25, returned as 26.
	 */
	public static int dpToPx(Context context, int dp) {
		Resources r = context.getResources();
		return (int) (dp * r.getDisplayMetrics().density);
	}

}
