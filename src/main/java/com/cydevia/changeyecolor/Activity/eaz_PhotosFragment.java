/*
 * Pages through the entries of a "!"-separated string stored under "uri_path" in the "setting"
 * preferences, with one page per entry built by eaz_PagerFragmentAdapter. Delete rewrites that
 * string without the current entry and rebuilds the pager, and it closes the screen once only the
 * default entry is left. Confirm returns the current page index as the result. The stored string
 * is the only state, so the pager and the preferences must be kept in step.
 */
package com.cydevia.changeyecolor.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cydevia.changeyecolor.Adapt.eaz_PagerFragmentAdapter;
import com.cydevia.changeyecolor.R;

public class eaz_PhotosFragment extends FragmentActivity implements View.OnClickListener {
    Button delete, confirm;

    public static final String CONFIRM_IMAGE = "confirm_image";

    ViewPager myPhotoPager;
    /**
     * Both the reader and the editor point at the same "setting" file, so after the commit in
     * onClick, reads see the new string.
     */
    SharedPreferences sharedRead;
    SharedPreferences.Editor editor;

    int width, height;
    FragmentManager fm;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.my_photos_layout);

        bindview();
        addlistener();
    }

    private void bindview() {
        sharedRead = getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = getSharedPreferences("setting", Context.MODE_PRIVATE).edit();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

        fm = getSupportFragmentManager();
        myPhotoPager = findViewById(R.id.my_photo_pager);
        // If nothing is stored, the pager gets the single default entry. split drops trailing
        // empty strings, so a string ending in "!" does not create an empty page.
        myPhotoPager.setAdapter(new eaz_PagerFragmentAdapter(this, fm, sharedRead.getString("uri_path", "com.cydevia.changeyecolor").split("!"), width, height));

        delete = findViewById(R.id.delete);
        confirm = findViewById(R.id.confirm);
    }

    private void addlistener() {
        delete.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                // The rebuilt string starts with the default entry in place of the first one, and
                // every entry after it that is kept is followed by "!".
                String temp = "com.cydevia.changeyecolor!";

                // Every entry equal to the current one is dropped, duplicates included. Entry 0 is
                // always replaced by the default. Example: entries [D, a, b, a] with page 1
                // showing gives "com.cydevia.changeyecolor!b!", which splits into 2 parts.
                String s = sharedRead.getString("uri_path", "com.cydevia.changeyecolor");
                String[] split = s.split("!");
                int item = myPhotoPager.getCurrentItem();
                String str = split[item];

                for (int i = 1; i < split.length; i++) {
                    if (!split[i].equals(str)) {
                        temp = temp + split[i] + "!";
                    }
                }
                editor.putString("uri_path", temp);
                // commit writes synchronously, so the string is stored before the pager is rebuilt
                // from it.
                editor.commit();
                String[] part = temp.split("!");
                // A single part means only the default entry remains. The activity then finishes
                // without a result, so the caller receives RESULT_CANCELED.
                if (part.length > 1) {
                    myPhotoPager.setAdapter(new eaz_PagerFragmentAdapter(eaz_PhotosFragment.this, getSupportFragmentManager(), part, width, height));
                    // The old index can be past the end of the shorter list, and ViewPager clamps
                    // it to the last page.
                    myPhotoPager.setCurrentItem(item);
                } else {
                    finish();
                }
                break;

            case R.id.confirm:
                Intent intent = new Intent();
                // The result is the page index, which counts from entry 0 of the stored string.
                intent.putExtra(CONFIRM_IMAGE, myPhotoPager.getCurrentItem());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
