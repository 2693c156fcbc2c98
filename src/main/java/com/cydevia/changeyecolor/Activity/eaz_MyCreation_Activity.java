/*
 * Lists the app's saved .jpg and .jpeg pictures in a two-column grid, and lets the user share or
 * delete a selection of them. The first scan of the app folder runs on an AsyncTask behind a
 * progress dialog that can't be cancelled, and onPostExecute then binds the adapter or shows the
 * empty-state layout. Selections are indices in the static selected_pos_list that point into the
 * static allImageList. mState switches the delete and share menu items between hidden (0) and
 * shown (1). After a delete, the folder is rescanned on the main thread, the grid is rebuilt and
 * selection mode ends.
 */
package com.cydevia.changeyecolor.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.changeyecolor.Adapt.eaz_OpenMyCreationAdapter;
import com.cydevia.changeyecolor.R;
import com.cydevia.changeyecolor.utils.eaz_Global;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class eaz_MyCreation_Activity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private eaz_OpenMyCreationAdapter openDraftImgAdapter;
    File[] listFile;
    /**
     * Absolute paths of the listed pictures. It is static, so anything that holds an index into it
     * must be refreshed whenever getAllImage refills it.
     */
    public static ArrayList<String> allImageList;

    RelativeLayout rlNoimage;

    /**
     * Positions into allImageList, not paths. Because the list is static it outlives this
     * activity, so it is cleared after a delete and when leaving selection mode with back.
     */
    public static ArrayList<Integer> selected_pos_list = new ArrayList<>();
    /**
     * 0 means normal browsing and 1 means selection mode. It is only ever set together with the
     * menu visibility through itemLongPress and manageDeselect.
     */
    public int mState = 0;
    Toolbar toolbar_myCreation;

    MenuItem delete,share;

    protected int id;
    private int myPos;

    public static ArrayList<String> pendingImageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        isOnline();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bindview();
        init();
        addlistener();
    }
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    private void bindview() {
        recyclerView = findViewById(R.id.recycler_view);
        toolbar_myCreation=findViewById(R.id.toolbar_myCreation);
        rlNoimage = findViewById(R.id.rlNoImage);
    }

    /**
     * delete and share are null until onCreateOptionsMenu has run, so this must only be called
     * once the menu exists. Any nonzero selection shows both items.
     */
    private void changeMenuVisiability(int selection){
        if(selection==0){
            delete.setVisible(false);
            share.setVisible(false);
        } else {
            delete.setVisible(true);
            share.setVisible(true);
        }
    }

    private void init() {
        // The font loop runs after setTitle because the toolbar creates its title TextView when a
        // title is set. Before that, there is no child for the loop to restyle.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-Regular.ttf");

        toolbar_myCreation.setTitle("My Creation");
        toolbar_myCreation.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar_myCreation.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));
        for (int i = 0; i < toolbar_myCreation.getChildCount(); i++) {
            View child = toolbar_myCreation.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(font);
            }
        }
        setSupportActionBar(toolbar_myCreation);

        // The list is created fresh before the task starts, because getAllImage appends and never
        // clears.
        allImageList = new ArrayList<>();
        new getAllImagesFromGallery().execute();

    }

    private void addlistener() {
        toolbar_myCreation.setNavigationOnClickListener(new creation());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.multi_select_option, menu);
        delete=menu.findItem(R.id.action_Detele);
        share=menu.findItem(R.id.action_Share);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case  R.id.action_Detele:
                showDeleteDialog();
                return true;
            case  R.id.action_Share:
                shareMultipleImages();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void showDeleteDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppDialogMain);
        alertDialog.setTitle("Delete");
        alertDialog.setMessage("Are you sure you want to Delete?");

        alertDialog.setPositiveButton("Yes", new yes());
        alertDialog.setNegativeButton("No", new no());
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    class yes implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            manageDeleteSelection();
        }
    }

    class no implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Each selected position is turned into a path and then into a content URI under the
     * "com.cydevia.changeyecolor.provider" authority. For example, with paths [a, b, c] and a
     * selection of [0, 2], a and c are shared. An empty selection sends an empty stream list.
     */
    private void shareMultipleImages() {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");

        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "Try it Now : https://play.google.com/store/apps/details?id=" + getPackageName());
        ArrayList<Uri> files = new ArrayList<Uri>();
        for (int i = 0; i < selected_pos_list.size(); i++) {
            File file = new File(allImageList.get(selected_pos_list.get(i)));
            Uri uri = FileProvider.getUriForFile(this, "com.cydevia.changeyecolor.provider", file);
            files.add(uri);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }

    /**
     * Deletes the selected files, then clears both lists and rescans the folder. As a result,
     * allImageList ends up matching what is left on disk, whatever the loop removed from it.
     */
    private void manageDeleteSelection() {
        Log.d("SSS","B SIZ = "+ allImageList.size());
        for (int i = 0; i < selected_pos_list.size(); i++) {
            File file = new File(allImageList.get(selected_pos_list.get(i)));
            if (file.exists()) {
                file.delete();
                allImageList.remove(selected_pos_list.get(i));
                        Log.d("SSS","DELETE");
            }
        }
        selected_pos_list.clear();
        allImageList.clear();
        // Unlike the first load, this rescan runs on the main thread.
        getAllImage();

        openDraftImgAdapter = new eaz_OpenMyCreationAdapter(this, allImageList);
        recyclerView.setVisibility(View.VISIBLE);

        // The empty-state panel replaces the grid only when there are no images. When images
        // remain, the panel is hidden and the new adapter is attached. The grid keeps the layout
        // manager that onPostExecute set earlier.
        if (allImageList.size() == 0 && rlNoimage.getVisibility() == View.GONE) {
            rlNoimage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        if (allImageList.size() > 0) {
            if (rlNoimage.getVisibility() == View.VISIBLE) {
                rlNoimage.setVisibility(View.GONE);
            }
            recyclerView.setAdapter(openDraftImgAdapter);

        }
        // Leaves selection mode so the delete and share items disappear.
        manageDeselect();
    }

    /**
     * Appends every regular file whose name ends in lowercase ".jpg" or ".jpeg", so ".JPG" is
     * skipped. The appended order is then reversed. If listFiles returns null, for example because
     * the folder is missing, the list stays as it was. Example: a listing of a.jpg, b.png, c.jpeg
     * gives [c.jpeg, a.jpg].
     */
    private void getAllImage() {

        String targetPath = eaz_Global.appFolder + getResources().getString(R.string.app_name);
        File targetDirector = new File(targetPath);
        File[] files = targetDirector.listFiles();

        if (files != null) {
            for (File file : files) {
                if(file.isFile() && (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg"))){
                    allImageList.add(file.getAbsolutePath());
                }
            }
            Collections.reverse(allImageList);
        }
    }

    /**
     * onPreExecute shows a blocking dialog on the UI thread and doInBackground fills allImageList
     * off it. onPostExecute dismisses the dialog, sets up the grid, and binds the list or shows
     * the empty-state panel.
     */
    public class getAllImagesFromGallery extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialog;

        @Override
        protected Void doInBackground(Void... strings) {
            getAllImage();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.d("Size", "=>" + allImageList.size());
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.cancel();
                }
            }
            openDraftImgAdapter = new eaz_OpenMyCreationAdapter(eaz_MyCreation_Activity.this, allImageList);

            // The two-column grid is set up only here, and later rebinds reuse it.
            recyclerView.setLayoutManager(new GridLayoutManager(eaz_MyCreation_Activity.this, 2));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setVisibility(View.VISIBLE);

            if (allImageList.size() == 0 && rlNoimage.getVisibility() == View.GONE) {
                rlNoimage.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            if (allImageList.size() > 0) {
                if (rlNoimage.getVisibility() == View.VISIBLE) {
                    rlNoimage.setVisibility(View.GONE);
                }
                recyclerView.setAdapter(openDraftImgAdapter);

            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(eaz_MyCreation_Activity.this);
            pDialog.setTitle("Please wait");
            pDialog.setMessage("Preparing for Images");
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * The position is not used here. The first long press enters selection mode, and later calls
     * change nothing until manageDeselect runs.
     */
    public void itemLongPress(int position) {
        if (mState != 1) {
            mState = 1;
            changeMenuVisiability(1);
        }
    }

    public void manageDeselect(){
        mState = 0;
        changeMenuVisiability(0);
    }

    /**
     * Back never returns to the previous screen. It always opens eaz_StartActivity and finishes
     * this one, after dropping any selection so the static list does not carry it over.
     */
    @Override
    public void onBackPressed() {
        if(mState==1){
            selected_pos_list.clear();
            manageDeselect();
        }
        Intent intent=new Intent(this, eaz_StartActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        // Clears the keep-screen-on flag whenever the activity stops being visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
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

    /**
     * The toolbar's navigation icon goes through onBackPressed, so it clears the selection and
     * navigates the same way.
     */
    class creation implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
}
