package com.cydevia.changeyecolor.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.collection.LruCache;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cydevia.changeyecolor.R;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Loads content-URI bitmaps into an in-memory LRU cache keyed by the URI string, shared through
 * getInstance.
 */
public class eaz_Cache {
    //fields
    Context context;
    int width, height;
    static eaz_Cache eazCache = null;
    int which;
    /**
     * Memory cache
     * All the images loaded are stored here for fast loading
     */
    private LruCache<String, Bitmap> mBitmapCache;
    //animation to load a bitmap
    Animation rotateAnim;
    /**
     * Keys of the bitmap tasks that are currently running
     */
    private ArrayList<String> mCurrentTasks = new ArrayList<String>();

    public eaz_Cache(int cacheSize, Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        mBitmapCache = new BitmapLruCache(cacheSize);
        rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotateanim);

    }

    /**
     * Only the first call builds the cache; later calls return that instance and ignore the given
     * context, width and height. Example: a 64 MB memory class gives 64*1024*1024/8 = 8,388,608
     * bytes of cache.
     */
    public static eaz_Cache getInstance(Context context, int width, int height) {
        if (eazCache == null) {
            // Get memory class of this device, exceeding this amount will throw an
            // OutOfMemory exception.
            final int memClass = ((ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE)).getMemoryClass();

            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = memClass * 1024 * 1024 / 8;

            eaz_RetainCache retainCache = eaz_RetainCache.getOrCreateRetainableCache();
            eazCache = retainCache.mRetainedEazCache;
            eazCache = new eaz_Cache(cacheSize, context, width, height);
            retainCache.mRetainedEazCache = eazCache;
        }
        return eazCache;
    }

    /**
     * Allow to add a bitmap into our memory cache
     */
    private void addBitmapToCache(String key, Bitmap bitmap) {

        // Keeps the first bitmap stored under a key. A null key is never stored, because its
        // lookup returns the placeholder instead of null.
        if (getBitmapFromCache(key) == null) {
            mBitmapCache.put(key, bitmap);
        }

    }

    private Bitmap getBitmapFromCache(String key) {
        // A null key gives a freshly decoded placeholder drawable every time, never a cache entry.
        if (key == null) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.android);
        }
        return mBitmapCache.get(key);

    }

    public void loadBitmap(final String key, final ImageView imageView,
                           final Context context, final FragmentStatePagerAdapter adapter) {
        // Replaces the stored context with its application's, which the static cache may keep;
        // later getPhoto calls, including background ones, read through this one.
        this.context = context.getApplicationContext();
        final Bitmap bitmap = getBitmapFromCache(key);
        if (bitmap != null) {
            // Bitmap found in memory cache
            imageView.setImageBitmap(bitmap);
            adapter.notifyDataSetChanged();
        } else {
            // Set up the loading state
            imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setImageResource(R.drawable.loading);
            imageView.startAnimation(rotateAnim);
            BitmapLoaderTask task = new BitmapLoaderTask(key, adapter, imageView);
            // Every cache miss starts its own task, even if the same key is already loading.
            task.execute();
        }
    }

    /**
     * Synchronous: on a miss it decodes on the calling thread and does not add the result to the
     * cache.
     */
    public Bitmap getBitmap(String imageKey) {
        Bitmap bitmap = getBitmapFromCache(imageKey);
        if (bitmap == null) {
            bitmap = getPhoto(Uri.parse(imageKey));
        }
        return bitmap;
    }

    /**
     * Removes all bitmaps from the memory cache
     */
    public void clear() {
        mBitmapCache.evictAll();

    }

    Bitmap getPhoto(Uri uri) {
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        BitmapFactory.Options dbo = new BitmapFactory.Options();
        // First pass reads only the image dimensions; no pixels are decoded.
        dbo.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, dbo);
        eaz_LoadImage.close(is);

        int width = dbo.outWidth;
        int height = dbo.outHeight;
        try {
            is = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        eaz_LoadImage.close(is);

        // scale the longer side down to this.width
        float ratio = 1.0f;
        // The longer side is scaled down to this.width, keeping the aspect ratio. Example:
        // this.width 1080 and a 3000x4000 photo give ratio 0.27 and a 810x1080 target. A photo
        // already within this.width keeps ratio 1.
        if (width < height) {
            if (height > 1.0f * this.width) {
                ratio = (1.0f * this.width) / (height * 1.0f);
            }
        } else {
            if (width > 1.0f * this.width) {
                ratio = (1.0f * this.width) / (width * 1.0f);
            }
        }

        // The sampling and decoding to this target size happen in eaz_LoadImage, which reads the
        // URI itself.
        return eaz_LoadImage.decodeSampledBitmapFromResource(context, uri, (int) (ratio * width), (int) (ratio * height));
    }

    /**
     * This Bitmap cache will contain all the bitmaps loaded from content URIs
     */
    class BitmapLruCache extends LruCache<String, Bitmap> {
        /**
         * maxSize is in bytes, since sizeOf counts 4 bytes per pixel. Example: a 1080x810 bitmap
         * costs 3,499,200 bytes.
         */
        BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        /**
         * Provides the size in bytes of each cached bitmap
         */
        @Override
        protected int sizeOf(String key, Bitmap value) {

            // The cache size will be measured in bytes rather than number
            // of items.
            return value.getHeight() * value.getWidth() * 4;

        }
    }

    /**
     * This class will deal with all the asynchronous tasks involved in loading our image effectively
     */
    private class BitmapLoaderTask extends AsyncTask<Void, Void, Bitmap> {

        private ImageView imageView;
        private String mImageKey;
        private FragmentStatePagerAdapter adapter;


        /**
         * Constructor to take in values over image key provided and image view
         *
         * @param imageKey
         * @param imageView
         */
        public BitmapLoaderTask(String imageKey, FragmentStatePagerAdapter adapter, ImageView
                imageView) {
            super();
            this.adapter = adapter;
            this.imageView = imageView;
            this.mImageKey = imageKey;

        }

        /**
         * Register the running task
         */
        @Override
        protected void onPreExecute() {
            // Add the current task into a task pool or collection
            mCurrentTasks.add(mImageKey);

        }

        /**
         * Get's the image from the uri provided
         * Call this function in the background this service utility will
         * run in a seperate thread
         */
        @Override
        protected Bitmap doInBackground(Void... params) {

            //Do the image loading here in background
            try {

                //If not in memory cache  then load image in background
                Bitmap bitmap = getPhoto(Uri.parse(mImageKey));
                // A failed decode is not cached, so a later loadBitmap for this key tries again.
                if (bitmap != null) {
                    //add bitmap into bitmap cache
                    addBitmapToCache(mImageKey, bitmap);

                }
                return bitmap;

            } catch (Exception e) {
                // Any decode exception ends as a null result.
                e.printStackTrace();


            }

            return null;
        }


        /**
         * Show the loaded bitmap
         */
        @Override
        protected void onPostExecute(final Bitmap result) {
            //Delete the task
            mCurrentTasks.remove(mImageKey);
            // On a null result the loading drawable and its animation stay on the view.
            if (result != null) {
                imageView.clearAnimation();
                imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                imageView.setImageBitmap(result);
                adapter.notifyDataSetChanged();



            }

        }

    }
}
