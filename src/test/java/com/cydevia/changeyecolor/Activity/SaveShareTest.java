package com.cydevia.changeyecolor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.changeyecolor.R;
import com.cydevia.changeyecolor.utils.eaz_Global;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File pictures;

    @Before
    public void setUp() throws Exception {
        App.freshStorage();
        // Saved pictures go into the "Eye Color Changer" folder under eaz_Global.appFolder.
        pictures = new File(eaz_Global.appFolder + "Eye Color Changer");
        // The selection list is static, so it would otherwise keep selections from an earlier
        // test.
        eaz_MyCreation_Activity.selected_pos_list.clear();
        // As Android 7 and later do for an app that targets 24 or more.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
    }

    @Test
    public void acceptAddsTextInAFontAndPatternSavesTheJpegAndShares() {
        eaz_FirstActivity first = App.openEditor();
        App.pickLens(first, 0, 0);
        Bitmap withLens = App.resultView(first).image;
        shadowOf(first).clickMenuItem(R.id.menu_ok);
        // Accepting finishes the editor.
        assertTrue(first.isFinishing());
        eaz_AddTextAndStickerActivity addText = App.next(first, eaz_AddTextAndStickerActivity.class);
        ImageView photo = addText.findViewById(R.id.imgPhoto);
        // The add-text screen shows the same bitmap object that holds the lenses, not a copy.
        assertSame(withLens, ((BitmapDrawable) photo.getDrawable()).getBitmap());

        ((EditText) addText.findViewById(R.id.etText)).setText("Hello");
        TextView text = addText.findViewById(R.id.tvText);
        assertEquals("Hello", text.getText().toString());
        ((GridView) addText.findViewById(R.id.gvFont)).performItemClick(null, 1, 1);
        ((GridView) addText.findViewById(R.id.gvPattern)).performItemClick(null, 2, 2);
        // Grid items 1 and 2 pick a non-default font and a pattern. The pattern is applied as a
        // BitmapShader on the text paint.
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
        assertTrue(text.getPaint().getShader() instanceof BitmapShader);
        App.idle();
        float x = text.getX(), y = text.getY();
        App.touch(text, MotionEvent.ACTION_DOWN, 5, 5);
        App.touch(text, MotionEvent.ACTION_MOVE, 25, 35);
        // Dragging from (5, 5) to (25, 35) moves the text by 20 and 30.
        assertEquals(x + 20, text.getX(), 0.01f);
        assertEquals(y + 30, text.getY(), 0.01f);

        addText.findViewById(R.id.btnSave).performClick();
        File saved = new File(eaz_AddTextAndStickerActivity.urlForShareImage);
        assertEquals(pictures, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG keeps the photo's full 600 x 875 size, not the size shown on screen.
        assertEquals(600, jpeg.getWidth());
        assertEquals(875, jpeg.getHeight());
        // The text lands on the photo where it stands on the screen.
        Matrix toPhoto = new Matrix();
        // Inverting the image view's matrix maps the text's screen position into photo pixels. The
        // saved bitmap's shadow description records the text drawn at those truncated coordinates.
        photo.getImageMatrix().invert(toPhoto);
        float[] at = new float[]{text.getX(), text.getY()};
        toPhoto.mapPoints(at);
        assertTrue(shadowOf(eaz_AddTextAndStickerActivity.finalEditedImage).getDescription().contains(" at (" + (int) at[0] + "," + (int) at[1] + ")"));

        eaz_ShareImage_Activity share = App.next(addText, eaz_ShareImage_Activity.class);
        ImageView shown = share.findViewById(R.id.imgFinalImg);
        assertSame(eaz_AddTextAndStickerActivity.finalEditedImage, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void shareButtonsSendTheFileOrSayTheAppIsMissing() throws Exception {
        pictures.mkdirs();
        File saved = new File(pictures, "saved.jpg");
        Files.copy(App.picture(folder.getRoot(), 20, 20, java.awt.Color.RED, java.awt.Color.RED).toPath(), saved.toPath());
        // The share screen finds the picture to share through this static path.
        eaz_AddTextAndStickerActivity.urlForShareImage = saved.getPath();
        eaz_ShareImage_Activity share = Robolectric.buildActivity(eaz_ShareImage_Activity.class).setup().get();

        App.tap(share, share.findViewById(R.id.llShareMore));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // With activity checking on, starting an intent that no activity handles fails, so the
        // share buttons report the missing app. Checking is turned off again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.llWhatsapp).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        App.tap(share, share.findViewById(R.id.llInstagram));
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        Toolbar toolbar = share.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's ImageButton child is clicked, and that leads to My Creation.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        App.next(share, eaz_MyCreation_Activity.class);
    }

    /**
     * Opens My Creation from the start screen over two saved pictures.
     */
    eaz_MyCreation_Activity myCreationWithTwoPictures() throws Exception {
        pictures.mkdirs();
        for (String name : new String[]{"one.jpg", "two.jpg"}) {
            Files.copy(App.picture(folder.getRoot(), 20, 20, java.awt.Color.RED, java.awt.Color.BLUE).toPath(), new File(pictures, name).toPath());
        }
        eaz_StartActivity start = Robolectric.buildActivity(eaz_StartActivity.class).setup().get();
        start.findViewById(R.id.my_creation).performClick();
        eaz_MyCreation_Activity creation = App.next(start, eaz_MyCreation_Activity.class);
        RecyclerView grid = creation.findViewById(R.id.recycler_view);
        // The grid fills later, so the test waits for two cells.
        App.idleUntil(() -> grid.getChildCount() == 2);
        return creation;
    }

    static void deleteFirst(eaz_MyCreation_Activity creation) {
        RecyclerView grid = creation.findViewById(R.id.recycler_view);
        // A long press starts selection mode, which shows the cell's selection mark.
        grid.getChildAt(0).findViewById(R.id.gallery_image_preview_item).performLongClick();
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imgbtn_select).getVisibility());
        shadowOf(creation).clickMenuItem(R.id.action_Detele);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    @Test
    public void myCreationListsTheSavedPicturesAndDeletesTheSelected() throws Exception {
        eaz_MyCreation_Activity creation = myCreationWithTwoPictures();
        RecyclerView grid = creation.findViewById(R.id.recycler_view);
        View cell = grid.getChildAt(0), image = cell.findViewById(R.id.gallery_image_preview_item);
        // Cells are square and each takes half the grid's width, within a pixel.
        assertEquals(image.getWidth(), image.getHeight());
        assertEquals(grid.getWidth() / 2, cell.getWidth(), 1);

        grid.getChildAt(0).findViewById(R.id.gallery_image_preview_item).performLongClick();
        shadowOf(creation).clickMenuItem(R.id.action_Share);
        Intent chooser = shadowOf(creation).getNextStartedActivity();
        // Sharing the selection sends an ACTION_SEND_MULTIPLE inside the chooser.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The first cell's selection mark is tapped before deleteFirst selects that cell again by
        // long press.
        grid.getChildAt(0).findViewById(R.id.imgbtn_select).performClick();
        App.idle();

        deleteFirst(creation);
        assertEquals(1, pictures.list().length);
        assertEquals(1, grid.getAdapter().getItemCount());
        deleteFirst(creation);
        assertEquals(0, pictures.list().length);
        // With no pictures left, the empty-state view is shown.
        assertTrue(creation.findViewById(R.id.rlNoImage).isShown());

        creation.onBackPressed();
        // Back from My Creation returns to the start screen.
        App.next(creation, eaz_StartActivity.class);
    }

    @Test
    public void theViewerOpensOnTheTappedPictureAndDeletesIt() throws Exception {
        eaz_MyCreation_Activity creation = myCreationWithTwoPictures();
        RecyclerView grid = creation.findViewById(R.id.recycler_view);
        // allImageList index 1 matches grid cell 1, the cell tapped next.
        String second = eaz_MyCreation_Activity.allImageList.get(1);
        grid.getChildAt(1).findViewById(R.id.gallery_image_preview_item).performClick();
        eaz_CreationViewer_Activity viewer = App.next(creation, eaz_CreationViewer_Activity.class);
        androidx.viewpager.widget.ViewPager pager = viewer.findViewById(R.id.pager);
        // The viewer opens on the tapped position.
        assertEquals(1, pager.getCurrentItem());

        viewer.findViewById(R.id.imgFbShare).performClick();
        assertEquals("Please Install Facebook", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Once a package named com.whatsapp is installed, the WhatsApp button sends a chooser
        // whose inner intent targets that package.
        shadowOf(viewer.getPackageManager()).installPackage(whatsApp);
        viewer.findViewById(R.id.imgWhatsAppShare).performClick();
        assertEquals("com.whatsapp", ((Intent) shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        App.tap(viewer, viewer.findViewById(R.id.imgInstashare));
        assertEquals("Please Install Instagram", ShadowToast.getTextOfLatestToast());
        App.tap(viewer, viewer.findViewById(R.id.imgMoreShare));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The shared stream's path is the second picture's file.
        assertEquals(second, ((Uri) ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        shadowOf(viewer).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        // Deleting removes the file, leaving one picture and one page.
        assertFalse(new File(second).exists());
        assertEquals(1, pictures.list().length);
        assertEquals(1, pager.getAdapter().getCount());

        shadowOf(viewer).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals(0, pictures.list().length);
        // Deleting the last picture returns to My Creation.
        App.next(viewer, eaz_MyCreation_Activity.class);
    }
}
