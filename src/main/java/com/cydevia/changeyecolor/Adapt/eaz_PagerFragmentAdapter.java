/*
 * Pages through images given as path strings, one fragment per path. Each fragment hands its path
 * and image view to the shared eaz_Cache, which loads the bitmap. Fragments read context, size and
 * paths through their adapter; a fragment rebuilt by the system finds that adapter again from the
 * ViewPager it is inflated into. getPhoto reads an image's pixel size, scales the longer side to
 * fit the adapter width, and decodes a sampled bitmap at that size.
 */
package com.cydevia.changeyecolor.Adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydevia.changeyecolor.R;
import com.cydevia.changeyecolor.utils.eaz_Cache;
import com.cydevia.changeyecolor.utils.eaz_LoadImage;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class eaz_PagerFragmentAdapter extends FragmentStatePagerAdapter {

    Context context;
    int width;
    int height;
    String[] paths;

    public eaz_PagerFragmentAdapter(Context context,FragmentManager fm, String[] paths ,int width,int height) {
        super(fm);
        this.context=context;
        this.paths = paths;
        this.width=width;
        this.height=height;
    }

    void setPaths(String[] paths) {
        this.paths = paths;
        // Replacing the array and notifying makes the pager read getCount again.
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each request, and its position is stored in its arguments so
        // it survives recreation.
        return new FragmentPhoto(position,this);
    }

    public static class FragmentPhoto extends Fragment {
        eaz_PagerFragmentAdapter adapter;
        int num;

        /**
         * The system restores a page through this constructor; the page then takes its number
         * from its arguments and its adapter from the pager.
         */
        public FragmentPhoto() {
        }

        FragmentPhoto(int num,eaz_PagerFragmentAdapter adapter) {
            this.adapter=adapter;
            this.num=num;
            Bundle arguments = new Bundle();
            // The "num" key is read back in onCreateView when the fragment was recreated without
            // an adapter.
            arguments.putInt("num", num);
            setArguments(arguments);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A null adapter marks a fragment made through the no-argument constructor. The
            // container must then be the ViewPager whose adapter is of this class.
            if (adapter == null) {
                adapter = (eaz_PagerFragmentAdapter) ((ViewPager) container).getAdapter();
                num = getArguments().getInt("num");
            }
            View view = inflater.inflate(R.layout.item, container, false);
            // getInstance takes the height before the width. The path for this page's number is
            // loaded into its current_image view.
            eaz_Cache.getInstance(adapter.context,adapter.height,adapter.width).loadBitmap(adapter.paths[num], view.findViewById(R.id.current_image),getActivity(),adapter);
            return view;

        }

        Bitmap getPhoto(Uri uri) {
            InputStream is = null;

            try {
                is = adapter.context.getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            BitmapFactory.Options dbo = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight, without decoding any pixels.
            dbo.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, dbo);
            eaz_LoadImage.close(is);
            int imageWidth = dbo.outWidth;
            int imageHeight = dbo.outHeight;

            try {
                is = adapter.context.getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            eaz_LoadImage.close(is);
            // Scale down only when the longer side exceeds the target width
            float ratio=1;
            // ratio scales the longer side down to width. With width 1080 and a 3000x4000 image,
            // ratio is 0.27, giving a target of 810x1080. A square image takes the else branch.
            if (imageWidth < imageHeight) {
                if (imageHeight > adapter.width * 1.0f) {
                    ratio = (float) adapter.width / imageHeight;
                }
            } else {
                if (imageWidth > adapter.width * 1.0f) {
                    ratio = (float) adapter.width / imageWidth;
                }
            }

            // Only adapter.width bounds the result. The scaled size is passed as the requested
            // width and height for the sampled decode.
            return eaz_LoadImage.decodeSampledBitmapFromResource(adapter.context,uri, (int) (imageWidth * ratio), (int) (imageHeight * ratio));
        }
    }
}
