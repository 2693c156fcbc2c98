/*
 * Two Robolectric tests of the start screen and the editor. The first checks that the launcher
 * intent resolves to eaz_StartActivity, opens the editor through App and checks that its fragments
 * frame is shown, then clicks my_creation and passes eaz_MyCreation_Activity to App.next. The
 * second presses back in the editor, confirms the dialog that appears, and expects
 * eaz_StartActivity next and the editor finishing.
 */
package com.cydevia.changeyecolor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.cydevia.changeyecolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startScreenOpensTheEditorAndMyCreation() {
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity, so
        // the next line would then fail with a NullPointerException rather than an assertion
        // error.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cydevia.changeyecolor");
        assertEquals(eaz_StartActivity.class.getName(), launch.getComponent().getClassName());
        eaz_FirstActivity first = App.openEditor();
        assertTrue(first.findViewById(R.id.fragments_frame).isShown());

        // setup() runs create, start, postCreate, resume and visible, so the view tree is attached
        // and performClick reaches its listener.
        eaz_StartActivity start = Robolectric.buildActivity(eaz_StartActivity.class).setup().get();
        start.findViewById(R.id.my_creation).performClick();
        App.next(start, eaz_MyCreation_Activity.class);
    }

    @Test
    public void backOnTheResultScreenAsksThenYesReturnsToTheStart() {
        eaz_FirstActivity first = App.openEditor();
        first.onBackPressed();
        // The cast holds only if the back handler showed an androidx AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        App.next(first, eaz_StartActivity.class);
        // isFinishing turns true only after finish() was called on this activity.
        assertTrue(first.isFinishing());
    }
}
