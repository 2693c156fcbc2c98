/*
 * One eye's shape is saved here as a Serializable record: the lens radius, the crop offset
 * (imageCx, imageCy), the crop size, the centre inside the crop and four outline points.
 * saveObject writes it with Java serialization to private app storage.
 */
package com.cydevia.changeyecolor.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One shaped eye of an edited photo, kept in app storage so that My Photos can restore it.
 */
public class eaz_SavedImageInfo implements Serializable {
    /**
     * Transient, so it is not written; a copy read back has it null, and only an object built
     * through the constructor can call saveObject.
     */
    transient Context context;
    public float radius, imageCx, imageCy, cX, cY;
    public int bitmapHeight, bitmapWidth;
    /**
     * Set only through the setters and null until then; they are serialized with this object, so
     * eaz_CPointF must be Serializable too or writeObject throws.
     */
    eaz_CPointF pointF1, pointF2, pointF3, pointF4;

    public eaz_SavedImageInfo(Context context, float radius, float imageCx, float imageCy, int bitmapHeight, int bitmapWidth, float cX, float cY) {
        this.context = context;
        this.radius = radius;
        this.imageCx = imageCx;
        this.imageCy = imageCy;
        this.bitmapHeight = bitmapHeight;
        this.bitmapWidth = bitmapWidth;
        this.cX = cX;
        this.cY = cY;
    }

    /**
     * Writes this object to app storage under the name with its path separators removed, as
     * eaz_FirstActivity.getSavedImage opens it.
     */
    public void saveObject(String name) {
        try {
            // openFileOutput refuses names holding separators; "/a/b/IMG_1.jpg" becomes
            // "abIMG_1.jpg". MODE_PRIVATE replaces a file of the same name.
            ObjectOutputStream stream = new ObjectOutputStream(context.openFileOutput(name.replace(File.separator, ""), Context.MODE_PRIVATE));
            stream.writeObject(this);
            stream.close();
        } catch (IOException e) {
            // The error is only printed; the caller is not told.
            e.printStackTrace();
        }
    }

    public eaz_CPointF getPointF1() {
        return pointF1;
    }

    public void setPointF1(eaz_CPointF pointF1) {
        this.pointF1 = pointF1;
    }

    public eaz_CPointF getPointF2() {
        return pointF2;
    }

    public void setPointF2(eaz_CPointF pointF2) {
        this.pointF2 = pointF2;
    }

    public eaz_CPointF getPointF3() {
        return pointF3;
    }

    public void setPointF3(eaz_CPointF pointF3) {
        this.pointF3 = pointF3;
    }

    public eaz_CPointF getPointF4() {
        return pointF4;
    }

    public void setPointF4(eaz_CPointF pointF4) {
        this.pointF4 = pointF4;
    }
}
