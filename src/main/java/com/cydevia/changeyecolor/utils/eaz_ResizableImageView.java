/*
 * An ImageView whose only change is in measuring, where its height follows its width.
 */
package com.cydevia.changeyecolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class eaz_ResizableImageView extends ImageView {
    
    public eaz_ResizableImageView(Context context) {
        super(context);
    }
  
    public eaz_ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as a square sized by the available width
        Drawable d = getDrawable();
        if (d != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, width);
        } else {
            // With no drawable, the width spec is passed for both dimensions, so default measuring
            // also limits the height by the width constraint.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
