/*
 * Draws a marker bitmap centered on the point (cx, cy) and checks whether a touch lands on that
 * marker. The check scales the marker's bounds by the image view's scale factor and offsets the
 * touch by the view's left and top. A hit records the touch's position within the view in preX and
 * preY.
 */
package com.cydevia.changeyecolor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.cydevia.changeyecolor.widgets.eaz_Image;

public class eaz_EyeMarker {
    eaz_Image eazImage;
    Bitmap eyeMarker;
    float preY;
    float preX;
    public float cx, cy;


    public eaz_EyeMarker(eaz_Image eazImageView, Bitmap marker) {
        eazImage = eazImageView;
        eyeMarker = marker;
    }

    public float getCx() {
        return cx;
    }

    public void setCx(float cx) {
        this.cx = cx;
    }

    public float getCy() {
        return cy;
    }

    public void setCy(float cy) {
        this.cy = cy;
    }

    public float getPreX() {
        return preX;
    }

    public void setPreX(float preX) {
        this.preX = preX;
    }

    public float getPreY() {
        return preY;
    }

    public void setPreY(float preY) {
        this.preY = preY;
    }

    public void onDrawMarker(Canvas canvas) {
        // draw the marker centered on (cx, cy)
        canvas.drawBitmap(eyeMarker,
                (cx  - (eyeMarker.getWidth() * 0.5f)),
                (cy  - (eyeMarker.getHeight() * 0.5f)), null);

    }

    //check markers touched or not
    public boolean isMarkerTouched(float x, float y) {

        // A touch counts as a hit only inside the marker's box after scaling by the scale factor;
        // for example, scale 2, cx 100 and width 20 give an accepted x range of 180 to 220.
        if (cx * eazImage.getScaleFactor() - (eyeMarker.getWidth() * 0.5f *
                eazImage.getScaleFactor()) > x - eazImage.getLeft() ||
                x - eazImage.getLeft() > cx * eazImage.getScaleFactor() + (eyeMarker.getWidth() * 0.5f *
                        eazImage.getScaleFactor()) ||
                cy * eazImage.getScaleFactor() -
                        (eyeMarker.getHeight() * 0.5f * eazImage.getScaleFactor()) > y - eazImage.getTop()
                ||
                y - eazImage.getTop() > cy * eazImage.getScaleFactor() +
                        (eyeMarker.getHeight() * 0.5f * eazImage.getScaleFactor()))

        {
            return false;
        }
        // These are set only on a hit, so a miss keeps the earlier values.
        preX = x - eazImage.getLeft();
        preY = y - eazImage.getTop();

        return true;
    }
}
