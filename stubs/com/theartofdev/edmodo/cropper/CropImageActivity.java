/*
 * Stand-in for the Android Image Cropper library's crop screen: shows the picture, lets the user
 * drag out the crop rectangle (the whole picture when they don't), and on Crop writes the cropped
 * picture to a new file in app storage and returns its Uri.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The library's crop screen opens with a crop window already drawn over the picture. This stub
 * starts with no rectangle and returns the whole picture when Crop is pressed without a drag.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
    Bitmap picture;
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream input = getContentResolver().openInputStream(getIntent().getData())) {
            picture = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        if (picture == null) {
            finishWithError(new IOException("Not a picture: " + getIntent().getData()));
            return;
        }
        FrameLayout layout = new FrameLayout(this);
        cropView = new CropView(this, getIntent().getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false));
        layout.addView(cropView);
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(this);
        layout.addView(crop, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setContentView(layout);
    }

    @Override
    public void onClick(View view) {
        Rect crop = cropView.crop;
        if (crop == null || crop.isEmpty()) {
            crop = new Rect(0, 0, picture.getWidth(), picture.getHeight());
        }
        Bitmap cropped = Bitmap.createBitmap(picture, crop.left, crop.top, crop.width(), crop.height());
        try {
            File file = File.createTempFile("cropped", ".jpg", getFilesDir());
            FileOutputStream out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        } catch (IOException e) {
            finishWithError(e);
        }
    }

    void finishWithError(Exception error) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, error));
        finish();
    }

    /**
     * The picture fitted into the view, and the rectangle that a finger drags out, kept in the
     * picture's pixels.
     */
    class CropView extends View {
        final boolean fixAspectRatio;
        final Paint paint = new Paint();
        Rect crop;
        float scale, left, top, startX, startY;

        CropView(Context context, boolean fixAspectRatio) {
            super(context);
            this.fixAspectRatio = fixAspectRatio;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            scale = Math.min(w / (float) picture.getWidth(), h / (float) picture.getHeight());
            left = (w - picture.getWidth() * scale) / 2;
            top = (h - picture.getHeight() * scale) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.translate(left, top);
            canvas.scale(scale, scale);
            canvas.drawBitmap(picture, 0, 0, null);
            if (crop != null) {
                canvas.drawRect(crop, paint);
            }
        }

        /**
         * The library's crop window can be moved and resized by its handles. Here each drag
         * replaces the rectangle with a new one spanning from the press point to the finger.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = Math.max(0, Math.min(picture.getWidth(), (event.getX() - left) / scale));
            float y = Math.max(0, Math.min(picture.getHeight(), (event.getY() - top) / scale));
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = x;
                startY = y;
            } else {
                if (fixAspectRatio) {
                    float side = Math.min(Math.abs(x - startX), Math.abs(y - startY));
                    x = startX + Math.signum(x - startX) * side;
                    y = startY + Math.signum(y - startY) * side;
                }
                crop = new Rect((int) Math.min(startX, x), (int) Math.min(startY, y), (int) Math.max(startX, x), (int) Math.max(startY, y));
                invalidate();
            }
            return true;
        }
    }
}
