package com.cydevia.changeyecolor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class eaz_Effects {

    /**
     * A grey RGB_565 copy, as android.media.FaceDetector wants it; the width is made even, which
     * that detector also needs.
     */
    public static Bitmap toGrayscale(Bitmap bitmap) {
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth() & ~1, bitmap.getHeight(), Bitmap.Config.RGB_565);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }
}
