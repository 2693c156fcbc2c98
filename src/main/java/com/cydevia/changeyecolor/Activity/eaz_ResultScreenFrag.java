/*
 * A fragment that shows the loaded photo with lens images drawn over the detected eyes. It lets
 * the user browse lens categories and then single lenses, set opacity, choose which eye gets the
 * lens, toggle a before/after compare, and start the camera, gallery or saved-photo pickers. The
 * host must be eaz_FirstActivity: it supplies the fetched image and eye views, receives every
 * activity result, and holds the rendered image for the next screen. Eye bitmaps and centers
 * passed in before the view exists are kept in fields and given to the result view when init
 * builds it. onCreateView runs bindview, init and addlistener in that order, because each step
 * uses fields the one before it set.
 */
package com.cydevia.changeyecolor.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.cydevia.changeyecolor.Adapt.eaz_PagerFragmentAdapter;
import com.cydevia.changeyecolor.R;
import com.cydevia.changeyecolor.utils.eaz_EyeView;
import com.cydevia.changeyecolor.utils.eaz_ResultView;
import com.cydevia.changeyecolor.utils.eaz_SavedImageInfo;
import com.cydevia.changeyecolor.widgets.eaz_VerticalSeekBar;

import java.io.File;

public class eaz_ResultScreenFrag extends Fragment {

