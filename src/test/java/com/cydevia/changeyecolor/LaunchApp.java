/*
 * Resolves the launcher activity for BuildConfig.APPLICATION_ID, loads that class by name and
 * builds it with the launch intent. It then prints the title and class name, and walks the view
 * tree from the content root depth-first. Each view gets one line showing its class, its resource
 * id name, its text if it is a TextView, and its size, indented two more spaces per level.
 */
package com.cydevia.changeyecolor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the phone's launcher does, under Robolectric, and prints the screen it shows.
 * Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // Class.forName throws ClassNotFoundException for an unknown name, and asSubclass throws
        // ClassCastException when the class is not an Activity; the test's throws clause lets
        // either surface.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent gives the activity the same action and categories the home
        // screen would send.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        System.out.println(activity.getTitle() + ": " + type.getSimpleName());
        print(activity.findViewById(android.R.id.content), "  ");
    }

    static void print(View view, String indent) {
        // getResourceEntryName returns the bare name, such as fragments_frame. An id that a
        // resource file doesn't define makes it throw Resources.NotFoundException.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Sizes come from Robolectric's layout pass after setup; an unmeasured view prints 0x0.
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
