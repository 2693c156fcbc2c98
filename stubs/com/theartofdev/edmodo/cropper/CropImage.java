/*
 * Stand-in for the Android Image Cropper library (com.theartofdev.edmodo:android-image-cropper),
 * which no reachable registry serves. Only the members that the app calls; CropImageActivity does
 * the cropping.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_FIX_ASPECT_RATIO = "fix_aspect_ratio";
    static final String EXTRA_ERROR = "error";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result of the crop screen: the cropped picture's Uri, or the error.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri uri;
        private boolean fixAspectRatio;

        ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        /**
         * True keeps the crop square.
         */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class).setData(uri);
            intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
