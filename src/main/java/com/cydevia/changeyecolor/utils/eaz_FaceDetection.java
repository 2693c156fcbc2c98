/*
 * Detects faces with Android's FaceDetector on a grayscale copy of the image and places two eye
 * markers on either side of the first face's midpoint, or on a centred guess when no face is
 * found. The constructor decodes the marker, mask and boundary drawables, builds both markers,
 * runs detection, and then allocates two scratch bitmaps with their canvases. During drawing,
 * displayPreview copies a marker-sized patch of the original bitmap under the active marker
 * cMarker, clips it to the eye mask and draws it enlarged inside the boundary, just above the
 * touch point set by setmX and setmY. After removeBitmaps nulls the drawables, displayPreview's
 * null check makes it draw nothing.
 */
package com.cydevia.changeyecolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.FaceDetector;

import com.cydevia.changeyecolor.R;
import com.cydevia.changeyecolor.widgets.eaz_Image;

public class eaz_FaceDetection {
    public Bitmap eyeMarker, eyeMask, eyeBoundry;
    Bitmap bit;
    public eaz_Image eazImage;
    Bitmap bitmap, transPreview, teyemark;
    public eaz_EyeMarker cMarker, eye1, eye2;
    private int no_of_face_detected;
    Canvas transPreviewCanvas, teyemarkcanvas;
    private float[] coordX1, coordY1, eye_distance;
    Paint paint = new Paint();
    private boolean touchUp;
    private float mX, mY;

