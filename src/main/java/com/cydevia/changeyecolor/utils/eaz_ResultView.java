package com.cydevia.changeyecolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

/**
 * The result picture: the photo fitted into the view, with the selected lens cut to each eye's
 * mask and laid over the eyes that the eye mode names.
 */
public class eaz_ResultView extends View {
    /**
     * The photo with the lens laid in, at the photo's own size, in a bitmap of its own.
     */
    public Bitmap image;
    /**
     * True while the photo shows without any lens (compare and the Clear menu).
     */
    public boolean setClear;
    Bitmap photo, lens, leftEye, rightEye, leftLens, rightLens;
    float leftX, leftY, rightX, rightY;
    float scale, left, top;
    /**
     * 1 left eye, 2 right eye, 3 both eyes.
     */
    int eyeMode = 3;
    Paint lensPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public eaz_ResultView(Context context, int width, int height, Bitmap photo) {
        super(context);
        this.photo = photo;
        // The photo is fitted into width x height and centred.
        scale = Math.min(width / (float) photo.getWidth(), height / (float) photo.getHeight());
        left = (width - photo.getWidth() * scale) * 0.5f;
        top = (height - photo.getHeight() * scale) * 0.5f;
        image = photo.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * The eye's mask and its centre, in photo pixels.
     */
    public void setLeftEye(Bitmap mask, float x, float y) {
        leftEye = mask;
        leftX = x;
        leftY = y;
        leftLens = cutLens(mask);
        update();
    }

    public void setRightEye(Bitmap mask, float x, float y) {
        rightEye = mask;
        rightX = x;
        rightY = y;
        rightLens = cutLens(mask);
        update();
    }

    public void setSelectedLens(int drawable) {
        lens = BitmapFactory.decodeResource(getResources(), drawable);
        leftLens = cutLens(leftEye);
        rightLens = cutLens(rightEye);
        setClear = false;
        update();
    }

    public void setOpacity(int opacity) {
        lensPaint.setAlpha(opacity);
        update();
    }

    public void setEyeMode(int mode) {
        eyeMode = mode;
        update();
    }

    public void setClearLens() {
        setClear = true;
        invalidate();
    }

    /**
     * The lens scaled to the mask's size and kept only where the mask is opaque.
     */
    Bitmap cutLens(Bitmap mask) {
        if (mask == null || lens == null) {
            return null;
        }
        Bitmap lensBitmap = Bitmap.createScaledBitmap(lens, mask.getWidth(), mask.getHeight(), true);
        Bitmap cut = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        canvas.drawBitmap(mask, 0, 0, null);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(lensBitmap, 0, 0, paint);
        return cut;
    }

    /**
     * Lays the lens into image again and redraws.
     */
    void update() {
        Canvas canvas = new Canvas(image);
        canvas.drawBitmap(photo, 0, 0, null);
        drawLenses(canvas);
        invalidate();
    }

    /**
     * Draws each lens centred on its eye, in photo pixels.
     */
    void drawLenses(Canvas canvas) {
        if (leftLens != null && eyeMode != 2) {
            canvas.drawBitmap(leftLens, leftX - leftLens.getWidth() * 0.5f, leftY - leftLens.getHeight() * 0.5f, lensPaint);
        }
        if (rightLens != null && eyeMode != 1) {
            canvas.drawBitmap(rightLens, rightX - rightLens.getWidth() * 0.5f, rightY - rightLens.getHeight() * 0.5f, lensPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        canvas.drawBitmap(photo, 0, 0, null);
        if (!setClear) {
            drawLenses(canvas);
        }
        canvas.restore();
    }
}
