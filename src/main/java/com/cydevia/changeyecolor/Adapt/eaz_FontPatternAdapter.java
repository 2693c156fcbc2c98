/*
 * Fills a list-style view with one image row per drawable id in patterns. A row layout is inflated
 * only when no recycled row is offered; otherwise the image view cached in the row's tag is
 * reused.
 */
package com.cydevia.changeyecolor.Adapt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cydevia.changeyecolor.R;

/**
 * Shows one drawable per entry of patterns; each entry must be a drawable resource id, and the
 * row count equals the array length.
 */
public class eaz_FontPatternAdapter extends BaseAdapter {

    private Context context;
    private final int[] patterns;

    public eaz_FontPatternAdapter(Context context, int[] patterns) {
        this.context = context;

        this.patterns = patterns;
    }


    static class RecordHolder
    {
        ImageView imgItem;
    }

    public View getView(int pos, View view, ViewGroup viewGroup) {
        View child = view;
        RecordHolder recordHolder;
        if (view == null) {
            // The context is cast to Activity to reach its inflater, so it must be an Activity.
            // With attach set to false, the row takes the parent's layout params without being
            // added to it here.
            child = ((Activity) this.context).getLayoutInflater().inflate(R.layout.raw_font_pattern, viewGroup, false);
            recordHolder = new RecordHolder();
            recordHolder.imgItem = child.findViewById(R.id.imgItem);
            child.setTag(recordHolder);
        } else {
            recordHolder = (RecordHolder) view.getTag();
        }
        // Runs for new and recycled rows alike, so a reused row never keeps the image of the
        // position it showed before.
        recordHolder.imgItem.setImageResource(patterns[pos]);
        return child;
    }

    public int getCount() {
        return this.patterns.length;
    }
    public Object getItem(int i) {
        return null;
    }
    public long getItemId(int i) {
        return 0;
    }

}
