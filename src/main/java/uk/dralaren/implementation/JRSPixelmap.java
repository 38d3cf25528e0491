/*
 * Pairs a decoded Bitmap with the format it was labelled with. Game code can ask for its size and
 * format and release its pixels, and the graphics code draws the bitmap through getBitmap.
 */
package uk.dralaren.implementation;

import android.graphics.Bitmap;

import uk.dralaren.interfaces.Graphics.PixelmapFormat;
import uk.dralaren.interfaces.Pixelmap;

// ******************************************************************************************
//
// Android Implementation of the Pixelmap interface
//
// ******************************************************************************************

public class JRSPixelmap implements Pixelmap {

	Bitmap bitmap;
	/**
	 * Stored as given. JRSGraphics derives it from the bitmap's real config.
	 */
	PixelmapFormat format;

	public JRSPixelmap(Bitmap bitmap, PixelmapFormat format) {
		this.bitmap = bitmap;
		this.format = format;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public PixelmapFormat getFormat() {
		return format;
	}

	@Override
	public void dispose() {
		// Frees the bitmap's pixels, so the pixelmap can't be drawn after this.
		bitmap.recycle();
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

}
