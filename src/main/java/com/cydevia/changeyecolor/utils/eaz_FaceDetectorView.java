/*
 * A view that draws an eaz_Image with the eye preview over it and turns touches into marker drags,
 * image panning or pinch zoom. The constructor creates the eaz_FaceDetection for the image's
 * bitmap, so face detection runs before the first draw. ACTION_DOWN picks a mode in currentAction:
 * 1 or 2 when an eye marker is hit, 3 otherwise. ACTION_MOVE then drags that marker or pans the
 * image. With two or more pointers, events go to a ScaleGestureDetector whose listener compounds
 * scaleFactor, and drag deltas are divided by it to turn screen pixels into image pixels.
 */
package com.cydevia.changeyecolor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.cydevia.changeyecolor.widgets.eaz_Image;

public class eaz_FaceDetectorView extends View implements View.OnTouchListener{

	eaz_Image eazImage;
	public eaz_FaceDetection eazFaceDetection;
	eaz_EyeMarker touchedMarker;
	
	public static final int IS_LEFT_EYE = 1, IS_RIGHT_EYE = 2;
	/**
	 * 3 is the pan or no-marker mode, and the view starts in it.
	 */
	int currentAction = 3;
	
	float scaleFactor = 1.f;
    ScaleGestureDetector detector;
    
    int width, height;

	public eaz_FaceDetectorView(Context context, int width, int height, eaz_Image image) {
		super(context);
		this.eazImage = image;
        this.width = width;
        this.height = height;
		setOnTouchListener(this);
		eazFaceDetection = new eaz_FaceDetection(context, image.getBitmap(), image);
        detector = new ScaleGestureDetector(context, new ScaleListener());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        eazImage.onImageDraw(canvas, eazFaceDetection);
        eazFaceDetection.displayPreview(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(measureWidth, measureHeight);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Single-pointer events drive dragging; events with two or more pointers only feed pinch
		// zoom and return false.
		if ( event.getPointerCount() < 2 ) {
    		float mapX = 0, mapY = 0;
    		switch ( event.getAction() ) {
    			case MotionEvent.ACTION_DOWN:
    				eazFaceDetection.setTouchUp(false);
    				// A down outside the image breaks out and returns false, leaving currentAction
    				// and cMarker as they were.
    				if ( eazImage.isTouch(event.getX(), event.getY()) ) {
    					// eye1 is tested first, so when both markers are under the finger eye1 is
    					// taken.
    					if ( eazFaceDetection.eye1.isMarkerTouched(event.getX(), event.getY()) ) {
    						currentAction = IS_LEFT_EYE;
    						touchedMarker = eazFaceDetection.eye1;
    						eazFaceDetection.cMarker = touchedMarker;
    						return true;
    					} else if ( eazFaceDetection.eye2.isMarkerTouched(event.getX(), event.getY()) ) {
    						currentAction = IS_RIGHT_EYE;
    						touchedMarker = eazFaceDetection.eye2;
    						eazFaceDetection.cMarker = touchedMarker;
    						return true;
    					} else {
    						// A down on the image away from the markers records the touch point
    						// and clears cMarker, so no preview is drawn while panning.
    						eazFaceDetection.setmX(event.getX() - eazImage.getLeft());
				        	eazFaceDetection.setmY(event.getY() - eazImage.getTop());
    						currentAction = 3;
    						eazFaceDetection.cMarker = null;
    						return true;
    					}
    				}
    			break;
    			
    			case MotionEvent.ACTION_MOVE:
    				if ( currentAction == 3 ) {
						// Both deltas are divided by scaleFactor.
						mapX = (event.getX() - eazImage.getPrevX())/scaleFactor ;
						mapY = (event.getY() - eazImage.getPrevY())/scaleFactor ;
						// The image centre moves by the scaled delta: at scaleFactor 2, a 40-pixel
						// finger move to the right shifts cX by 20.
						eazImage.setcX(eazImage.getcX() + mapX);
						eazImage.setcY(eazImage.getcY() + mapY);
						eazImage.setPrevX(event.getX());
						eazImage.setPrevY(event.getY());
						invalidate();
						return true;
					} else if ( currentAction == IS_LEFT_EYE || currentAction == IS_RIGHT_EYE ) {
						// The delta is measured from the marker's last accepted touch point. preX
						// and preY advance only when the move keeps the marker within the bitmap,
						// so a rejected move is measured again from the old point.
						float ccX = (event.getX() - eazImage.getLeft() - touchedMarker.getPreX())/scaleFactor;
						float ccY = (event.getY() - eazImage.getTop() - touchedMarker.getPreY())/scaleFactor;
						if( touchedMarker.getCx()+ccX <= eazImage.getOriginalBitmap().getWidth() && touchedMarker.getCx()+ccX >= 0) {
							touchedMarker.setCx(touchedMarker.getCx() + ccX);
							touchedMarker.setPreX(event.getX() - eazImage.getLeft());
						}
						if( touchedMarker.getCy()+ccY <= eazImage.getOriginalBitmap().getHeight() && touchedMarker.getCy()+ccY >= 0) {
							touchedMarker.setCy(touchedMarker.getCy() + ccY);
							touchedMarker.setPreY(event.getY() - eazImage.getTop());
						}
						eazFaceDetection.setmX(event.getX() - eazImage.getLeft());
			        	eazFaceDetection.setmY(event.getY() - eazImage.getTop());
						invalidate();
						return true;
					}
    			break;
    			
    			case MotionEvent.ACTION_UP:
    				// Clearing cMarker hides the preview on the redraw that follows.
    				eazFaceDetection.cMarker = null;
    				eazFaceDetection.setTouchUp(true);
    				invalidate();
    				return true;
    			default:
    				break;
    		}
        } else {
        	detector.onTouchEvent(event);
        	return false;
        }
		return false;
	}

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor compounds over the pinch, with no limit: two steps of 1.1 from 1.0 give
            // 1.21.
            scaleFactor *= detector.getScaleFactor();
            eazImage.setScaleFactor(scaleFactor);
            invalidate();
            return true;
        }
    }

}