    /**
     * Request code for the saved-photos screen. onActivityResult forwards it to the host, along
     * with code 1 from the gallery and code 2 from the camera.
     */
    public static final int START_MY_PHOTO = 6;
    public Uri imageUri;
    public RelativeLayout relEyeLense;
    /**
     * Starts at 1 and is set to 2 when the adjust-eyes button is tapped.
     */
    public int lastitem = 1;
    SharedPreferences.Editor editor;
    /**
     * Both this and editor come from the same "setting" preferences. This reader is used by
     * addlistener for the saved-photo list and by saveObjects for the per-image flag.
     */
    SharedPreferences sharedRead;
    View view;
    ImageButton adjustEyes, eyeMode, camera, gallery, adjustEye, myPhotos, collage, mode, back;
    ToggleButton compare;
    LinearLayout eyeLensLinear, compareLinear, eyeLenc, eyeLencOption, bottomLinear;
    HorizontalScrollView horieyeLencOption;
    Dialog collageDialog;
    Dialog photoPickerDialog;
    GridView collageGrid;
    Context context;
    int width, height;
    Toolbar toolbar_main;
    eaz_PagerFragmentAdapter pagerAdapter;
    String file_name;
    /**
     * Cached copies of the values passed to setLeftEye and setRightEye, so init can pass them to a
     * result view created later.
     */
    Bitmap leftEye, rightEye;
    float leftCenterX, leftCenterY, rightCenterX, rightCenterY;
    boolean saved;
    eaz_ResultView eazResultView;
    /**
     * Dialog position i leads to setEyeMode(i + 1). The default selectedItem of 2 opens the dialog
     * with "Both Eyes" checked.
     */
    String[] items = new String[]{"Left Eye", "Right Eye", "Both Eyes"};
    int selectedItem = 2;
    eaz_VerticalSeekBar opacityBar;
    /**
     * Each category has a full-size lens array and a thumbnail array of the same length.
     * LensListener uses the thumbnail's position as an index into the lens array, so the two must
     * stay parallel.
     */
    int[] cat_lenc = new int[]{R.drawable.cat_1, R.drawable.cat_2, R.drawable.cat_3, R.drawable.cat_4, R.drawable.cat_5, R.drawable.cat_6}, cat_lencthumb = new int[]{R.drawable.cat_1t, R.drawable.cat_2t, R.drawable.cat_3t, R.drawable.cat_4t, R.drawable.cat_5t, R.drawable.cat_6t};
    int[] checks = new int[]{R.drawable.checks_1, R.drawable.checks_2, R.drawable.checks_3, R.drawable.checks_4, R.drawable.checks_5, R.drawable.checks_6, R.drawable.checks_7, R.drawable.checks_8}, checksthumb = new int[]{R.drawable.checks_1t, R.drawable.checks_2t, R.drawable.checks_3t, R.drawable.checks_4t, R.drawable.checks_5t, R.drawable.checks_6t, R.drawable.checks_7t, R.drawable.checks_8t};
    int[] circle_lenc = new int[]{R.drawable.circle_1, R.drawable.circle_2, R.drawable.circle_3, R.drawable.circle_4, R.drawable.circle_5}, circle_lencthumb = new int[]{R.drawable.circle_1t, R.drawable.circle_2t, R.drawable.circle_3t, R.drawable.circle_4t, R.drawable.circle_5t};
    int[] fireworks = new int[]{R.drawable.fireworks_1, R.drawable.fireworks_2, R.drawable.fireworks_3, R.drawable.fireworks_4, R.drawable.fireworks_5, R.drawable.fireworks_6, R.drawable.fireworks_7, R.drawable.fireworks_8, R.drawable.fireworks_9, R.drawable.fireworks_10}, fireworksthumb = new int[]{R.drawable.fireworks_1t, R.drawable.fireworks_2t, R.drawable.fireworks_3t, R.drawable.fireworks_4t, R.drawable.fireworks_5t, R.drawable.fireworks_6t, R.drawable.fireworks_7t, R.drawable.fireworks_8t, R.drawable.fireworks_9t, R.drawable.fireworks_10t};
    int[] glow_lenc = new int[]{R.drawable.glow_1, R.drawable.glow_2, R.drawable.glow_3, R.drawable.glow_4}, glow_lencthumb = new int[]{R.drawable.glow_1t, R.drawable.glow_2t, R.drawable.glow_3t, R.drawable.glow_4t};
    int[] skin_lenc = new int[]{R.drawable.skin_1, R.drawable.skin_2, R.drawable.skin_3, R.drawable.skin_4}, skin_lencthumb = new int[]{R.drawable.skin_1t, R.drawable.skin_2t, R.drawable.skin_3t, R.drawable.skin_4t};
    int[] sun_lenc = new int[]{R.drawable.sun_1, R.drawable.sun_2, R.drawable.sun_3, R.drawable.sun_4, R.drawable.sun_5, R.drawable.sun_6, R.drawable.sun_7}, sun_lencthumb = new int[]{R.drawable.sun_1t, R.drawable.sun_2t, R.drawable.sun_3t, R.drawable.sun_4t, R.drawable.sun_5t, R.drawable.sun_6t, R.drawable.sun_7t};
    int[] sunray_lenc = new int[]{R.drawable.sunray_1, R.drawable.sunray_2, R.drawable.sunray_3, R.drawable.sunray_4, R.drawable.sunray_5, R.drawable.sunray_6, R.drawable.sunray_7, R.drawable.sunray_8, R.drawable.sunray_9, R.drawable.sunray_10}, sunray_lencthumb = new int[]{R.drawable.sunray_1t, R.drawable.sunray_2t, R.drawable.sunray_3t, R.drawable.sunray_4t, R.drawable.sunray_5t, R.drawable.sunray_6t, R.drawable.sunray_7t, R.drawable.sunray_8t, R.drawable.sunray_9t, R.drawable.sunray_10t};
    int[] thunder_lenc = new int[]{R.drawable.thunder_1, R.drawable.thunder_2, R.drawable.thunder_3, R.drawable.thunder_4, R.drawable.thunder_5, R.drawable.thunder_6, R.drawable.thunder_7}, thunder_lencthumb = new int[]{R.drawable.thunder_1t, R.drawable.thunder_2t, R.drawable.thunder_3t, R.drawable.thunder_4t, R.drawable.thunder_5t, R.drawable.thunder_6t, R.drawable.thunder_7t};
    int[] cartoon_lenc = new int[]{R.drawable.cartoon_1, R.drawable.cartoon_2, R.drawable.cartoon_3, R.drawable.cartoon_4, R.drawable.cartoon_5, R.drawable.cartoon_6, R.drawable.cartoon_7, R.drawable.cartoon_7}, cartoon_lencthumb = new int[]{R.drawable.cartoon_1t, R.drawable.cartoon_2t, R.drawable.cartoon_3t, R.drawable.cartoon_4t, R.drawable.cartoon_5t, R.drawable.cartoon_6t, R.drawable.cartoon_7t, R.drawable.cartoon_7t};
    int[] disco_lenc = new int[]{R.drawable.disco_1, R.drawable.disco_2, R.drawable.disco_3, R.drawable.disco_4, R.drawable.disco_5, R.drawable.disco_6}, disco_lencthumb = new int[]{R.drawable.disco_1t, R.drawable.disco_2t, R.drawable.disco_3t, R.drawable.disco_4t, R.drawable.disco_5t, R.drawable.disco_6t};
    int[] dream_lenc = new int[]{R.drawable.dream_1, R.drawable.dream_2, R.drawable.dream_3, R.drawable.dream_4, R.drawable.dream_5, R.drawable.dream_6}, dream_lencthumb = new int[]{R.drawable.dream_1t, R.drawable.dream_2t, R.drawable.dream_3t, R.drawable.dream_4t, R.drawable.dream_5t, R.drawable.dream_6t};
    int[] flower = new int[]{R.drawable.flower_1, R.drawable.flower_2, R.drawable.flower_3, R.drawable.flower_4, R.drawable.flower_5, R.drawable.flower_6, R.drawable.flower_7, R.drawable.flower_8, R.drawable.flower_9, R.drawable.flower_10}, flowerthumb = new int[]{R.drawable.flower_1t, R.drawable.flower_2t, R.drawable.flower_3t, R.drawable.flower_4t, R.drawable.flower_5t, R.drawable.flower_6t, R.drawable.flower_7t, R.drawable.flower_8t, R.drawable.flower_9t, R.drawable.flower_10t};
    int[] flower2_lenc = new int[]{R.drawable.flower2_1, R.drawable.flower2_2, R.drawable.flower2_3, R.drawable.flower2_4, R.drawable.flower2_5, R.drawable.flower2_6}, flower2_lencthumb = new int[]{R.drawable.flower2_1t, R.drawable.flower2_2t, R.drawable.flower2_3t, R.drawable.flower2_4t, R.drawable.flower2_5t, R.drawable.flower2_6t};
    int[] furr_lenc = new int[]{R.drawable.furr_1, R.drawable.furr_2, R.drawable.furr_3, R.drawable.furr_4, R.drawable.furr_5, R.drawable.furr_6, R.drawable.furr_5, R.drawable.furr_6}, furr_lencthumb = new int[]{R.drawable.furr_1t, R.drawable.furr_2t, R.drawable.furr_3t, R.drawable.furr_4t, R.drawable.furr_5t, R.drawable.furr_6t, R.drawable.furr_5t, R.drawable.furr_6t};
    int[] lizard_lenc = new int[]{R.drawable.lizard_1, R.drawable.lizard_2, R.drawable.lizard_3}, lizard_lencthumb = new int[]{R.drawable.lizard_1t, R.drawable.lizard_2t, R.drawable.lizard_3t};
    int[] mist_lenc = new int[]{R.drawable.mist_1, R.drawable.mist_2, R.drawable.mist_3, R.drawable.mist_4, R.drawable.mist_5, R.drawable.mist_6, R.drawable.mist_7}, mist_lencthumb = new int[]{R.drawable.mist_1t, R.drawable.mist_2t, R.drawable.mist_3t, R.drawable.mist_4t, R.drawable.mist_5t, R.drawable.mist_6t, R.drawable.mist_7t};
    int[] spikes_lenc = new int[]{R.drawable.spikes_1, R.drawable.spikes_2, R.drawable.spikes_3, R.drawable.spikes_4, R.drawable.spikes_5, R.drawable.spikes_6, R.drawable.spikes_7, R.drawable.spikes_8}, spikes_lencthumb = new int[]{R.drawable.spikes_1t, R.drawable.spikes_2t, R.drawable.spikes_3t, R.drawable.spikes_4t, R.drawable.spikes_5t, R.drawable.spikes_6t, R.drawable.spikes_7t, R.drawable.spikes_8t};
    int[] smooth_lenc = new int[]{R.drawable.smooth_1, R.drawable.smooth_2, R.drawable.smooth_3, R.drawable.smooth_4, R.drawable.smooth_5, R.drawable.smooth_6, R.drawable.smooth_7, R.drawable.smooth_8, R.drawable.smooth_9, R.drawable.smooth_10, R.drawable.smooth_11}, smooth_lencthumb = new int[]{R.drawable.smooth_1t, R.drawable.smooth_2t, R.drawable.smooth_3t, R.drawable.smooth_4t, R.drawable.smooth_5t, R.drawable.smooth_6t, R.drawable.smooth_7t, R.drawable.smooth_8t, R.drawable.smooth_9t, R.drawable.smooth_10t, R.drawable.smooth_11t};
    int[] storm_lenc = new int[]{R.drawable.storm_1, R.drawable.storm_2, R.drawable.storm_3, R.drawable.storm_4, R.drawable.storm_5, R.drawable.storm_6, R.drawable.storm_7}, storm_lencthumb = new int[]{R.drawable.storm_1t, R.drawable.storm_2t, R.drawable.storm_3t, R.drawable.storm_4t, R.drawable.storm_5t, R.drawable.storm_6t, R.drawable.storm_7t};
    int[] big_lenc = new int[]{R.drawable.big_1, R.drawable.big_2, R.drawable.big_3, R.drawable.big_4}, big_lencthumb = new int[]{R.drawable.big_1t, R.drawable.big_2t, R.drawable.big_3t, R.drawable.big_4t};
    /**
     * Default category order. The three-argument constructor replaces it with the same order it
     * gives lensTypeThumb, so a category index taken from a thumbnail picks the lens array of that
     * same category.
     */
    int[][] lensType = new int[][]{cat_lenc, checks, circle_lenc, fireworks, glow_lenc, skin_lenc, sun_lenc, sunray_lenc, thunder_lenc, cartoon_lenc, disco_lenc, dream_lenc, flower, flower2_lenc, furr_lenc, lizard_lenc, mist_lenc, spikes_lenc, smooth_lenc, storm_lenc, big_lenc};
    /**
     * Set only by the three-argument constructor. The first image of each row is shown as that
     * category's thumbnail.
     */
    int[][] lensTypeThumb;
    /**
     * One params object shared by every thumbnail. setMargins takes left, top, right, bottom,
     * giving 2 pixels on the sides and 4 above and below.
     */
    LinearLayout.LayoutParams layout;
    // Kept across calls of init(); thumbnails are only added while it is below the category count
    int thumbIndex = 0;
    View.OnClickListener clickListener;
    RelativeLayout relativEditView;
    /**
     * Sets only the click listener. Context, preferences, sizes and lensTypeThumb stay unset, and
     * init and addlistener read them, so the three-argument constructor is the one they work with.
     */
    public eaz_ResultScreenFrag() {
        clickListener = new DialogueAddPic();
    }

