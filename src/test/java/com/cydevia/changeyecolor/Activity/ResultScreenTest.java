/*
 * Tests the editor's result screen as it opens on the built-in model photo: the lens categories,
 * drawing a picked lens on both eyes, opacity, eye mode, compare and clear. Each entry from
 * App.lensesDrawn is read as an Object[] of lens bitmap, left, top and alpha. assertCentredOn and
 * the model eye constants are also used by the new-photo and saved-photo tests.
 */
package com.cydevia.changeyecolor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.cydevia.changeyecolor.R;
import com.cydevia.changeyecolor.utils.eaz_ResultView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    /**
     * The model photo's eye centres that the editor starts with.
     */
    static final float LEFT_X = 217f, LEFT_Y = 329.2f, RIGHT_X = 388.2f, RIGHT_Y = 327.2f;

    static void assertCentredOn(Object[] drawn, float x, float y) {
        Bitmap lens = (Bitmap) drawn[0];
        // drawn[1] and drawn[2] are the lens's top-left corner, so half the lens size is added to
        // reach its centre. For example, a 27-wide lens centred on LEFT_X 217 has its left at
        // 203.5.
        assertEquals(x, (float) drawn[1] + lens.getWidth() / 2f, 0.01f);
        assertEquals(y, (float) drawn[2] + lens.getHeight() / 2f, 0.01f);
    }

    @Test
    public void editorOpensOnTheModelPhotoWithTheCategoriesListed() {
        eaz_FirstActivity first = App.openEditor();
        eaz_ResultView result = App.resultView(first);
        // The model photo is 600 x 875.
        assertEquals(600, first.fetchedImage.getWidth());
        assertEquals(875, first.fetchedImage.getHeight());
        assertEquals(21, ((ViewGroup) first.findViewById(R.id.eyes_lenc_option)).getChildCount());
        assertTrue(first.findViewById(R.id.horizontal_eye_option).isShown());
        assertFalse(first.findViewById(R.id.rel_eye_lenc).isShown());
        assertTrue(App.lensesDrawn(result).isEmpty());
        // The result view draws on a bitmap of its own rather than on fetchedImage.
        assertNotSame(first.fetchedImage, result.image);

        // Made anew by the system, as when the phone turns, it opens the same way.
        first = Robolectric.buildActivity(eaz_FirstActivity.class, first.getIntent()).setup().recreate().get();
        App.idle();
        // After the activity is recreated the frame holds one fragment, not a second copy.
        assertEquals(1, ((ViewGroup) first.findViewById(R.id.fragments_frame)).getChildCount());
        assertEquals(21, ((ViewGroup) first.findViewById(R.id.eyes_lenc_option)).getChildCount());
    }

    @Test
    public void aPickedLensIsDrawnOnBothEyesAndBackReturnsToTheCategories() {
        eaz_FirstActivity first = App.openEditor();
        // Category 0, lens 2.
        App.pickLens(first, 0, 2);
        // Category 0 lists seven lenses.
        assertEquals(7, ((ViewGroup) first.findViewById(R.id.eyes_lenc)).getChildCount());
        assertTrue(first.findViewById(R.id.rel_eye_lenc).isShown());

        List<Object[]> drawn = App.lensesDrawn(App.resultView(first));
        assertEquals(2, drawn.size());
        assertCentredOn(drawn.get(0), LEFT_X, LEFT_Y);
        assertCentredOn(drawn.get(1), RIGHT_X, RIGHT_Y);
        // storm_3 is the third lens of the first category; the lens is cut to the mask's size.
        Bitmap lens = (Bitmap) drawn.get(0)[0];
        assertTrue(shadowOf(lens).getDescription().contains("drawable/storm_3 "));
        assertEquals(27, lens.getWidth());
        // The result view's bitmap records the lens drawn into it.
        assertTrue(shadowOf(App.resultView(first).image).getDescription().contains("drawable/storm_3 "));

        first.findViewById(R.id.back).performClick();
        assertTrue(first.findViewById(R.id.horizontal_eye_option).isShown());
        // Back, like the back button, returns to the category list and hides the lens row.
        App.pickLens(first, 1, 0);
        first.onBackPressed();
        assertTrue(first.findViewById(R.id.horizontal_eye_option).isShown());
        assertFalse(first.findViewById(R.id.rel_eye_lenc).isShown());
    }

    @Test
    public void theVerticalBarSetsTheLensOpacity() {
        eaz_FirstActivity first = App.openEditor();
        App.pickLens(first, 0, 0);
        SeekBar bar = first.findViewById(R.id.opacity_bar);
        // A quarter down from the top of the bar is three quarters of the way up.
        App.touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 4f);
        // A quarter down gives 255 - 63 = 192, within 1.
        assertEquals(255 - 255 / 4, bar.getProgress(), 1);
        List<Object[]> lenses = App.lensesDrawn(App.resultView(first));
        assertEquals(2, lenses.size());
        for (Object[] drawn : lenses) {
            // drawn[3] is the alpha the lens is drawn with, and it follows the bar's progress.
            assertEquals(bar.getProgress(), drawn[3]);
        }
    }

    @Test
    public void eyeModeLaysTheLensOnTheChosenEyesOnly() {
        eaz_FirstActivity first = App.openEditor();
        App.pickLens(first, 4, 0);
        for (int item = 0; item < 3; item++) {
            first.findViewById(R.id.mode).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getListView().performItemClick(null, item, item);
            assertFalse(dialog.isShowing());
            List<Object[]> drawn = App.lensesDrawn(App.resultView(first));
            // Item 0 draws on the left eye only, item 1 on the right only and item 2 on both. The
            // right eye is last when both are drawn.
            assertEquals(item == 2 ? 2 : 1, drawn.size());
            if (item == 0) {
                assertCentredOn(drawn.get(0), LEFT_X, LEFT_Y);
            } else {
                assertCentredOn(drawn.get(drawn.size() - 1), RIGHT_X, RIGHT_Y);
            }
        }
    }

    @Test
    public void compareAndClearShowThePhotoWithoutTheLens() {
        eaz_FirstActivity first = App.openEditor();
        App.pickLens(first, 0, 0);
        eaz_ResultView result = App.resultView(first);
        ToggleButton compare = first.findViewById(R.id.compare);

        compare.performClick();
        assertTrue(result.setClear);
        assertTrue(App.lensesDrawn(result).isEmpty());
        // Tapping compare_linear unchecks compare and brings both lenses back.
        first.findViewById(R.id.compare_linear).performClick();
        assertFalse(compare.isChecked());
        assertEquals(2, App.lensesDrawn(result).size());

        shadowOf(first).clickMenuItem(R.id.menu_clear);
        assertTrue(App.lensesDrawn(result).isEmpty());
        // Picking a lens shows it again.
        App.pickLens(first, 0, 1);
        assertEquals(2, App.lensesDrawn(result).size());
    }
}
