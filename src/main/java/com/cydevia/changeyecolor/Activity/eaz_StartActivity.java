/*
 * Both buttons share one click handler that picks the next screen by view id, and the screen
 * closes after starting it.
 */
package com.cydevia.changeyecolor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cydevia.changeyecolor.R;

/**
 * The launcher: opens the editor or My Creation.
 */
public class eaz_StartActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.my_creation).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only these two views have this listener, so one of the two cases always runs before
        // finish.
        switch (view.getId()) {
            case R.id.start:
                startActivity(new Intent(this, eaz_FirstActivity.class));
                break;
            case R.id.my_creation:
                startActivity(new Intent(this, eaz_MyCreation_Activity.class));
                break;
        }
        // The editor's exit and My Creation's Back open this screen again.
        finish();
    }
}
