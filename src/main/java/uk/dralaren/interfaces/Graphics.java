/*
 * Declares the drawing surface that screens render onto: it loads Pixelmaps in a chosen pixel
 * format, clears the surface, draws primitives, images and text, and applies tints, with font,
 * colour and alignment settings feeding the text methods. It also exposes the backing Canvas and
 * the screen size. TransitionScreen calls getScreenCapture straight after a screen's present to
 * obtain a Pixelmap of that frame.
 */
package uk.dralaren.interfaces;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

// ******************************************************************************************
//
// Interface to platform dependent implementation of Graphics class
//
// ******************************************************************************************

public interface Graphics {
	
    /**
     * The names give the channel layout and bits per channel: 32-bit ARGB with 8 bits per channel,
     * 16-bit ARGB with 4 bits each, and 16-bit RGB with no alpha.
     */
    public enum PixelmapFormat {
        ARGB8888, ARGB4444, RGB565
    }
    
    public Pixelmap newPixelmap(String filename, PixelmapFormat format);
    public void clear(int colour);
    public void clear(int alpha, int red, int green);
    public void drawPixel(int x, int y, int colour);
    public void drawLine(int x, int y, int x2, int y2, int color);
    public void drawRect(int x, int y, int width, int height, int color);
    public void drawRect(int x, int y, int width, int height, int color, int alpha);
    public void drawRect(int x, int y, int width, int height, Paint paint);
    public void drawRoundRect(RectF rect, float r, int color, int alpha);
    public void drawPixelmap(Pixelmap pixelmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight);
    public void captureScreen();

    public void drawPixelmap(Pixelmap pixelmap, int x, int y);
    public void drawPixelmap(Pixelmap pixelmap, Rect src, Rect dst);
    public void drawPixelmap(Pixelmap pixelmap, int x, int y, Paint paint);
    public void drawPixelmapScrollingX(Pixelmap pixelmap, int x, int y, int offset);
    public void drawPixelmapScrollingY(Pixelmap pixelmap, int x, int y, int offset);
    public void drawPixelmap(Pixelmap pixelmap, Rect src, int x, int y);
    

    public void drawText(int x, int y, String text);
    public void drawText(int x, int y, int size, String text);
    public void drawText(int x, int y, int size, String text, Paint.Align align);
    public void drawMultiLineText(int x, int y, int fontSize, String text);

    public void drawTint(int color, int alpha);


    public void setTextFont(Typeface typeface);
    public void setTextColor(int color);
    public void setTextAlign(Paint.Align align);
    public int measureText(int fontSize, String text);

	
    public int getWidth();
    public int getHeight();
    public Canvas getCanvas();
    public Pixelmap getScreenCapture();
    public void drawScreenCapture();
    
}