    /**
     * The cast means the context must be an eaz_FirstActivity, otherwise a ClassCastException is
     * thrown here. Width and height later size the result view and the opacity bar.
     */
    public eaz_ResultScreenFrag(Context context, int width, int height) {
        this.context = context;
        eaz_FirstActivity eazMainActivity = (eaz_FirstActivity) this.context;
        sharedRead = eazMainActivity.getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = eazMainActivity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        this.width = width;
        this.height = height;
        layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setMargins(2, 4, 2, 4);
        // Thumbnail rows and lens rows are listed in the same order, starting with storm, smooth,
        // furr and lizard. Index k in one array therefore names the same category in the other.
        lensTypeThumb = new int[][]{storm_lencthumb, smooth_lencthumb, furr_lencthumb, lizard_lencthumb, cat_lencthumb, checksthumb, circle_lencthumb, fireworksthumb, glow_lencthumb, skin_lencthumb, sun_lencthumb, sunray_lencthumb, thunder_lencthumb, cartoon_lencthumb, disco_lencthumb, dream_lencthumb, flowerthumb, flower2_lencthumb, mist_lencthumb, spikes_lencthumb, big_lencthumb};
        lensType = new int[][]{storm_lenc, smooth_lenc, furr_lenc, lizard_lenc, cat_lenc, checks, circle_lenc, fireworks, glow_lenc, skin_lenc, sun_lenc, sunray_lenc, thunder_lenc, cartoon_lenc, disco_lenc, dream_lenc, flower, flower2_lenc, mist_lenc, spikes_lenc, big_lenc};
        clickListener = new DialogueAddPic();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * Always stores the values. It forwards them at once only if the result view already exists;
     * otherwise init passes them on when it creates the view.
     */
    public void setLeftEye(Bitmap bitmap, float x, float y) {
        leftEye = bitmap;
        leftCenterX = x;
        leftCenterY = y;
        if (eazResultView != null) {
            eazResultView.setLeftEye(bitmap, x, y);
        }
    }

    /**
     * Right-eye counterpart of setLeftEye, with the same store-then-forward behavior.
     */
    public void setRightEye(Bitmap bitmap, float x, float y) {
        rightEye = bitmap;
        rightCenterX = x;
        rightCenterY = y;
        if (eazResultView != null) {
            eazResultView.setRightEye(bitmap, x, y);
        }

    }

    /**
     * Makes the host window fullscreen. The activity is already attached when onCreate runs, so
     * getActivity returns it here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Enabling the options menu here is what makes onCreateOptionsMenu get called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.result_screen_fragment, container, false);
        setHasOptionsMenu(true);

        bindview();
        init();
        addlistener();
        // The focus listener only matches the compare id, and that case does nothing.
        compareLinear.setOnFocusChangeListener(new compLinear());
        return view;
    }

    /**
     * Looks up every view this class uses. It must run before init and addlistener, which
     * dereference these fields.
     */
    private void bindview() {
        bottomLinear = view.findViewById(R.id.bottom_view);
        eyeLensLinear = view.findViewById(R.id.eye_lenc_linear);
        toolbar_main = view.findViewById(R.id.toolbar_main);
        opacityBar = view.findViewById(R.id.opacity_bar);
        relativEditView = view.findViewById(R.id.edit_view);
        adjustEye = view.findViewById(R.id.adjust_eyes);
        eyeMode = view.findViewById(R.id.mode);
        camera = view.findViewById(R.id.camera);
        gallery = view.findViewById(R.id.gallery);
        compare = view.findViewById(R.id.compare);
        compareLinear = view.findViewById(R.id.compare_linear);
        eyeLenc = view.findViewById(R.id.eyes_lenc);
        eyeLencOption = view.findViewById(R.id.eyes_lenc_option);
        relEyeLense = view.findViewById(R.id.rel_eye_lenc);
        horieyeLencOption = view.findViewById(R.id.horizontal_eye_option);
        back = view.findViewById(R.id.back);
        myPhotos = view.findViewById(R.id.my_photos);
    }

    private void init() {
        toolbar_main.setTitle("Eye Color Changer");
        toolbar_main.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar_main.setNavigationIcon(getResources().getDrawable(R.drawable.icon_logo));
        // The font is applied to every TextView child of the toolbar before it becomes the support
        // action bar.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Ubuntu-Regular.ttf");
        for (int i = 0; i < toolbar_main.getChildCount(); i++) {
            View toolbarChild = toolbar_main.getChildAt(i);
            if (toolbarChild instanceof TextView) {
                ((TextView) toolbarChild).setTypeface(font);
            }
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar_main);
        // Both sizes come from the constructor's height: the bar takes 40 percent and the result
        // view 80 percent. For example, a height of 2000 gives a bar of 800 and a view of 1600.
        opacityBar.getLayoutParams().height = (int) (height * 0.4F);
        opacityBar.setThumbOffset(-1);
        eazResultView = new eaz_ResultView(context, width, (int) (height * 0.8F), ((eaz_FirstActivity) getActivity()).fetchedImage);
        // Starts the result view at the bar's current progress, so the two agree before the user
        // moves the bar.
        eazResultView.setOpacity(opacityBar.getProgress());
        eazResultView.setLeftEye(leftEye, leftCenterX, leftCenterY);
        eazResultView.setRightEye(rightEye, rightCenterX, rightCenterY);
        // Children are cleared only when there are two or more. With exactly one existing child,
        // that child stays and the new result view is added after it.
        if (relativEditView.getChildCount() > 1) {
            relativEditView.removeAllViews();
        }
        relativEditView.addView(eazResultView);
        // The single-lens panel starts hidden, so only the category row shows.
        relEyeLense.setVisibility(View.GONE);
        // Because thumbIndex is a field, the first call with 21 categories adds 21 thumbnails and
        // leaves it at 21. Any later call skips the loop.
        for (; thumbIndex < lensTypeThumb.length; thumbIndex++) {
            ImageView view = new ImageView(getActivity());
            view.setBackgroundDrawable(getResources().getDrawable(lensTypeThumb[thumbIndex][0]));
            // The tag carries the category index that imgview reads back to build that category's
            // lens row.
            view.setTag(new Integer(thumbIndex));
            eyeLencOption.addView(view, layout);
            view.setOnClickListener(new imgview());
        }
    }

    /**
     * One shared DialogueAddPic handles five of the buttons by view id. The bar, the toggle and
     * back get their own listeners.
     */
    private void addlistener() {
        adjustEye.setOnClickListener(clickListener);
        eyeMode.setOnClickListener(clickListener);
        camera.setOnClickListener(clickListener);
        gallery.setOnClickListener(clickListener);
        compareLinear.setOnClickListener(clickListener);
        opacityBar.setOnSeekBarChangeListener(new opacityBar());
        compare.setOnCheckedChangeListener(new compare());
        // The saved list is one "!"-separated string whose default has no separator. For example,
        // a stored "pkg!x" splits into two entries and the my-photos button is shown.
        String temp = sharedRead.getString("uri_path", "com.cydevia.changeyecolor");
        String[] arr = temp.split("!");
        // The first entry is the package name, so fewer than two means no photo is saved yet.
        myPhotos.setVisibility(arr.length > 1 ? View.VISIBLE : View.GONE);
        myPhotos.setOnClickListener(clickListener);
        back.setOnClickListener(new back());
    }

    /**
     * A temp file is created only to get a unique path. The URI is a file URI at API 17 or lower
     * and a FileProvider content URI above that. It is stored in the host's tempUri, so the host
     * can find the photo when result code 2 comes back. If anything throws, the stack trace is
     * printed and the camera is not started.
     */
    void pickImageFromCamera() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File photo = this.createTemporaryFile("picture", ".jpg");

            if (Build.VERSION.SDK_INT <= 17)
                ((eaz_FirstActivity) getActivity()).tempUri = Uri.fromFile(photo);
            else{
                ((eaz_FirstActivity) getActivity()).tempUri = FileProvider.getUriForFile(getActivity(),
                        "com.cydevia.changeyecolor.provider",new File(photo.getAbsolutePath()));
            }
            // The URI keeps pointing at this path after the empty placeholder file is removed.
            photo.delete();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, ((eaz_FirstActivity) getActivity()).tempUri);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses a hidden .temp folder under external storage. The result of mkdirs is not checked, so
     * an unusable folder makes createTempFile throw, and the caller catches that.
     */
    private File createTemporaryFile(String part, String ext) throws Exception {
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return File.createTempFile(part, ext, tempDir);
    }