    public eaz_FaceDetection(Context context, Bitmap bitmap, eaz_Image image) {
        eazImage = image;
        this.bitmap = bitmap;
        // With SRC_IN, a bitmap drawn with this paint keeps its pixels only where the destination,
        // the eye mask already drawn into transPreview, is opaque, so the patch takes the mask's
        // shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        eyeMarker = BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_markers_eye);
        eyeMask = BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_mask_eye);
        eyeBoundry = BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_preview_eyeboundry);

        eye1 = new eaz_EyeMarker(image, eyeMarker);
        eye2 = new eaz_EyeMarker(image, eyeMarker);

        setImagedetect(bitmap);

        // The preview buffer is the size of the boundary image, and the patch buffer is the size
        // of the marker image.
        transPreview = Bitmap.createBitmap(eyeBoundry.getWidth(), eyeBoundry.getHeight(), Bitmap.Config.ARGB_8888);
        transPreviewCanvas = new Canvas(transPreview);
        teyemark = Bitmap.createBitmap(eyeMarker.getWidth(), eyeMarker.getHeight(), Bitmap.Config.ARGB_8888);
        teyemarkcanvas = new Canvas(teyemark);
    }

    public void displayPreview(Canvas canvas) {
        if (cMarker != null && eyeMask != null && eyeBoundry != null) {
            // Clearing each frame stops the previous patch from showing through before the mask is
            // redrawn at the origin.
            transPreviewCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            transPreviewCanvas.drawBitmap(eyeMask, 0, 0, null);
            // Filling with black means any part of the window that falls outside the image shows
            // black instead of the last frame's pixels.
            teyemarkcanvas.drawColor(Color.BLACK);

            // Both widths are ints, so the quotient is truncated before it becomes a float: a
            // 200-pixel boundary over a 64-pixel marker gives 3, not 3.125.
            float sca = eyeBoundry.getWidth() / eyeMarker.getWidth();
            int l = 0, t = 0, cropWidth = 0, cropHeight = 0;
            float intl = 0, intt = 0;
            // The sample window is one marker wide and centred on the marker's cx. Near the left
            // edge it starts at 0 and the patch is shifted right by intl, so cx stays centred.
            // With marker width 64 and cx 20, cropWidth is 52 and intl is 12.
            if( cMarker.getCx() - ( eyeMarker.getWidth() * 0.5f ) <= 0 ) {
                cropWidth = (int) ( cMarker.getCx() + (eyeMarker.getWidth() * 0.5f) );
                l = 0;
                intl = eyeMarker.getWidth() - cropWidth;
            } else if( cMarker.getCx() + ( eyeMarker.getWidth() * 0.5f ) >= eazImage.getOriginalBitmap().getWidth() ) {
                l = (int) ( cMarker.getCx() - ( eyeMarker.getWidth() * 0.5f ) );
                cropWidth = (int) ( ( eazImage.getOriginalBitmap().getWidth() - cMarker.getCx() ) + (eyeMarker.getWidth() * 0.5f));
                intl = 0;
            } else {
                // Away from both edges the window is a full marker wide, so intl works out to 0.
                l = (int) ( cMarker.getCx() - ( eyeMarker.getWidth() * 0.5f ) );
                cropWidth = eyeMarker.getWidth();
                intl = eyeMarker.getWidth() - cropWidth;
            }

            // The vertical window follows the same three cases as the horizontal one; in the top
            // case t keeps its initial 0.
            if ( cMarker.getCy() - ( eyeMarker.getHeight() * 0.5f ) <= 0 ) {
                cropHeight = (int) ( cMarker.getCy() + (eyeMarker.getHeight() * 0.5f) );
                intt = eyeMarker.getHeight() - cropHeight;
            } else if ( cMarker.getCy() + ( eyeMarker.getHeight() * 0.5f ) >= eazImage.getOriginalBitmap().getHeight() ) {
                t = (int) ( cMarker.getCy() - ( eyeMarker.getHeight() * 0.5f ) );
                cropHeight = (int) ( ( eazImage.getOriginalBitmap().getHeight() - cMarker.getCy() ) + (eyeMarker.getHeight() * 0.5f) );
                intt = 0;
            } else {
                t = (int) ( cMarker.getCy() - ( eyeMarker.getHeight() * 0.5f ) );
                cropHeight = eyeMarker.getHeight();
                intt = eyeMarker.getHeight() - cropHeight;
            }

            // l, t and the crop sizes are in original-bitmap pixels, the same space as the
            // marker's cx and cy.
            bit = Bitmap.createBitmap(eazImage.getOriginalBitmap(), l, t, cropWidth, cropHeight);

            transPreviewCanvas.save();
            // Scaling about the buffer's centre enlarges the centred patch by sca while keeping it
            // centred over the mask.
            transPreviewCanvas.scale(sca, sca, (transPreview.getWidth() * 0.5f), (transPreview.getHeight() * 0.5f));

            teyemarkcanvas.drawBitmap(bit, intl, intt,null);
            transPreviewCanvas.drawBitmap(teyemark, (transPreview.getWidth() * 0.5f) - (teyemark.getWidth() * 0.5f), (transPreview.getHeight() * 0.5f) - (teyemark.getHeight() * 0.5f), paint);
            // Restoring before the boundary is drawn leaves the boundary at its natural size on
            // top of the enlarged patch.
            transPreviewCanvas.restore();

            transPreviewCanvas.drawBitmap(eyeBoundry, (transPreview.getWidth() * 0.5f) - (eyeBoundry.getWidth() * 0.5f), (transPreview.getHeight() * 0.5f) - (eyeBoundry.getHeight() * 0.5f), null);
            // mX and mY are relative to the image, so the image's left and top are added to get
            // view coordinates; the preview is centred horizontally on the touch and its bottom
            // edge sits at the touch point.
            canvas.drawBitmap(transPreview, ( mX + eazImage.getLeft()) - (eyeBoundry.getWidth() * 0.5f), (mY + eazImage.getTop()) - (eyeBoundry.getHeight() ), null);

            // The marker icon is drawn at the vertical middle of the preview, half a boundary
            // height above the touch point.
            canvas.drawBitmap(eyeMarker, ( mX + eazImage.getLeft()) - (eyeMarker.getWidth() * 0.5f), (( mY + eazImage.getTop()) - (eyeBoundry.getHeight() * 0.5f)) - (eyeMarker.getHeight() * 0.5f), null);
        }
    }

    public float[] getCoordX1() {
        return coordX1;
    }

    public float[] getCoordY1() {
        return coordY1;
    }

    public float[] getEye_distance() {
        return eye_distance;
    }

    public float getLeftCx() {
        // The marker with the smaller cx counts as the left eye; on a tie eye1 is left and eye2 is
        // right, matching the right-eye getters.
        if ( eye1.getCx() <= eye2.getCx() ) {
            return eye1.getCx();
        }
        return eye2.getCx();
    }

    public float getLeftCy() {
        if ( eye1.getCx() <= eye2.getCx() ) {
            return eye1.getCy();
        }
        return eye2.getCy();
    }

    public int getNo_of_face_detected() {
        return no_of_face_detected;
    }

    public float getRightCx() {
        if ( eye1.getCx() <= eye2.getCx() ) {
            return eye2.getCx();
        }
        return eye1.getCx();
    }

    public float getRightCy() {
        if ( eye1.getCx() <= eye2.getCx() ) {
            return eye2.getCy();
        }
        return eye1.getCy();
    }

    public void removeBitmaps() {
        if (eyeMarker != null) {
            eyeMarker.recycle();
        }
        eyeMarker = null;
        if (eyeMask != null) {
            eyeMask.recycle();
        }
        eyeMask = null;
        if (eyeBoundry != null) {
            eyeBoundry.recycle();
        }
        eyeBoundry = null;
        if (transPreview != null) {
            transPreview.recycle();
        }
        transPreview = null;
        if (teyemark != null) {
            teyemark.recycle();
        }
        teyemark = null;
        for (int i = 0; i < 10; i++) {
            System.gc();
        }
    }

    public void setImagedetect(Bitmap mfaceBitmap) {
        no_of_face_detected = 0;
        Bitmap bmp = eaz_Effects.toGrayscale(mfaceBitmap);

        FaceDetector.Face[] faces = new FaceDetector.Face[10];
        FaceDetector face_detector = new FaceDetector(bmp.getWidth(), bmp.getHeight(), 10);
        // findFaces returns how many of the up to 10 slots it filled, and the three arrays are
        // sized to exactly that count.
        no_of_face_detected = face_detector.findFaces(bmp, faces);
        coordX1 = new float[no_of_face_detected];
        coordY1 = new float[no_of_face_detected];
        eye_distance = new float[no_of_face_detected];
        System.gc();
        if (no_of_face_detected != 0) {
            // Midpoint and eye distance are stored for every face, but the markers are always set
            // from face 0, with the same values on each pass.
            for (int count = 0; count < no_of_face_detected; count++) {
                FaceDetector.Face face = faces[count];
                PointF pointF = new PointF();
                face.getMidPoint(pointF);
                eye_distance[count] = face.eyesDistance();
                coordX1[count] = pointF.x;
                coordY1[count] = pointF.y;
                // The eyes are placed half the eye distance left and right of the midpoint, at the
                // midpoint's height.
                eye1.cx = coordX1[0] - (eye_distance[0] * 0.5f);
                eye1.cy = coordY1[0];
                eye2.cx = coordX1[0] + (eye_distance[0] * 0.5f);
                eye2.cy = coordY1[0];
            }
        } else {
            // With no face, one-element arrays keep index 0 valid for callers, while
            // no_of_face_detected stays 0. For a 600x800 bitmap the eye distance is 198 and the
            // midpoint is (300, 400), so eye1 sits at x 201 and eye2 at x 399, both at y 400.
            coordX1 = new float[1];
            coordY1 = new float[1];
            eye_distance = new float[1];
            eye_distance[0] = mfaceBitmap.getWidth() * 0.33f;
            coordX1[0] = mfaceBitmap.getWidth() * 0.5f;
            coordY1[0] = mfaceBitmap.getHeight() * 0.5f;
            eye1.cx = coordX1[0] - (eye_distance[0] * 0.5f);
            eye1.cy = coordY1[0];
            eye2.cx = coordX1[0] + (eye_distance[0] * 0.5f);
            eye2.cy = coordY1[0];
        }
    }

    public void setTouchUp(boolean touchUp) {
        this.touchUp = touchUp;
    }

    /**
     * The touch position relative to the image's left and top; displayPreview anchors the preview
     * and marker icon here.
     */
    public void setmX(float mX) {
        this.mX = mX;
    }

    public void setmY(float mY) {
        this.mY = mY;
    }
}
