/*
 * Runs a three-stage eye-colour editor inside one screen by switching the visibility of three
 * frames: a result fragment, a face-detection view for placing eye markers, and a pair of zoomed
 * eye views. A photo enters through activityResult, usually by way of the cropper; the crop result
 * in onActivityResult decodes it with getPhoto, appends its URI to shared preferences and builds
 * the face-detection view. f_next turns the detected centres into two eye views, and s_next turns
 * their masks and centres into a new result fragment. getSavedImage rebuilds that fragment for an
 * earlier photo from per-eye serialized files, redrawing the masks with getEyeMask and getEyePath.
 * State passes between stages through the static tempBit and the fields tempUri, fetchedImage and
 * leftx to righty.
 */
package com.cydevia.changeyecolor.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cydevia.changeyecolor.R;
import com.cydevia.changeyecolor.utils.eaz_CPointF;
import com.cydevia.changeyecolor.utils.eaz_EyeView;
import com.cydevia.changeyecolor.utils.eaz_FaceDetectorView;
import com.cydevia.changeyecolor.utils.eaz_LoadImage;
import com.cydevia.changeyecolor.utils.eaz_SavedImageInfo;
import com.cydevia.changeyecolor.widgets.eaz_Image;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * The activity is also the click listener for both Next buttons and both help buttons, so
 * addlistener only works after bindview has found them.
 */