    /**
     * Every request code, including camera, gallery and saved photos, goes to the host, which
     * interprets the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((eaz_FirstActivity) context).activityResult(requestCode, resultCode, data);
    }


    /**
     * Runs only when imageUri is set and the preference keyed by its string is true. For each eye
     * it stores the radius, image center, bitmap height and width, cX and cY, and the four corner
     * points from getPoint, writing to a file named after the URI plus "left.txt" or "right.txt".
     * Both eye views and their bitmaps must be non-null.
     */
    public void saveObjects() {
        if (imageUri != null && sharedRead.getBoolean(imageUri.toString(), false)) {
            eaz_FirstActivity tempFirstActivity = ((eaz_FirstActivity) context);
            eaz_EyeView leftEyeView = tempFirstActivity.leftEyeView;
            eaz_EyeView rightEyeView = tempFirstActivity.rightEyeView;

            eaz_SavedImageInfo leftEyeInfo = new eaz_SavedImageInfo(context, leftEyeView.eyeRadius, leftEyeView.imageCx, leftEyeView.imageCy, leftEyeView.eyeBitmap.getHeight(), leftEyeView.eyeBitmap.getWidth(), leftEyeView.cX, leftEyeView.cY);
            leftEyeInfo.setPointF1(leftEyeView.getPoint(leftEyeView.point1));
            leftEyeInfo.setPointF2(leftEyeView.getPoint(leftEyeView.point2));
            leftEyeInfo.setPointF3(leftEyeView.getPoint(leftEyeView.point3));
            leftEyeInfo.setPointF4(leftEyeView.getPoint(leftEyeView.point4));
            leftEyeInfo.saveObject(imageUri.toString() + "left.txt");

            eaz_SavedImageInfo rightEyeInfo = new eaz_SavedImageInfo(context, rightEyeView.eyeRadius, rightEyeView.imageCx, rightEyeView.imageCy, rightEyeView.eyeBitmap.getHeight(), rightEyeView.eyeBitmap.getWidth(), rightEyeView.cX, rightEyeView.cY);
            rightEyeInfo.setPointF1(rightEyeView.getPoint(rightEyeView.point1));
            rightEyeInfo.setPointF2(rightEyeView.getPoint(rightEyeView.point2));
            rightEyeInfo.setPointF3(rightEyeView.getPoint(rightEyeView.point3));
            rightEyeInfo.setPointF4(rightEyeView.getPoint(rightEyeView.point4));
            rightEyeInfo.saveObject(imageUri.toString() + "right.txt");
        }
    }

