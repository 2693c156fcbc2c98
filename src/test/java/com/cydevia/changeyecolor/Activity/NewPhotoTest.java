/*
 * Tests bringing a new photo into the editor: a gallery pick or camera capture, then a crop, then
 * the marker screen with two draggable eye markers. After that come the enlarged eye views, whose
 * outline points reshape a mask, and the result screen with lenses placed on the eyes. Each test
 * drives the activity with clicks, answered requests and touch events, and checks state through
 * the editor's fields such as leftEyeView, tempUri, tempBit and fetchedImage. The 400 x 300 red
 * and blue picture gives each half a known colour, so pixel checks can tell which side an eye area
 * was cut from. f_next must come before s_next, and a crop must follow a pick's result.
 */
package com.cydevia.changeyecolor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.cydevia.changeyecolor.R;
import com.cydevia.changeyecolor.utils.eaz_EyeMarker;
import com.cydevia.changeyecolor.utils.eaz_EyeView;
import com.cydevia.changeyecolor.utils.eaz_FaceDetectorView;
import com.cydevia.changeyecolor.widgets.eaz_Image;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewPhotoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static eaz_FaceDetectorView markerScreen(Activity first) {
        // The marker screen is the first child of the face_detection_view container. The cast
        // relies on that.
        return (eaz_FaceDetectorView) ((ViewGroup) first.findViewById(R.id.face_detection_view)).getChildAt(0);
    }

    /**
     * A 400 x 300 picture, red on the left and blue on the right, picked and cropped whole.
     */
    eaz_FirstActivity editorOnMarkerScreen() throws Exception {
        eaz_FirstActivity first = App.openEditor();
        App.pickFromGallery(first, App.picture(folder.getRoot(), 400, 300, java.awt.Color.RED, java.awt.Color.BLUE));
        return first;
    }

    @Test
    public void galleryPickThenCropGivesTheMarkerScreenWithTwoMarkers() throws Exception {
        eaz_FirstActivity first = App.openEditor();
        first.findViewById(R.id.gallery).performClick();
        File picture = App.picture(folder.getRoot(), 400, 300, java.awt.Color.RED, java.awt.Color.BLUE);
        // The returned intent is the request that was just answered, and it is checked to be a
        // gallery pick.
        Intent pick = App.answer(first, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Only the crop's result leads to the marker screen.
        assertFalse(first.findViewById(R.id.face_detection).isShown());
        // Drag out the top left quarter of the picture, which is all red.
        App.crop(first, new float[]{0, 0, 0.5f, 0.5f});

        assertTrue(first.findViewById(R.id.face_detection).isShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        eaz_FaceDetectorView markers = markerScreen(first);
        Bitmap photo = markers.eazFaceDetection.eazImage.getOriginalBitmap();
        // Cropping 0 to 0.5 of a 400 x 300 picture gives 200 x 150.
        assertEquals(200, photo.getWidth());
        assertEquals(150, photo.getHeight());
        // Pixel (150, 100) of the crop lies inside the red left half of the source.
        assertTrue(App.near(photo.getPixel(150, 100), Color.RED));
        // Loading it left no stream open on the cropped file.
        assertEquals(0, App.openFiles(new File(first.tempUri.getPath())));
        // No face is found here, so the code's fallback places the eyes a third of the width apart.
        assertEquals(67, markers.eazFaceDetection.eye1.getCx(), 0.01f);
        assertEquals(133, markers.eazFaceDetection.eye2.getCx(), 0.01f);
        // 75 is half of the cropped photo's 150-pixel height.
        assertEquals(75, markers.eazFaceDetection.eye2.getCy(), 0.01f);

        // The help shows on the first visit only.
        ShadowDialog.getLatestDialog().dismiss();
        App.pickFromGallery(first, picture);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The width is back to 400, so the second, uncropped pick replaced the earlier 200-wide
        // crop.
        assertEquals(400, markerScreen(first).eazFaceDetection.eazImage.getOriginalBitmap().getWidth());
    }

    @Test
    public void aCancelledCropLeavesTheResultScreen() throws Exception {
        eaz_FirstActivity first = App.openEditor();
        first.findViewById(R.id.gallery).performClick();
        // The first answer replies to the gallery pick and the next one cancels the crop that
        // follows.
        App.answer(first, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(App.picture(folder.getRoot(), 40, 30, java.awt.Color.RED, java.awt.Color.RED))));
        App.answer(first, Activity.RESULT_CANCELED, null);
        assertTrue(first.findViewById(R.id.fragments_frame).isShown());
        assertFalse(first.findViewById(R.id.face_detection).isShown());
    }

    @Test
    public void cameraCapturesToAFileProviderUriThenCrops() throws Exception {
        App.freshStorage();
        eaz_FirstActivity first = App.openEditor();
        first.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(first).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is handed a content uri under the app's provider authority instead of a file
        // path.
        assertEquals("com.cydevia.changeyecolor.provider", output.getAuthority());
        // The camera app writes its picture to the uri.
        File picture = App.picture(folder.getRoot(), 300, 400, java.awt.Color.GREEN, java.awt.Color.GREEN);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(picture.toPath()));
        }
        // The camera result carries no data, so the picture can only come from the output uri
        // written above.
        App.answer(first, Activity.RESULT_OK, null);
        // With no crop rectangle the photo keeps the captured 300 x 400 size, as the asserts below
        // check.
        App.crop(first, null);
        Bitmap photo = markerScreen(first).eazFaceDetection.eazImage.getOriginalBitmap();
        assertEquals(300, photo.getWidth());
        assertEquals(400, photo.getHeight());
    }

    @Test
    public void aMarkerFollowsTheFingerAndAPressOffItPans() throws Exception {
        eaz_FirstActivity first = editorOnMarkerScreen();
        eaz_FaceDetectorView markers = markerScreen(first);
        eaz_Image image = markers.eazFaceDetection.eazImage;
        eaz_EyeMarker eye1 = markers.eazFaceDetection.eye1;
        // Touches are in the marker view's coordinates: the image's offset plus the marker's
        // centre inside the image.
        float x = image.getLeft() + eye1.getCx(), y = image.getTop() + eye1.getCy();
        App.touch(markers, MotionEvent.ACTION_DOWN, x, y);
        App.touch(markers, MotionEvent.ACTION_MOVE, x + 10, y + 5);
        // The magnified preview shows while the marker is dragged.
        assertSame(eye1, markers.eazFaceDetection.cMarker);
        markers.draw(new Canvas(Bitmap.createBitmap(markers.getWidth(), markers.getHeight(), Bitmap.Config.ARGB_8888)));
        App.touch(markers, MotionEvent.ACTION_UP, x + 10, y + 5);
        // The marker started at (134, 150). Dragging by (10, 5) moves it to (144, 155).
        assertEquals(144, eye1.getCx(), 0.01f);
        assertEquals(155, eye1.getCy(), 0.01f);
        assertEquals(null, markers.eazFaceDetection.cMarker);

        float left = image.getLeft();
        // (200, 280) in image coordinates is far below both markers at y 150, so the press grabs
        // no marker and pans.
        App.touch(markers, MotionEvent.ACTION_DOWN, image.getLeft() + 200, image.getTop() + 280);
        App.touch(markers, MotionEvent.ACTION_MOVE, image.getLeft() + 230, image.getTop() + 280);
        // A 30-pixel drag shifts the image by 30, while the marker keeps its image-space position
        // of 144.
        assertEquals(left + 30, image.getLeft(), 0.01f);
        assertEquals(144, eye1.getCx(), 0.01f);

        ShadowDialog.getLatestDialog().dismiss();
        first.findViewById(R.id.help_button1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        first.onBackPressed();
        // Pressing back on the marker screen leaves an AlertDialog as the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void nextShowsEachEyeEnlargedAndItsOutlineShapesTheMask() throws Exception {
        eaz_FirstActivity first = editorOnMarkerScreen();
        first.findViewById(R.id.f_next).performClick();
        App.idle();
        assertTrue(first.findViewById(R.id.eyes_view_frame).isShown());
        eaz_EyeView left = first.leftEyeView, right = first.rightEyeView;
        // The left eye view is placed as the first child of the left_eye container.
        assertSame(left, ((ViewGroup) first.findViewById(R.id.left_eye)).getChildAt(0));
        // The eyes sit at x 134 and 266 in the picture: each area is cut from around its eye.
        assertEquals(134, left.getCx() + left.imageCx, 0.01f);
        assertEquals(266, right.getCx() + right.imageCx, 0.01f);
        // The centre of the left area is red and the right is blue, so each area was cut from its
        // own half of the picture.
        assertTrue(App.near(left.eyeBitmap.getPixel(left.eyeBitmap.getWidth() / 2, left.eyeBitmap.getHeight() / 2), Color.RED));
        assertTrue(App.near(right.eyeBitmap.getPixel(right.eyeBitmap.getWidth() / 2, right.eyeBitmap.getHeight() / 2), Color.BLUE));

        String before = shadowOf(left.getEyeMask()).getDescription();
        // The eye bitmap is scaled to fill the view's height and centred across its width. The
        // next line maps point1 from bitmap to view coordinates with that scale and offset.
        float scale = left.getHeight() / (float) left.eyeBitmap.getHeight();
        float x = (left.getWidth() - left.eyeBitmap.getWidth() * scale) / 2 + left.point1.x * scale, y = left.point1.y * scale;
        float pointX = left.point1.x;
        App.touch(left, MotionEvent.ACTION_DOWN, x, y);
        App.touch(left, MotionEvent.ACTION_MOVE, x - 20, y - 20);
        // A 20-pixel drag in the view equals 20 / scale pixels in the bitmap.
        assertEquals(pointX - 20 / scale, left.point1.x, 0.01f);
        // The mask's shadow description changes, so the mask was rebuilt from the moved point.
        assertNotEquals(before, shadowOf(left.getEyeMask()).getDescription());
        left.draw(new Canvas(Bitmap.createBitmap(left.getWidth(), left.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void nextAgainLaysTheMasksOnTheEyesAndAdjustEyesKeepsTheWork() throws Exception {
        eaz_FirstActivity first = editorOnMarkerScreen();
        first.findViewById(R.id.f_next).performClick();
        eaz_EyeView left = first.leftEyeView, right = first.rightEyeView;
        first.findViewById(R.id.s_next).performClick();
        App.idle();
        assertTrue(first.findViewById(R.id.fragments_frame).isShown());
        // After s_next the result screen works on the same bitmap object as tempBit.
        assertSame(first.tempBit, first.fetchedImage);

        App.pickLens(first, 0, 0);
        List<Object[]> drawn = App.lensesDrawn(App.resultView(first));
        assertEquals(2, drawn.size());
        ResultScreenTest.assertCentredOn(drawn.get(0), left.getCx() + left.imageCx, left.getCy() + left.imageCy);
        ResultScreenTest.assertCentredOn(drawn.get(1), right.getCx() + right.imageCx, right.getCy() + right.imageCy);
        // The lens bitmap is as wide as the left eye's diameter, truncated to an int.
        assertEquals((int) (2 * left.eyeRadius), ((Bitmap) drawn.get(0)[0]).getWidth());

        first.findViewById(R.id.adjust_eyes).performClick();
        assertTrue(first.findViewById(R.id.eyes_view_frame).isShown());
        // Adjusting the eyes reuses the same eye view in the same container, so earlier point
        // edits are kept.
        assertSame(left, first.leftEyeView);
        assertSame(left, ((ViewGroup) first.findViewById(R.id.left_eye)).getChildAt(0));
    }
}
