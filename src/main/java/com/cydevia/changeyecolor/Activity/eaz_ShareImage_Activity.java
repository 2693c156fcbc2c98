/*
 * Shows the finished picture from eaz_AddTextAndStickerActivity's static bitmap and shares the
 * file named by its static path. Three buttons each aim the share intent at one fixed app package,
 * and the fourth offers a chooser of all apps. Both statics must be set before this activity
 * starts, because it reads them on creation and again on every click. The toolbar's back icon
 * opens eaz_MyCreation_Activity instead of returning to the previous screen.
 */
package com.cydevia.changeyecolor.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.cydevia.changeyecolor.R;
import com.cydevia.changeyecolor.utils.eaz_Global;

import java.io.File;

public class eaz_ShareImage_Activity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgFinalImg;
    private LinearLayout llFacebook, llInstagram, llShareMore, llWhatsapp;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        isOnline();
        bindview();
        addListner();
    }
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    private boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private void bindview() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));

        imgFinalImg = findViewById(R.id.imgFinalImg);
        // The bitmap is read straight from the other activity's static field, so the displayed
        // image depends on that field being set before launch.
        imgFinalImg.setImageBitmap(eaz_AddTextAndStickerActivity.finalEditedImage);

        llWhatsapp = findViewById(R.id.llWhatsapp);
        llFacebook = findViewById(R.id.llFacebook);
        llInstagram = findViewById(R.id.llInstagram);
        llShareMore = findViewById(R.id.llShareMore);

        eaz_Global.setHeaderFont(getApplicationContext(), findViewById(R.id.toolbar_title));
        setSupportActionBar(toolbar);
        // The action bar title is cleared so that only the separately styled toolbar_title view
        // shows a header.
        getSupportActionBar().setTitle(null);

    }

    private void addListner() {
        llWhatsapp.setOnClickListener(this);
        llFacebook.setOnClickListener(this);
        llInstagram.setOnClickListener(this);
        llShareMore.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(new toolbar());
    }

    @Override
    public void onClick(View view) {
        Intent share;
        // API 17 and below use a file URI. Newer versions go through FileProvider with authority
        // "com.cydevia.changeyecolor.provider". That authority must match a declared
        // provider, or getUriForFile throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT <= 17) {
            share = new Intent(Intent.ACTION_SEND);
            share.setType("image");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(eaz_AddTextAndStickerActivity.urlForShareImage)));
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "Try it Now : https://play.google.com/store/apps/details?id=" + getPackageName());
        } else {
            share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image");
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.cydevia.changeyecolor.provider", new File(eaz_AddTextAndStickerActivity.urlForShareImage)));
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "Try it Now : https://play.google.com/store/apps/details?id=" + getPackageName());
        }
        // setPackage limits the intent to one app. If that app is not installed, startActivity
        // throws ActivityNotFoundException, and each case catches it and shows a toast instead of
        // crashing.
        switch (view.getId()) {
            case R.id.llWhatsapp:
                try {
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, R.string.whatsapp_doesnt_installed, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llFacebook:
                try {
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, R.string.facebook_doesnt_installed, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llInstagram:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, R.string.instagram_doesnt_installed, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llShareMore:
                // Builds a separate intent with type "image/jpg" and the picture's URI from the
                // intent above, and the user picks any app from a chooser.
                Intent shareMore = new Intent(android.content.Intent.ACTION_SEND);
                shareMore.putExtra(Intent.EXTRA_TEXT, "Get free  " + getString(R.string.app_name) + " at here : https://play.google.com/store/apps/details?id=" + getPackageName());
                // The URI is taken from the intent built above, so the same choice between a file
                // URI and a FileProvider URI applies here.
                Uri imageUri = share.getParcelableExtra(Intent.EXTRA_STREAM);
                shareMore.setType("image/jpg");
                shareMore.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(shareMore, "Share Image"));
                break;

        }
    }

    /**
     * Finishes this screen, then opens the creations list, so the back arrow always leads there.
     */
    class toolbar implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
            startActivity(new Intent(getApplicationContext(), eaz_MyCreation_Activity.class));
        }
    }

}
