package com.cydevia.changeyecolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.cydevia.changeyecolor.Activity.eaz_FirstActivity;

/**
 * One eye on the eye screen: the area around the eye, enlarged, with the eye outline (point1 to
 * point2 the upper lid, point4 to point3 the lower lid) and the iris circle. A finger moves the
 * nearest outline point or the circle.
 */
public class eaz_EyeView extends View {
    public float imageCx, imageCy, eyeRadius, cX, cY;
    public Bitmap eyeBitmap;
    public PointF point1, point2, point3, point4;
    Bitmap bitmap;
    float cx, cy, eyeDistance;
    float scale, left, top;
    int width, height;
    PointF touched;
    float prevX, prevY;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public eaz_EyeView(Context context, int width, int height, Bitmap bitmap) {
        super(context);
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    /**
     * The eye centre in photo pixels.
     */
    public void setCx(float cx) {
        this.cx = cx;
    }

    public void setCy(float cy) {
        this.cy = cy;
    }

    public void setEyeDistance(float eyeDistance) {
        this.eyeDistance = eyeDistance;
    }

    /**
     * The eye centre inside eyeBitmap; getCx() + imageCx is the centre in the photo.
     */
    public float getCx() {
        return cX;
    }

    public float getCy() {
        return cY;
    }

    /**
     * Cuts a square of 0.8 eye distances around the eye out of the photo, and places the outline
     * and the iris circle on the eye.
     */
    public void setBitmaps() {
        int side = Math.min((int) (eyeDistance * 0.8f), Math.min(bitmap.getWidth(), bitmap.getHeight()));
        imageCx = (int) Math.max(0, Math.min(cx - side * 0.5f, bitmap.getWidth() - side));
        imageCy = (int) Math.max(0, Math.min(cy - side * 0.5f, bitmap.getHeight() - side));
        eyeBitmap = Bitmap.createBitmap(bitmap, (int) imageCx, (int) imageCy, side, side);
        cX = cx - imageCx;
        cY = cy - imageCy;
        eyeRadius = eyeDistance * 0.12f;
        float halfWidth = eyeDistance * 0.25f, lid = eyeRadius * 0.3f;
        point1 = new PointF(cX - halfWidth, cY - lid);
        point2 = new PointF(cX + halfWidth, cY - lid);
        point3 = new PointF(cX - halfWidth, cY + lid);
        point4 = new PointF(cX + halfWidth, cY + lid);
        scale = Math.min(width / (float) side, height / (float) side);
        left = (width - side * scale) * 0.5f;
        top = (height - side * scale) * 0.5f;
    }

    /**
     * The lens mask of this eye: the iris circle cut to the eye outline.
     */
    public Bitmap getEyeMask() {
        return ((eaz_FirstActivity) getContext()).getEyeMask(eyeRadius, getPoint(point1), getPoint(point2), getPoint(point3), getPoint(point4), eyeBitmap.getWidth(), eyeBitmap.getHeight(), cX, cY);
    }

    public eaz_CPointF getPoint(PointF point) {
        return new eaz_CPointF(point.x, point.y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        canvas.drawBitmap(eyeBitmap, 0, 0, null);
        paint.setColor(Color.GREEN);
        canvas.drawPath(eaz_FirstActivity.getEyePath(getPoint(point1), getPoint(point2), getPoint(point3), getPoint(point4)), paint);
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(cX, cY, eyeRadius, paint);
        for (PointF point : new PointF[]{point1, point2, point3, point4}) {
            canvas.drawCircle(point.x, point.y, 3 / scale, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are turned into eyeBitmap pixels.
        float x = (event.getX() - left) / scale, y = (event.getY() - top) / scale;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearest of the four points and the circle's centre is taken.
                PointF centre = new PointF(cX, cY);
                touched = centre;
                for (PointF point : new PointF[]{point1, point2, point3, point4}) {
                    if (Math.hypot(point.x - x, point.y - y) < Math.hypot(touched.x - x, touched.y - y)) {
                        touched = point;
                    }
                }
                if (touched == centre) {
                    touched = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched != null) {
                    touched.offset(x - prevX, y - prevY);
                } else {
                    cX += x - prevX;
                    cY += y - prevY;
                }
                invalidate();
                break;
        }
        prevX = x;
        prevY = y;
        return true;
    }
}
