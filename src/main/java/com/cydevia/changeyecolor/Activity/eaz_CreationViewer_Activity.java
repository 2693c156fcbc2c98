/*
 * Shows saved images full screen in a swipeable pager and lets the user delete or share the one on
 * screen. onCreate copies the static eaz_MyCreation_Activity.allImageList into data, and the pager
 * adapter, the delete handler and both share paths all read that copy. pageNumber is one-based and
 * is moved by the page listener, the start extra and deletion; every lookup uses
 * data.get(pageNumber - 1). Deleting removes the file and the list entry, then rebuilds the pager.
 */
package com.cydevia.changeyecolor.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cydevia.changeyecolor.Adapt.eaz_OpenMyCreationAdapter;
import com.cydevia.changeyecolor.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.util.ArrayList;

public class eaz_CreationViewer_Activity extends AppCompatActivity implements View.OnClickListener{


    /**
     * Set by the delete handler so the media scan after removal can use the same path.
     */
    File file;
    eaz_OpenMyCreationAdapter imageAdapter;
    /**
     * Paths of the images, one per page; deletions change only this copy, not the static list.
     */
    ArrayList<String> data;
    /**
     * One-based page position; for example, page index 2 gives pageNumber 3.
     */
    int pageNumber = 1 ;
    ViewPager viewpager;
    /**
     * Built when the field is set, but its methods read data, so it is attached only after
     * getAllImage has filled data.
     */
    PagerAdapter mAdapter = new pagerAdapter();
    private ImageView imgFbShare,imgWhatsAppShare,imgInstashare,imgMoreShare;

    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is set before setContentView so the layout is created without the status
        // bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Has to run before init, because setAdapter calls getCount, which reads data.
        getAllImage();
        setContentView(R.layout.view_pager);
        bindview();
        init();
        addlistener();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_preview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        if (id == R.id.action_delete) {
            Deletedialog();
        }
        return true;
    }

    private void bindview() {

        toolbar = findViewById(R.id.toolbar_viewPager);
        imageAdapter = new eaz_OpenMyCreationAdapter(this, eaz_MyCreation_Activity.allImageList);
        viewpager = findViewById(R.id.pager);
        imgFbShare = findViewById(R.id.imgFbShare);
        imgWhatsAppShare = findViewById(R.id.imgWhatsAppShare);
        imgInstashare = findViewById(R.id.imgInstashare);
        imgMoreShare = findViewById(R.id.imgMoreShare);

    }

    private void init() {

        // The font is loaded from the app's assets and applied to the toolbar title below.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/Ubuntu-Regular.ttf");
        // Requires an int extra named id holding the zero-based position; id 0 gives pageNumber 1
        // and then setCurrentItem(0).
        pageNumber = getIntent().getExtras().getInt("id") + 1;
        // Keeps up to two pages on each side of the current one inflated.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(mAdapter);
        viewpager.setCurrentItem(pageNumber - 1);
        toolbar.setTitle("Share Image");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));
        // setTitle has already created the title TextView, so this loop finds it and changes its
        // font.
        for(int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if(view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        }
        // The toolbar becomes the action bar only after it is set up, so onCreateOptionsMenu
        // inflates the delete item into it.
        setSupportActionBar(toolbar);
    }
    private void getAllImage() {

        data = new ArrayList<>();
        // Copies one entry at a time, so removals from data leave allImageList unchanged.
        for (int pos = 0; pos < eaz_MyCreation_Activity.allImageList.size(); pos++) {
            data.add(eaz_MyCreation_Activity.allImageList.get(pos));
        }
    }

    private void addlistener() {

        imgFbShare.setOnClickListener(this);
        imgInstashare.setOnClickListener(this);
        imgMoreShare.setOnClickListener(this);
        imgWhatsAppShare.setOnClickListener(this);
        // Keeps pageNumber in step with swipes, so delete and share act on the visible image.
        viewpager.setOnPageChangeListener(new vpager());
        toolbar.setNavigationOnClickListener(new toolbar());
    }

    class vpager implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        public void onPageSelected(int position) {
            // Converts the zero-based position to one-based; position 0 gives pageNumber 1.
            pageNumber = position + 1;

        }
    }

    /**
     * The toolbar's back arrow goes through the same onBackPressed path as the system back key.
     */
    class toolbar implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            onBackPressed();
        }
    }


    /**
     * Runs when the user confirms deletion in the dialog built by Deletedialog.
     */
    class ok implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {

            // pageNumber is one-based, so pageNumber - 1 is the index of the page being shown. The
            // file goes first, then the list entry, and the adapter is set again so the pager
            // rebuilds its pages from the shorter list.
            file = new File(data.get(pageNumber - 1));
            file.delete();
            data.remove(pageNumber - 1);
            viewpager.setAdapter(mAdapter);
            // This steps back to the previous image. For example, with three images and
            // pageNumber = 2, index 1 is removed and pageNumber becomes 1, which shows the old
            // first image.
            pageNumber--;
            // When the only image is removed, data is empty, and the user is sent back to the
            // creation list.
            if (pageNumber == 0 && data.size() < 1) {
                dialog.dismiss();
                try {
                    Thread.sleep(50);
                    startActivity(new Intent(eaz_CreationViewer_Activity.this,
                            eaz_MyCreation_Activity.class));
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Deleting the first image leaves pageNumber at 0, so it is clamped to 1 and the new
            // first image is shown.
            if (pageNumber == 0) {
                pageNumber = 1;
            }
            viewpager.setCurrentItem(pageNumber - 1);
            dialog.dismiss();
            // Tells the media scanner to recheck the removed path so the gallery view is updated.
            MediaScannerConnection.scanFile(eaz_CreationViewer_Activity.this,
                    new String[]{file.getPath()},
                    new String[]{"image/jpeg"}, null);
            dialog.dismiss();

        }
    }

    class cancle implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

        }
    }

    /**
     * Confirmation dialog opened by the delete menu item; only the positive button deletes
     * anything.
     */
    private void Deletedialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppDialogMain);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to Delete this Photo?");
        builder.setPositiveButton("Ok", new ok());
        builder.setNegativeButton("Cancle", new cancle());
        AlertDialog ad = builder.create();
        ad.show();

    }

    /**
     * Builds one page per path in data, using the View-based overloads of instantiateItem and
     * destroyItem.
     */
    class pagerAdapter extends PagerAdapter {
        public int getCount() {
            return data.size();
        }

        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);
        }

        public Object instantiateItem(View collection, int position) {
            // Inflated with no parent and then added to the pager by hand; the tag stores the
            // image path.
            View v = LayoutInflater.from(eaz_CreationViewer_Activity.this).inflate(R.layout.photo, null);
            v.setTag(data.get(position));
            ((ViewPager) collection).addView(v);
            ImageViewTouch imgDisplay = v.findViewById(R.id.photo);
            // FIT_TO_SCREEN scales each image to the screen before any zoom.
            imgDisplay.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            // Glide shows the loading drawable as a thumbnail until the image file at this path is
            // decoded into the zoom view.
            Glide.with(eaz_CreationViewer_Activity.this).load(
                    data.get(position)).thumbnail(Glide.with(eaz_CreationViewer_Activity.this).load(
                            R.drawable.loading)).into(imgDisplay);
            return v;
        }

        /**
         * instantiateItem returns the page view itself, so the page and its key are the same
         * object.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onBackPressed() {
        // Starts the creation list again and finishes this screen instead of only popping back to
        // it.
        Intent intent = new Intent(eaz_CreationViewer_Activity.this,eaz_MyCreation_Activity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view)
    {
        // Each share button is told apart by its view id; three of them pass a target package to
        // shareImage.
        switch (view.getId()) {

            case R.id.imgFbShare:
                shareImage("com.facebook.katana", "Facebook");
                break;

            case R.id.imgWhatsAppShare:
                shareImage("com.whatsapp", "Whatsapp");
                break;

            case R.id.imgInstashare:
                shareImage("com.instagram.android","Instagram");
                break;

            case R.id.imgMoreShare:
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Get free  " + getString(R.string.app_name) + " at here : https://play.google.com/store/apps/details?id=" + getPackageName());

                // This path sends a raw file Uri of the current image to any app the chooser
                // offers, with no package limit.
                Uri myUri = Uri.fromFile(new File(data.get(pageNumber - 1)));
                sendIntent.setType("image/jpg");
                sendIntent.putExtra(Intent.EXTRA_STREAM, myUri);


                startActivity(Intent.createChooser(sendIntent, "Share Image"));
                break;
            default:
                break;
        }

    }

    /**
     * Sends the current image and a text line to one app package through a content Uri, or shows a
     * toast if that app is missing.
     */
    public void shareImage(String packageName, String appName)
    {

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Get free  " + getString(R.string.app_name) + " at here : https://play.google.com/store/apps/details?id=" + getPackageName());

        // The authority has to match a FileProvider declared for this app, or getUriForFile
        // throws.
        Uri myUri = FileProvider.getUriForFile(this, "com.cydevia.changeyecolor.provider", new File(data.get(pageNumber - 1)));
        sendIntent.setType("image/jpg");
        sendIntent.putExtra(Intent.EXTRA_STREAM, myUri);

        boolean isInstalled = isPackageInstalled(packageName, this);

        if (isInstalled)
        {
            // Setting the package limits the chooser to activities of that one app.
            sendIntent.setPackage(packageName);
            startActivity(Intent.createChooser(sendIntent, "Share Image"));
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_LONG).show();
        }

    }


    /**
     * A package counts as installed when getPackageInfo returns; NameNotFoundException means it is
     * not installed.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }
}