    /**
     * Leaves the single-lens panel and shows the category row again, as the back button does.
     */
    public void showEyeLencOption() {
        relEyeLense.setVisibility(View.GONE);
        horieyeLencOption.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
    }

    /**
     * Clearing removes the lens from the result view. OK stores the rendered image and moves on to
     * the next screen. Any other id goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        Log.d("Id", "=>" + id);
        switch (id) {
            case R.id.menu_clear:
                eazResultView.setClearLens();
                return true;
            case R.id.menu_ok:
                // The rendered image reaches the next activity through this static field, so it is
                // set before that activity starts.
                eaz_FirstActivity.tempBit = eazResultView.image;
                loadAddTextAndStickerActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void loadAddTextAndStickerActivity() {
        Intent addTextAndStickerActivity = new Intent(getActivity(), eaz_AddTextAndStickerActivity.class);
        startActivity(addTextAndStickerActivity);
        // Finishing the host takes it off the back stack, so pressing back from the next screen
        // does not return here.
        getActivity().finish();
    }

    /**
     * One listener for several buttons, chosen by view id. An id without a case does nothing.
     */
    class DialogueAddPic implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.adjust_eyes:
                    lastitem = 2;
                    ((eaz_FirstActivity) context).adjustEyeView();
                    break;
                case R.id.mode:
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Apply Eye Mode");
                    // The dialog opens with the last mode chosen through SingleChoiceListener
                    // already checked.
                    builder.setSingleChoiceItems(items, selectedItem, new SingleChoiceListener());
                    builder.show();
                    break;

