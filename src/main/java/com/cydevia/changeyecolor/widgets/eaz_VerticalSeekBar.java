/*
 * Swaps width and height when measuring and on size changes, so the base SeekBar lays out a track
 * along the view's height. It then rotates the canvas to draw that track upright and turns touches
 * into progress itself.
 */
package com.cydevia.changeyecolor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar that stands upright: the bottom is 0 and the top is the maximum.
 */
public class eaz_VerticalSeekBar extends SeekBar {

    public eaz_VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base gets height as width, so its track length follows the tall side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The base measured with swapped specs, so its result is swapped back for the view.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the -90° turn the track lies above the view; shifting by the height brings it back
        // with 0 at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The finger's height on the bar gives the progress; setProgress keeps it in range.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                // Runs the swapped size through the base again, as at layout.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }
        // Every action is consumed while enabled, so the whole gesture stays on the bar.
        return true;
    }
}
