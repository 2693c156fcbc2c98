package com.cydevia.changeyecolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class eaz_LoadImage {

	/**
	 * This returns 1 when the image already fits. Otherwise it takes the smaller rounded ratio:
	 * 4000x3000 for 1000x1000 gives ratios 3 and 4, so 3.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {

	        final int heightRatio = Math.round((float) height / reqHeight);
	        final int widthRatio = Math.round((float) width / reqWidth);

	        inSampleSize = Math.min(heightRatio, widthRatio);
	    }
	    return inSampleSize;
	}

	/**
	 * The first pass reads only the bounds, and the stream is opened again because that pass
	 * consumed it. If opening fails, the exception is only printed and decoding gets a null
	 * stream. Each stream is closed once read.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Context context, Uri imageUri, int reqWidth, int reqHeight) {
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    InputStream input = null;
		try {
			input = context.getContentResolver().openInputStream(imageUri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	    BitmapFactory.decodeStream(input,null, options);
	    close(input);
	    
	    // BitmapFactory rounds inSampleSize down to a power of two, so 3 decodes at half size.
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    options.inJustDecodeBounds = false;
	    input = null;
	    try {
			input = context.getContentResolver().openInputStream(imageUri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	    Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
	    close(input);
	    return bitmap;
	}

	/**
	 * Closes a stream that may be null, as one is when opening it failed.
	 */
	public static void close(InputStream input) {
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