                case R.id.camera:
                    pickImageFromCamera();
                    break;

                case R.id.gallery:
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                    break;
                case R.id.my_photos:
                    // The intent targets eaz_PhotosFragment as its component class, so its result
                    // comes back under START_MY_PHOTO.
                    startActivityForResult(new Intent(getActivity(), eaz_PhotosFragment.class), START_MY_PHOTO);
                    break;
                case R.id.compare_linear:
                    // Tapping the surrounding layout flips the toggle, which in turn runs the
                    // compare listener.
                    compare.setChecked(!compare.isChecked());
                    break;


            }
        }

        /**
         * Maps positions 0, 1 and 2 to modes 1, 2 and 3, and records the position so the next
         * dialog opens with it checked. Any other position leaves the dialog open and changes
         * nothing.
         */
        class SingleChoiceListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    selectedItem = 0;
                    eazResultView.setEyeMode(1);
                    dialog.dismiss();
                }
                if (which == 1) {
                    selectedItem = 1;
                    eazResultView.setEyeMode(2);
                    dialog.dismiss();
                }
                if (which == 2) {
                    selectedItem = 2;
                    eazResultView.setEyeMode(3);
                    dialog.dismiss();
                }
            }
        }

        /**
         * Uses the same position-to-mode mapping as SingleChoiceListener but does not update
         * selectedItem.
         */
        class EyeModeListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        eazResultView.setEyeMode(1);
                        dialog.dismiss();
                        break;
                    case 1:
                        eazResultView.setEyeMode(2);
                        dialog.dismiss();
                        break;
                    case 2:
                        eazResultView.setEyeMode(3);
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * A category thumbnail tap hides the category row and fills the lens row with that category's
     * thumbnails. Each thumbnail is tagged with its position and gets a LensListener that carries
     * the category.
     */
    class imgview implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            horieyeLencOption.setVisibility(View.GONE);
            // Clearing first keeps thumbnails from an earlier category from piling up in the row.
            if (eyeLenc.getChildCount() > 0)
                eyeLenc.removeAllViews();
            relEyeLense.setVisibility(View.VISIBLE);
            int index = (Integer) v.getTag();

            for (int i = 0; i < lensTypeThumb[index].length; i++) {
                ImageView view = new ImageView(getActivity());
                view.setBackgroundDrawable(getResources().getDrawable(lensTypeThumb[index][i]));
                view.setTag(new Integer(i));
                eyeLenc.addView(view, layout);
                view.setOnClickListener(new LensListener(index));
            }
        }

        /**
         * num is the category and the tag is the lens position, so the drawable is
         * lensType[num][tag]. For example, with the three-argument ordering, category 3 and lens 1
         * give lizard_lenc[1].
         */
        class LensListener implements View.OnClickListener {
            private final int num;

            LensListener(int num) {
                this.num = num;
            }

            @Override
            public void onClick(View v) {
                eazResultView.setSelectedLens(lensType[this.num][(Integer) v.getTag()]);
                // Turning compare off fires its listener, which redraws with the lens, so the
                // newly chosen lens shows at once.
                if (compare.isChecked())
                    compare.setChecked(false);
            }
        }
    }


    /**
     * Returns from the single-lens panel to the category row.
     */
    class back implements View.OnClickListener {
        @Override
        public void onClick(View view1) {
            relEyeLense.setVisibility(View.GONE);
            horieyeLencOption.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checked hides the lens through setClearLens. Unchecked resets setClear and invalidates, so
     * the view redraws with the lens.
     */
    class compare implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked)
                eazResultView.setClearLens();
            else {
                eazResultView.setClear = false;
                eazResultView.invalidate();
            }
        }
    }

    class opacityBar implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only progress from 0 to 255 is passed on. A value such as 300 is ignored and the
            // previous opacity stays.
            if (progress <= 255) {
                eazResultView.setOpacity(progress);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Attached to compareLinear in onCreateView. Its only case matches the compare id and takes no
     * action.
     */
    class compLinear implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.compare:

                    break;
            }
        }
    }
}
