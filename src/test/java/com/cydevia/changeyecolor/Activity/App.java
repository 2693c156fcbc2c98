package com.cydevia.changeyecolor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.cydevia.changeyecolor.R;
import com.cydevia.changeyecolor.utils.eaz_Global;
import com.cydevia.changeyecolor.utils.eaz_ResultView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Drives the app as a user does, from the launcher on.
 */
class App {

    /**
     * Each test has its own external storage, while the app's folder and FileProvider's roots are
     * read once per class loader: point both at this test's.
     */
    static void freshStorage() throws Exception {
        eaz_Global.appFolder = Environment.getExternalStorageDirectory() + "/Pictures" + File.separator;
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static eaz_FirstActivity openEditor() {
        eaz_StartActivity start = Robolectric.buildActivity(eaz_StartActivity.class).setup().get();
        start.findViewById(R.id.start).performClick();
        eaz_FirstActivity first = next(start, eaz_FirstActivity.class);
        idle();
        return first;
    }

    /**
     * Runs what the main looper holds, drawing frames included.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Idles the main looper until the condition holds, for work done on background threads.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /**
     * A PNG file whose left half is one colour and right half another.
     */
    static File picture(File folder, int width, int height, Color left, Color right) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, (x < width / 2 ? left : right).getRGB());
            }
        }
        File file = File.createTempFile("picture", ".png", folder);
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Answers the request that the activity started last, and returns that request's intent.
     */
    static Intent answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        idle();
        return request.intent;
    }

    /**
     * Gallery: picks the file, then crops it on the crop screen (the whole picture without drag).
     */
    static void pickFromGallery(eaz_FirstActivity first, File picture) {
        first.findViewById(R.id.gallery).performClick();
        answer(first, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop(first, null);
    }

    /**
     * Runs the crop screen that the editor started; drag, if given, is {x1, y1, x2, y2} in parts
     * of its view's width and height.
     */
    static void crop(eaz_FirstActivity first, float[] drag) {
        ShadowActivity.IntentForResult request = shadowOf(first).getNextStartedActivityForResult();
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        ViewGroup content = crop.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        View cropView = layout.getChildAt(0);
        if (drag != null) {
            touch(cropView, MotionEvent.ACTION_DOWN, drag[0] * cropView.getWidth(), drag[1] * cropView.getHeight());
            touch(cropView, MotionEvent.ACTION_UP, drag[2] * cropView.getWidth(), drag[3] * cropView.getHeight());
        }
        layout.getChildAt(1).performClick();
        shadowOf(first).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
    }

    /**
     * Whether two colours match within what JPEG keeps.
     */
    static boolean near(int color, int expected) {
        return Math.abs(android.graphics.Color.red(color) - android.graphics.Color.red(expected)) < 16
                && Math.abs(android.graphics.Color.green(color) - android.graphics.Color.green(expected)) < 16
                && Math.abs(android.graphics.Color.blue(color) - android.graphics.Color.blue(expected)) < 16;
    }

    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /**
     * Taps the screen at the middle of the view, once it is seen to lie inside the screen and to be
     * wide enough for a finger.
     */
    static void tap(Activity activity, View view) {
        View screen = activity.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        assertTrue(view.getWidth() >= 48 * view.getResources().getDisplayMetrics().density);
        assertTrue(at[0] >= 0 && at[0] + view.getWidth() <= screen.getWidth());
        assertTrue(at[1] >= 0 && at[1] + view.getHeight() <= screen.getHeight());
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        touch(screen, MotionEvent.ACTION_DOWN, x, y);
        touch(screen, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /**
     * How many of this process's open files are the given file, as Linux lists them.
     */
    static int openFiles(File file) throws Exception {
        int count = 0;
        for (File open : new File("/proc/self/fd").listFiles()) {
            if (Files.isSymbolicLink(open.toPath()) && Files.readSymbolicLink(open.toPath()).equals(file.toPath().toRealPath())) {
                count++;
            }
        }
        return count;
    }

    static eaz_ResultView resultView(Activity first) {
        ViewGroup editView = first.findViewById(R.id.edit_view);
        return (eaz_ResultView) editView.getChildAt(editView.getChildCount() - 1);
    }

    /**
     * Taps category, then lens, in the lens strips.
     */
    static void pickLens(Activity first, int category, int lens) {
        ((ViewGroup) first.findViewById(R.id.eyes_lenc_option)).getChildAt(category).performClick();
        ((ViewGroup) first.findViewById(R.id.eyes_lenc)).getChildAt(lens).performClick();
    }

    /**
     * What the view draws, as {bitmap, left, top, alpha} for each bitmap after the photo.
     */
    static List<Object[]> lensesDrawn(View view) {
        List<Object[]> drawn = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(new Object[]{bitmap, left, top, paint == null ? 255 : paint.getAlpha()});
            }
        });
        drawn.remove(0);
        return drawn;
    }
}
