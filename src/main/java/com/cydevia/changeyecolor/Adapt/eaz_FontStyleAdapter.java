/*
 * Fills a list-style view with one text row per font asset path, setting each row's typeface so
 * its text is drawn in that font.
 */
package com.cydevia.changeyecolor.Adapt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydevia.changeyecolor.R;

public class eaz_FontStyleAdapter extends BaseAdapter {

    private Context context;
    private final String[] fonts;

    public eaz_FontStyleAdapter(Context context, String[] fonts) {
        this.context = context;

        this.fonts = fonts;
    }


    static class RecordHolder {
        TextView tvFont;
        Typeface type;
    }

    public View getView(int pos, View view, ViewGroup viewGroup) {
        View child = view;
        RecordHolder recordHolder;
        if (view == null) {
            // The context must be an Activity, since its inflater is used. New rows cache their
            // text view in a holder kept as the view tag.
            child = ((Activity) this.context).getLayoutInflater().inflate(R.layout.raw_font_style, viewGroup, false);
            recordHolder = new RecordHolder();
            recordHolder.tvFont = child.findViewById(R.id.tvFont);
            child.setTag(recordHolder);
        } else {
            recordHolder = (RecordHolder) view.getTag();
        }
        // Each entry of fonts is an asset path. A new Typeface is loaded from assets on every
        // bind, recycled rows included, and the holder keeps only the latest one.
        recordHolder.type = Typeface.createFromAsset(context.getAssets(), fonts[pos]);
        recordHolder.tvFont.setTypeface( recordHolder.type);
        return child;
    }


    public int getCount() {
        return this.fonts.length;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }
}
