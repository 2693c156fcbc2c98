/*
 * Runs the photo editor twice on generated pictures, then opens the saved-photos screen for a
 * result and checks that confirming a page brings back that photo and its eye centres. edit turns
 * each eye view's centre into picture coordinates, and assertRestored compares the lenses drawn on
 * the result screen against those points. openMyPhotos and confirm must be used in that order with
 * the same request, because confirm passes the photos activity's result back to the editor as the
 * reply to that request. The TemporaryFolder rule holds the pictures made for each test.
 */
package com.cydevia.changeyecolor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.cydevia.changeyecolor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPhotosTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Picks a picture of that size and takes it through the marker and eye screens to a result;
     * returns the eye centres {left x, left y, right x, right y} that the result screen got.
     */
    float[] edit(eaz_FirstActivity first, int width, int height) throws Exception {
        App.pickFromGallery(first, App.picture(folder.getRoot(), width, height, java.awt.Color.RED, java.awt.Color.BLUE));
        first.findViewById(R.id.f_next).performClick();
        first.findViewById(R.id.s_next).performClick();
        App.idle();
        // An eye view's getCx and getCy are measured inside its cut-out area. Adding imageCx and
        // imageCy moves them into picture coordinates, the frame in which the lens positions are
        // checked later.
        return new float[]{first.leftEyeView.getCx() + first.leftEyeView.imageCx, first.leftEyeView.getCy() + first.leftEyeView.imageCy,
                first.rightEyeView.getCx() + first.rightEyeView.imageCx, first.rightEyeView.getCy() + first.rightEyeView.imageCy};
    }

    ShadowActivity.IntentForResult openMyPhotos(eaz_FirstActivity first) {
        View myPhotos = first.findViewById(R.id.my_photos);
        assertTrue(myPhotos.isShown());
        myPhotos.performClick();
        // The click has to start an activity for result. The captured request gives both the
        // intent that builds the photos screen and the key that its result is sent back under.
        return shadowOf(first).getNextStartedActivityForResult();
    }

    static void confirm(eaz_FirstActivity first, ShadowActivity.IntentForResult request, eaz_PhotosFragment photos) {
        photos.findViewById(R.id.confirm).performClick();
        // The result code and intent set by the photos screen are handed to the editor against the
        // original request intent, so the editor handles them as the reply to openMyPhotos.
        shadowOf(first).receiveResult(request.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        App.idle();
    }

    static void assertRestored(eaz_FirstActivity first, int width, float[] eyes) {
        assertTrue(first.findViewById(R.id.fragments_frame).isShown());
        assertFalse(first.findViewById(R.id.face_detection).isShown());
        assertEquals(width, first.fetchedImage.getWidth());
        // A lens has to be picked before any is drawn. The first drawn entry is checked against
        // the left eye and the second against the right.
        App.pickLens(first, 0, 0);
        List<Object[]> drawn = App.lensesDrawn(App.resultView(first));
        ResultScreenTest.assertCentredOn(drawn.get(0), eyes[0], eyes[1]);
        ResultScreenTest.assertCentredOn(drawn.get(1), eyes[2], eyes[3]);
    }

    @Test
    public void myPhotosShowsAnEditedPhotoAndConfirmRestoresItsEyes() throws Exception {
        eaz_FirstActivity first = App.openEditor();
        // Before any edit the My Photos entry is hidden.
        assertFalse(first.findViewById(R.id.my_photos).isShown());
        float[] eyes = edit(first, 200, 240);
        // The second edit's eyes are not kept: this test only restores the first, 200-wide photo.
        edit(first, 300, 180);

        ShadowActivity.IntentForResult request = openMyPhotos(first);
        // Made anew by the system, as when the phone turns, it shows the same pages.
        eaz_PhotosFragment photos = Robolectric.buildActivity(eaz_PhotosFragment.class, request.intent).setup().recreate().get();
        ViewPager pager = photos.findViewById(R.id.my_photo_pager);
        // Two edits give three pages, and page 1 holds the first edit, as the 200-pixel width
        // below shows.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        // The page loads its photo later, so the test waits until shown finds a loaded current
        // page.
        App.idleUntil(() -> shown(pager) != null);
        assertEquals(200, shown(pager).getWidth());

        confirm(first, request, photos);
        assertRestored(first, 200, eyes);
        // Adjusting the restored photo's eyes keeps that photo.
        first.findViewById(R.id.adjust_eyes).performClick();
        first.findViewById(R.id.s_next).performClick();
        // Still 200 wide rather than the last edited 300, so the restored photo carried through
        // the eye step.
        assertEquals(200, first.fetchedImage.getWidth());
    }

    /**
     * The photo on the pager's current page, once loaded.
     */
    static Bitmap shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = pager.getChildAt(i).findViewById(R.id.current_image);
            // A child is the current page when its left edge equals the pager's scroll offset. An
            // image that still has an animation attached is treated as not yet shown.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() && image.getAnimation() == null) {
                return ((BitmapDrawable) image.getDrawable()).getBitmap();
            }
        }
        // This is null when no child qualifies, which keeps idleUntil waiting.
        return null;
    }

    @Test
    public void deletingOneSavedPhotoLeavesTheOtherToOpen() throws Exception {
        eaz_FirstActivity first = App.openEditor();
        edit(first, 200, 240);
        float[] eyes = edit(first, 300, 180);

        // The first page holds no saved eyes: confirming it leaves the photo as it is.
        ShadowActivity.IntentForResult request = openMyPhotos(first);
        confirm(first, request, Robolectric.buildActivity(eaz_PhotosFragment.class, request.intent).setup().get());
        // 300 is the width of the last edited photo, which is left in place.
        assertEquals(300, first.fetchedImage.getWidth());

        request = openMyPhotos(first);
        eaz_PhotosFragment photos = Robolectric.buildActivity(eaz_PhotosFragment.class, request.intent).setup().get();
        ViewPager pager = photos.findViewById(R.id.my_photo_pager);
        pager.setCurrentItem(1, false);
        photos.findViewById(R.id.delete).performClick();
        App.idle();
        // Deleting page 1, the 200-wide photo, leaves two pages. The pager stays at index 1, which
        // now holds the 300-wide photo.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Only the part of the stored "uri_path" before its first "!" is checked, and it must be
        // the package name.
        assertEquals("com.cydevia.changeyecolor", first.getSharedPreferences("setting", 0).getString("uri_path", "").split("!")[0]);

        confirm(first, request, photos);
        // These are the second edit's eyes, because the first photo was deleted.
        assertRestored(first, 300, eyes);
    }
}
