package com.cydevia.changeyecolor.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.cydevia.changeyecolor.utils.eaz_FaceDetection;

/**
 * The photo on the marker screen. It is drawn centred on (cX, cY) in the view and zoomed by the
 * scale factor; the markers' coordinates are the bitmap's pixels.
 */
public class eaz_Image {
    Bitmap bitmap;
    float scaleFactor = 1f;
    float cX, cY, prevX, prevY;

    public eaz_Image(Context context, int width, int height, Bitmap bitmap) {
        this.bitmap = bitmap;
        cX = width * 0.5f;
        cY = height * 0.5f;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getOriginalBitmap() {
        return bitmap;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Left edge of the drawn photo in the view.
     */
    public float getLeft() {
        return cX - bitmap.getWidth() * scaleFactor * 0.5f;
    }

    public float getTop() {
        return cY - bitmap.getHeight() * scaleFactor * 0.5f;
    }

    public float getcX() {
        return cX;
    }

    public void setcX(float cX) {
        this.cX = cX;
    }

    public float getcY() {
        return cY;
    }

    public void setcY(float cY) {
        this.cY = cY;
    }

    public float getPrevX() {
        return prevX;
    }

    public void setPrevX(float prevX) {
        this.prevX = prevX;
    }

    public float getPrevY() {
        return prevY;
    }

    public void setPrevY(float prevY) {
        this.prevY = prevY;
    }

    /**
     * Whether the view point lies on the photo; a hit starts a pan from that point.
     */
    public boolean isTouch(float x, float y) {
        if (x < getLeft() || x > getLeft() + bitmap.getWidth() * scaleFactor
                || y < getTop() || y > getTop() + bitmap.getHeight() * scaleFactor) {
            return false;
        }
        prevX = x;
        prevY = y;
        return true;
    }

    /**
     * Draws the photo and both markers at the view's pan and zoom.
     */
    public void onImageDraw(Canvas canvas, eaz_FaceDetection faceDetection) {
        canvas.save();
        canvas.translate(getLeft(), getTop());
        canvas.scale(scaleFactor, scaleFactor);
        canvas.drawBitmap(bitmap, 0, 0, null);
        faceDetection.eye1.onDrawMarker(canvas);
        faceDetection.eye2.onDrawMarker(canvas);
        canvas.restore();
    }
}