public class eaz_FirstActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the picked bitmap outlives this instance; init, crop results, gallery results and
     * restored photos all overwrite it, and s_next copies it into fetchedImage.
     */
    public static Bitmap tempBit;
    /**
     * Separates the URIs stored under URI_PATH. String.split reads it as a regex, and "!" has no
     * special meaning there, so it splits as a plain character.
     */
    public static final String FIRST_TOKEN = "!";
    /**
     * Preference key of the growing "!"-separated list of photo URIs that getSavedImage indexes
     * into.
     */
    public static final String URI_PATH = "uri_path";
    /**
     * Used both when init adds the result fragment and when later stages replace it.
     */
    public static final String RESULT_SCREEN_FRAGMENT_TAG = "result_screen_fragment_tag";
    Button firstNext, secondNext;
    ImageButton help1 , help2 ;

    public Bitmap fetchedImage;
    public eaz_EyeView leftEyeView, rightEyeView;
    FrameLayout fragmentsFrame, eyesFrame, faceDetectionFrame;
    eaz_FaceDetectorView view;
    eaz_ResultScreenFrag resultFragment;

    RelativeLayout faceDetectionRelative;
    LinearLayout leftEyeLinear, rightEyeLinear;

    /**
     * Eye centres for the current photo: init seeds them for the bundled model image,
     * getSavedImage sets each to image centre plus saved offset, and showEyeView reads them.
     */
    float leftx, lefty, rightx, righty;

    /**
     * Screen size in pixels, filled by bindview; getPhoto, the eye views and every result fragment
     * size themselves from it, so bindview must run before init.
     */
    int width, height;

    public Uri tempUri;
    Uri imageUri;

    SharedPreferences sharedRead;
    SharedPreferences.Editor editor;
    /**
     * Preference keys whose int is set to 1 after the first automatic help dialog on each screen,
     * so that dialog pops up on its own only while the value is still 0.
     */
    static String first_dector_view = "first_dector_view";
    static String first_eye_view = "first_eye_view";

    eaz_Image eazImage;

    Dialog helpDialog;
    ImageView imageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init() builds the result screen anew each time, so no fragment is restored: one would
        // come back through eaz_ResultScreenFrag's no-argument constructor, without its context,
        // size and lenses.
        super.onCreate(null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.firstactivity_main);
        bindview();
        init();
        addlistener();

    }

    /**
     * This method binds all the views with the layout
     */
    private void bindview() {
        // Both handles use the same "setting" preferences, so values committed through editor are
        // what sharedRead returns later.
        sharedRead = getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = getSharedPreferences("setting", Context.MODE_PRIVATE).edit();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        faceDetectionFrame=findViewById(R.id.face_detection);
        eyesFrame=findViewById(R.id.eyes_view_frame);
        faceDetectionRelative=findViewById(R.id.face_detection_view);
        leftEyeLinear=findViewById(R.id.left_eye);
        rightEyeLinear=findViewById(R.id.right_eye);
        firstNext=findViewById(R.id.f_next);
        secondNext=findViewById(R.id.s_next);
        help1=findViewById(R.id.help_button1);
        help2=findViewById(R.id.help_button2) ;
        fragmentsFrame=findViewById(R.id.fragments_frame);

    }

    @Override
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);

    }


    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    private void init() {


        // The result screen is the first stage shown; the face-detection and eye frames are made
        // visible only after a crop or a Next tap.
        fragmentsFrame.setVisibility(View.VISIBLE);

        Bitmap left = BitmapFactory.decodeResource(getResources(), R.drawable.left_eye_mask);
        // The fixed mask sizes, 27x23 and 27x22, go with the hardcoded eye centres below, which
        // refer to the model image scaled to 600x875.
        left = Bitmap.createScaledBitmap(left, 27, 23, false);

        Bitmap right = BitmapFactory.decodeResource(getResources(), R.drawable.right_eye_mask);
        right = Bitmap.createScaledBitmap(right, 27, 22, false);


        fetchedImage = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.image_model), 600, 875, false);
        // tempBit refers to the same bitmap as fetchedImage, so s_next before any new photo keeps
        // the model image.
        tempBit = fetchedImage;
        leftx = 217f;
        rightx = 388.2f;
        lefty = 329.2f;
        righty = 327.2f;

        resultFragment = new eaz_ResultScreenFrag(eaz_FirstActivity.this, width, height);
        resultFragment.setLeftEye(left, leftx, lefty);
        resultFragment.setRightEye(right, rightx, righty);
        getSupportFragmentManager().beginTransaction().add(R.id.fragments_frame, resultFragment, RESULT_SCREEN_FRAGMENT_TAG).addToBackStack(null).commit();

        // One dialog serves both help buttons and both first-visit prompts; only the background of
        // its image changes.
        helpDialog = new Dialog(eaz_FirstActivity.this);
        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helpDialog.setContentView(R.layout.help_dialog);
        imageView = helpDialog.findViewById(R.id.help_image);

    }

    private void addlistener() {
        firstNext.setOnClickListener(this);
        secondNext.setOnClickListener(this);
        help1.setOnClickListener(this);
        help2.setOnClickListener(this);
    }

    /**
     * Rebuilds both eye views from fetchedImage and the stored centres rather than from the face
     * detector, so it works for a restored photo that never went through detection.
     */
    void showEyeView() {

        faceDetectionFrame.setVisibility(View.GONE);
        eyesFrame.setVisibility(View.VISIBLE);


        // Each eye view takes the full width and half of 80% of the screen height; on a
        // 2000-pixel-tall screen that is 800 pixels.
        leftEyeView = new eaz_EyeView(eaz_FirstActivity.this, width, (int) (height * 0.8f * 0.5f), fetchedImage);

        leftEyeView.setCx(this.leftx);
        leftEyeView.setCy(this.lefty);

        // Both views get the same distance; with the init values it is 388.2 - 217 = 171.2.
        leftEyeView.setEyeDistance(this.rightx - this.leftx);

        leftEyeView.setBitmaps();


        // Clearing first keeps one eye view per container, so repeated calls do not stack views.
        if (leftEyeLinear.getChildCount() > 0) {
            leftEyeLinear.removeAllViews();

        }
        leftEyeLinear.addView(leftEyeView);


        rightEyeView = new eaz_EyeView(eaz_FirstActivity.this, width, (int) (height * 0.8f * 0.5f), fetchedImage);

        rightEyeView.setCx(this.rightx);
        rightEyeView.setCy(this.righty);

        rightEyeView.setEyeDistance(this.rightx - this.leftx);

        rightEyeView.setBitmaps();

        if (rightEyeLinear.getChildCount() > 0) {
            rightEyeLinear.removeAllViews();

        }
        rightEyeLinear.addView(rightEyeView);

    }


    /**
     * This is the function performed on the activity result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop switches to the face-detection screen with the cropped tempBit;
        // the fragment's requests also come here, under the fragment library's own codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {

                    tempUri = result.getUri();
                    tempBit = getPhoto(tempUri);
                    // The new photo joins the list that My Photos pages through, and its flag lets
                    // saveObjects keep its eyes.
                    editor.putString(URI_PATH, sharedRead.getString(URI_PATH, getPackageName() + FIRST_TOKEN) + tempUri + FIRST_TOKEN);
                    editor.putBoolean(tempUri.toString(), true);
                    // commit writes synchronously. After two crops the stored value reads like
                    // <package>!uri1!uri2!, so entry 0 is never a photo.
                    editor.commit();

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
            }

            // Tested a second time on the same request code, so this runs for every successful
            // crop after the bitmap above has been decoded.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

                fragmentsFrame.setVisibility(View.INVISIBLE);
                faceDetectionFrame.setVisibility(View.VISIBLE);


                // Shows the marker help once, then sets the flag so later crops skip it.
                if (sharedRead.getInt(first_dector_view, 0) == 0) {

                    helpDialog.show();
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setBackgroundResource(R.drawable.help1);

                    editor.putInt(first_dector_view, 1);
                    editor.commit();
                }

                // The detector view gets the full width and 80% of the screen height and wraps
                // tempBit in an eaz_Image.
                eazImage = new eaz_Image(eaz_FirstActivity.this, width, (int) (height * 0.8f), tempBit);
                view = new eaz_FaceDetectorView(eaz_FirstActivity.this, width, (int) (height * 0.8f), eazImage);

                if (faceDetectionRelative.getChildCount() > 0) {

                    faceDetectionRelative.removeAllViews();
                }

                faceDetectionRelative.addView(view);
            }
        }
    }

    /**
     * Dispatches on request code. Code 2 crops the tempUri already set, code 1 crops the URI
     * returned in data, code 3 decodes the returned URI straight into tempBit without cropping,
     * and START_MY_PHOTO restores a saved photo. A cancelled START_MY_PHOTO and any other non-OK
     * result do nothing.
     */
    public void activityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED && requestCode == eaz_ResultScreenFrag.START_MY_PHOTO) {

        } else if (resultCode == RESULT_OK) {
            imageUri = resultFragment.imageUri;

            switch (requestCode) {

                case 2:
                    // Code 2 relies on tempUri having been set beforehand; when it is null, no
                    // crop is started.
                    if (tempUri != null) {
                        CropImage.activity(tempUri).setFixAspectRatio(false).start(eaz_FirstActivity.this);
                    }
                    return;

                case 1:
                    if (data != null) {
                        tempUri = data.getData();
                        CropImage.activity(tempUri).setFixAspectRatio(false).start(eaz_FirstActivity.this);
                    }
                    return;

                case 3:

                    if (data != null) {
                        tempUri = data.getData();
                        if (tempUri != null) {
                            tempBit = getPhoto(tempUri);
                        }
                    }
                    return;

                case eaz_ResultScreenFrag.START_MY_PHOTO:
                    // The "confirm_image" extra is used as an index into the saved URI list.
                    // Unlike codes 1 and 3, this branch reads data without a null check.
                    final int position = data.getExtras().getInt("confirm_image");
                    getSavedImage(position);

            }
        }
        return;
    }

    /**
     * Decodes a content URI so that its longer side is at most the screen width. A bounds-only
     * pass reads the size without pixels, and the target size is then handed to
     * eaz_LoadImage.decodeSampledBitmapFromResource.
     */
    Bitmap getPhoto(Uri uri) {

        InputStream input = null;

        try {

            input = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream allocates no pixels and only fills outWidth
        // and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input, null, options);
        eaz_LoadImage.close(input);
        int imageWidth, width, height;
        // The local width and height shadow the fields, so this.width is the screen width.
        imageWidth = options.outWidth;
        height = options.outHeight;

        try {
            eaz_LoadImage.close(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }


        float ratio = 1;

        // scale the longer side down to the screen width
        if (imageWidth < height) {
            // Example on a 1080-wide screen: 3000x4000 gives a ratio of 0.27 and a target of
            // 810x1080, while 4000x3000 gives 1080x810. A square image takes the width branch, and
            // an image already within the width keeps ratio 1.
            if (height > 1f * this.width) {
                ratio = (1f * this.width) / (1f * height);
            }

        } else {
            if (imageWidth > 1f * this.width) {
                ratio = (1f * this.width) / (1f * imageWidth);
            }
        }

        // The int casts truncate, so a target can fall one pixel short of the exact product.
        width = (int) (imageWidth * ratio);
        height = (int) (height * ratio);
        return eaz_LoadImage.decodeSampledBitmapFromResource(this, uri, width, height);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (fetchedImage != null)
            if (!fetchedImage.isRecycled()) {
                // Frees the pixel memory of the photo in use when the activity is destroyed.
                fetchedImage.recycle();
            }


        System.gc();
    }

    /**
     * Switches to the eye stage. Eye views are rebuilt from the stored centres only when a
     * container is empty, so views already set up by f_next are kept as they are.
     */
    public void adjustEyeView() {
        eyesFrame.setVisibility(View.VISIBLE);
        fragmentsFrame.setVisibility(View.GONE);
        if (leftEyeLinear.getChildCount() < 1 || rightEyeLinear.getChildCount() < 1) {
            showEyeView();
        }
    }



    void getSavedImage(int position) {


        // Cleared up front, so even if the restore below fails, the next adjustEyeView rebuilds
        // both eye views from fetchedImage and the current centres.
        leftEyeLinear.removeAllViews();
        rightEyeLinear.removeAllViews();

        String previousUris = sharedRead.getString(URI_PATH, "");
        // Example: "<package>!uriA!uriB!" splits into three entries, with the trailing empty
        // string dropped, so position 1 is uriA.
        String pre_uris[] = previousUris.split(FIRST_TOKEN);

        String filePrefix = pre_uris[position];
        filePrefix=filePrefix.replace(File.separator,"");
        eaz_SavedImageInfo leftSavedImageInfo = null;
        try {
            ObjectInputStream leftStream = new ObjectInputStream(openFileInput(filePrefix + "left.txt"));
            leftSavedImageInfo = (eaz_SavedImageInfo) leftStream.readObject();
            leftStream.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
        eaz_SavedImageInfo rightSavedImageInfo = null;
        try {
            ObjectInputStream rightStream = new ObjectInputStream(openFileInput(filePrefix + "right.txt"));
            rightSavedImageInfo = (eaz_SavedImageInfo) rightStream.readObject();
            rightStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without both eyes' saved info (the first entry, or a file that is gone) nothing is
        // restored.
        if (leftSavedImageInfo == null || rightSavedImageInfo == null) {
            return;
        }

        // The restored photo becomes the current one, so that Next on the eye screen keeps it.
        tempUri = Uri.parse(pre_uris[position]);
        tempBit = fetchedImage = getPhoto(tempUri);


        // Example: imageCx 300 with cX 40 puts the left centre at 340 in photo coordinates, the
        // same sum s_next uses.
        leftx = leftSavedImageInfo.imageCx + leftSavedImageInfo.cX;
        rightx = rightSavedImageInfo.imageCx + rightSavedImageInfo.cX;
        lefty =  leftSavedImageInfo.imageCy + leftSavedImageInfo.cY;
        righty = rightSavedImageInfo.imageCy+   rightSavedImageInfo.cY;

        resultFragment = new eaz_ResultScreenFrag(eaz_FirstActivity.this, width, height);

        // The new fragment is pointed at the restored photo's URI.
        resultFragment.imageUri = Uri.parse(pre_uris[position]);




        // Each mask is redrawn from the saved outline points, circle radius, bitmap size and
        // offset, not loaded as an image.
        Bitmap left = getEyeMask(leftSavedImageInfo.radius, leftSavedImageInfo.getPointF1(),
                leftSavedImageInfo.getPointF2(), leftSavedImageInfo.getPointF3(), leftSavedImageInfo.getPointF4(),
                leftSavedImageInfo.bitmapWidth, leftSavedImageInfo.bitmapHeight, leftSavedImageInfo.cX,
                leftSavedImageInfo.cY);

        resultFragment.setLeftEye(left, leftx, lefty);


        Bitmap right = getEyeMask(rightSavedImageInfo.radius, rightSavedImageInfo.getPointF1(),
                rightSavedImageInfo.getPointF2(), rightSavedImageInfo.getPointF3(),
                rightSavedImageInfo.getPointF4(), rightSavedImageInfo.bitmapWidth, rightSavedImageInfo.bitmapHeight, rightSavedImageInfo.cX, rightSavedImageInfo.cY);

        resultFragment.setRightEye(right, rightx, righty);

        // Replaces the current result fragment under the same tag.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragments_frame, resultFragment, RESULT_SCREEN_FRAGMENT_TAG).addToBackStack(null).commit();


    }

    /**
     * Cuts an eye mask: the outline is filled black on a width x height canvas, then drawn onto a
     * 2r-square circle so that only the part of the outline inside the circle survives.
     */
    public Bitmap getEyeMask(float radius, eaz_CPointF point1, eaz_CPointF point2, eaz_CPointF point3, eaz_CPointF point4, int width, int height, float cx, float cy) {
        Bitmap tmpeye = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(tmpeye);

        // Example: radius 20 gives a 40x40 bitmap. A radius below 0.5 truncates to size 0, which
        // Bitmap.createBitmap rejects with an IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap((int) (radius * 2), (int) (radius * 2), Bitmap.Config.ARGB_8888);
        Canvas c1 = new Canvas(bmp);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        Paint paint1 = new Paint();
        // Only this paint's alpha matters: SRC_IN below replaces the green with the source pixels
        // wherever the circle is opaque.
        paint1.setColor(Color.GREEN);

        c1.drawCircle(bmp.getWidth() * 0.5f, bmp.getHeight() * 0.5f, bmp.getWidth() * 0.5f, paint1);
        Path path = getEyePath(point1, point2, point3, point4);
        // A default Paint fills, so the whole eye outline is painted opaque black.
        c.drawPath(path, paint);

        Paint paint2 = new Paint();
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));


        // The offset lands outline point (cx, cy) on the circle centre; with radius 20, cx 50 and
        // cy 30, tmpeye is drawn at (-30, -10). Outside the outline tmpeye is transparent, so
        // those circle pixels become transparent too.
        c1.drawBitmap(tmpeye, bmp.getWidth() * 0.5f - cx, bmp.getHeight() * 0.5f - cy, paint2);


        return bmp;
    }

    /**
     * The eye outline: the upper lid from point1 to point2, the lower lid from point4 to point3.
     */
    public static Path getEyePath(eaz_CPointF point1, eaz_CPointF point2, eaz_CPointF point3, eaz_CPointF point4) {
        Path path = new Path();
        path.moveTo(point1.x, point1.y);

        // The control point sits eyeYCurve above the chord midpoint. For p1 (0,50) and p2 (100,50)
        // it is (50,26), and the curve peaks at y 38, a 12-pixel bulge that is half of eyeYCurve.
        path.quadTo((point1.x + point2.x) / 2,
                ((point1.y - (eyeYCurve)) + (point2.y - (eyeYCurve))) / 2, point2.x,
                point2.y);

        path.lineTo(point4.x, point4.y);

        path.quadTo(((point3.x + point4.x) / 2),
                (((point4.y + (eyeYCurve)) + (point3.y + (eyeYCurve))) / 2), point3.x,
                point3.y);

        path.lineTo(point1.x, point1.y);
        return path;
    }

    /**
     * Fixed vertical control offset for both lids: subtracted for the upper lid and added for the
     * lower one.
     */
    public static final float eyeYCurve = 24f;

    @Override
    public void onBackPressed() {

        // Back steps through the stages. On marker placement a dialog offers to return to the
        // result screen or stay.
        if (faceDetectionFrame.getVisibility()==View.VISIBLE){
            AlertDialog.Builder builder = new AlertDialog.Builder(eaz_FirstActivity.this, R.style.AppDialogMain);
            builder.setTitle(R.string.adjust_markers);
            builder.setMessage(R.string.adjust_markers_and_press_next);
            builder.setPositiveButton(R.string.go_back, new g_back());
            builder.setNegativeButton(R.string.ok, new ok());
            builder.show();

        }else if (eyesFrame.getVisibility()==View.VISIBLE){

            // When the fragment's lastitem is 1, back from the eyes returns to marker placement;
            // otherwise it returns to the result screen.
            if (resultFragment.lastitem == 1) {
                eyesFrame.setVisibility(View.GONE);
                faceDetectionFrame.setVisibility(View.VISIBLE);
            }else {
                eyesFrame.setVisibility(View.GONE);
                fragmentsFrame.setVisibility(View.VISIBLE);
            }
        }else if ( resultFragment.relEyeLense!=null &&  resultFragment.relEyeLense.getVisibility()==View.VISIBLE){

            // While the lens panel is visible, back calls showEyeLencOption instead of leaving.
            resultFragment.showEyeLencOption();

        }else {

            // On the result screen, back asks before leaving.
            AlertDialog.Builder builder = new AlertDialog.Builder(eaz_FirstActivity.this, R.style.AppDialogMain);
            builder.setTitle(R.string.alert_);
            builder.setMessage(R.string.are_you_sure_want_to_exit_without_saving_);
            builder.setPositiveButton(R.string.yes, new yes());
            builder.setNegativeButton(R.string.no, new no());
            builder.show();

        }

    }

    class yes implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Opens eaz_StartActivity and finishes this activity.
            Intent intent = new Intent(eaz_FirstActivity.this, eaz_StartActivity.class);
            startActivity(intent);
            finish();
            dialog.dismiss();
        }

    }

    class no implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }

    class ok implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            dialog.dismiss();
        }

    }

    class g_back implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Leaves marker placement for the result screen; the detector view stays in its
            // container until the next crop replaces it.
            fragmentsFrame.setVisibility(View.VISIBLE);
            faceDetectionFrame.setVisibility(View.GONE);

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.help_button1:
            case R.id.help_button2:
                helpDialog.show();
                // Both help buttons share the dialog and only choose which image it shows.
                imageView.setBackgroundResource(view.getId() == R.id.help_button1 ? R.drawable.help1 : R.drawable.help2);
                break;
            case R.id.f_next:
                faceDetectionFrame.setVisibility(View.GONE);
                eyesFrame.setVisibility(View.VISIBLE);



                // The eye help shows on its own once, then the flag is set.
                if (sharedRead.getInt(first_eye_view, 0) == 0) {

                    helpDialog.show();
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setBackgroundResource(R.drawable.help2);

                    editor.putInt(first_eye_view, 1);
                    editor.commit();


                }


                // this.view only exists after a successful crop in onActivityResult. Both eye
                // views take the detector's original bitmap and its detected centres, and both use
                // the first eye distance entry.
                leftEyeView = new eaz_EyeView(eaz_FirstActivity.this, width, (int) (height * 0.8f * 0.5f), this.view.eazFaceDetection.eazImage.getOriginalBitmap());

                leftEyeView.setCx(this.view.eazFaceDetection.getLeftCx());
                leftEyeView.setCy(this.view.eazFaceDetection.getLeftCy());

                leftEyeView.setEyeDistance(this.view.eazFaceDetection.getEye_distance()[0]);

                leftEyeView.setBitmaps();


                if (leftEyeLinear.getChildCount() > 0) {
                    leftEyeLinear.removeAllViews();

                }
                leftEyeLinear.addView(leftEyeView);


                rightEyeView = new eaz_EyeView(eaz_FirstActivity.this, width, (int) (height * 0.8f * 0.5f), this.view.eazFaceDetection.eazImage.getOriginalBitmap());

                rightEyeView.setCx(this.view.eazFaceDetection.getRightCx());
                rightEyeView.setCy(this.view.eazFaceDetection.getRightCy());

                rightEyeView.setEyeDistance(this.view.eazFaceDetection.getEye_distance()[0]);

                rightEyeView.setBitmaps();

                if (rightEyeLinear.getChildCount() > 0) {
                    rightEyeLinear.removeAllViews();

                }
                rightEyeLinear.addView(rightEyeView);

                break;
            case R.id.s_next:
                // fetchedImage takes the latest photo, so the result screen and any later
                // showEyeView work on the image just edited.
                if (eaz_FirstActivity.tempBit != null) {
                    fetchedImage = eaz_FirstActivity.tempBit;
                }
                imageUri = tempUri;

                System.gc();
                // The old fragment is removed in its own transaction before a new one is built for
                // the edited photo.
                getSupportFragmentManager().beginTransaction().remove(resultFragment).commit();

                resultFragment = new eaz_ResultScreenFrag(eaz_FirstActivity.this, width, height);
                resultFragment.imageUri = tempUri;

                eyesFrame.setVisibility(View.GONE);
                fragmentsFrame.setVisibility(View.VISIBLE);
                // The eye view's local centre plus its image offset gives the centre in photo
                // coordinates, the same sum getSavedImage rebuilds from saved info.
                resultFragment.setLeftEye(leftEyeView.getEyeMask(), leftEyeView.getCx() + leftEyeView.imageCx, leftEyeView.getCy() + leftEyeView.imageCy
                );
                resultFragment.setRightEye(rightEyeView.getEyeMask(), rightEyeView.getCx() + rightEyeView.imageCx, rightEyeView.getCy() + rightEyeView.imageCy
                );

                getSupportFragmentManager().beginTransaction().replace(R.id.fragments_frame, resultFragment, RESULT_SCREEN_FRAGMENT_TAG).addToBackStack(null).commit();

                // saveObjects is called only after imageUri and both eyes have been set on the new
                // fragment.
                resultFragment.saveObjects();
                // view is still null when the eyes came from showEyeView after a restore without
                // any crop, hence the guard before the detector's bitmaps are freed.
                if (this.view != null && this.view.eazFaceDetection != null) {
                    this.view.eazFaceDetection.removeBitmaps();
                }
                break;

        }

    }


}
