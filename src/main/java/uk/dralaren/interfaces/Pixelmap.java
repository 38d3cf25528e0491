/*
 * Describes a loaded image as the graphics layer sees it: its pixel size, the PixelmapFormat it
 * was loaded in, the Android Bitmap behind it, and dispose to release it.
 */
package uk.dralaren.interfaces;

import android.graphics.Bitmap;

// ******************************************************************************************
//
// Interface to platform dependent implementation of Pixelmap class
//
// ******************************************************************************************

public interface Pixelmap {
    public int getWidth();
    public int getHeight();
    public Graphics.PixelmapFormat getFormat();
    public void dispose();
    public Bitmap getBitmap();
}
