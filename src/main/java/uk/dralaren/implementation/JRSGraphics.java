/*
 * Draws into the shared frame buffer through a single Canvas. One reusable paint serves the
 * shapes, and a second, anti-aliased paint serves text. The text paint's font, colour and
 * alignment persist from call to call. Pixelmaps are decoded from asset images. A second bitmap of
 * the frame's size holds a snapshot that can be drawn back later. The two static typefaces are
 * filled in only when an instance is constructed, and they are null before that.
 */
package uk.dralaren.implementation;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

import uk.dralaren.interfaces.Graphics;
import uk.dralaren.interfaces.Pixelmap;

// ******************************************************************************************
//
// Android Implementation of the Graphics interface, drawing into the game's frame buffer
//
// ******************************************************************************************

public class JRSGraphics implements Graphics {

	// Game fonts, loaded from the asset fonts
	public static Typeface MVBOLI;
	public static Typeface SHOWG;

	// Size of the text drawn without a size
	static final int TEXT_SIZE = 40;

	AssetManager assets;
	Bitmap frameBuffer;
	/**
	 * Same width, height and config as the frame. captureScreen fills it and drawScreenCapture
	 * draws it back.
	 */
	Bitmap capture;
	Canvas canvas;
	/**
	 * Shared by the shape calls. Each call sets the colour first, which also resets the alpha, and
	 * the overloads that take an alpha then override it.
	 */
	Paint paint = new Paint();
	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused by the region form of drawPixelmap, so no Rect is allocated per draw.
	 */
	Rect srcRect = new Rect();
	Rect dstRect = new Rect();

	// *****************************************************************************
	// Class Constructor - the usual text style is SHOWG, black, left-aligned
	// *****************************************************************************

	public JRSGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.frameBuffer = frameBuffer;
		this.canvas = new Canvas(frameBuffer);
		this.capture = Bitmap.createBitmap(frameBuffer.getWidth(), frameBuffer.getHeight(), frameBuffer.getConfig());

		// These static fields are reassigned each time an instance is constructed.
		MVBOLI = Typeface.createFromAsset(assets, "fonts/mvboli.ttf");
		SHOWG = Typeface.createFromAsset(assets, "fonts/showg.ttf");
		textPaint.setTypeface(SHOWG);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.LEFT);
	}


	// *****************************************************************************
	// Returns a new Pixelmap loaded from an asset image
	// *****************************************************************************

	@Override
	public Pixelmap newPixelmap(String filename, PixelmapFormat format) {
		// ARGB_8888 is the fallback for any other format, including ARGB8888 and null.
		Config config = Config.ARGB_8888;
		if (format == PixelmapFormat.RGB565)
			config = Config.RGB_565;
		else if (format == PixelmapFormat.ARGB4444)
			config = Config.ARGB_4444;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// inPreferredConfig is only a request. The decoder may return another config, which is why
		// the format is worked out again below.
		options.inPreferredConfig = config;

		InputStream in = null;
		Bitmap bitmap;
		try {
			in = assets.open(filename);
			// decodeStream returns null rather than throwing when the data can't be decoded, so
			// both failures end in the same RuntimeException.
			bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null)
				throw new RuntimeException("Couldn't load pixelmap '" + filename + "'");
		}
		catch (IOException e) {
			throw new RuntimeException("Couldn't load pixelmap '" + filename + "'");
		}
		finally {
			// The stream is closed on every path, success or failure, and an error while closing
			// is ignored.
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
				}
			}
		}

		// The decoder may choose another configuration than the one asked for
		if (bitmap.getConfig() == Config.RGB_565)
			format = PixelmapFormat.RGB565;
		else if (bitmap.getConfig() == Config.ARGB_4444)
			format = PixelmapFormat.ARGB4444;
		else
			format = PixelmapFormat.ARGB8888;

		// The returned format follows the bitmap's real config. For example, asking for ARGB4444
		// and getting an ARGB_8888 bitmap yields ARGB8888.
		return new JRSPixelmap(bitmap, format);
	}


	// *****************************************************************************
	// Shapes and fills
	// *****************************************************************************

	@Override
	public void clear(int colour) {
		// Only the red, green and blue channels are taken. Any alpha in colour is ignored, and the
		// whole frame is filled opaquely.
		canvas.drawRGB(Color.red(colour), Color.green(colour), Color.blue(colour));
	}

	@Override
	public void clear(int alpha, int red, int green) {
		// Blue is always 0. With an alpha below 255, the fill blends over what is already drawn.
		canvas.drawARGB(alpha, red, green, 0);
	}

	@Override
	public void drawPixel(int x, int y, int colour) {
		paint.setColor(colour);
		canvas.drawPoint(x, y, paint);
	}

	@Override
	public void drawLine(int x, int y, int x2, int y2, int color) {
		paint.setColor(color);
		canvas.drawLine(x, y, x2, y2, paint);
	}

	@Override
	public void drawRect(int x, int y, int width, int height, int color) {
		paint.setColor(color);
		paint.setStyle(Style.FILL);
		// Width and height become the right and bottom edges. For example, x 0 with width 10
		// covers pixels 0 to 9.
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	@Override
	public void drawRect(int x, int y, int width, int height, int color, int alpha) {
		paint.setColor(color);
		// setAlpha after setColor replaces the colour's own alpha. That alpha stays on the shared
		// paint until the next setColor.
		paint.setAlpha(alpha);
		paint.setStyle(Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	@Override
	public void drawRect(int x, int y, int width, int height, Paint paint) {
		// Draws with the caller's paint as given and leaves the shared paint untouched.
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	@Override
	public void drawRoundRect(RectF rect, float r, int color, int alpha) {
		paint.setColor(color);
		paint.setAlpha(alpha);
		paint.setStyle(Style.FILL);
		// r is used for both the x and y corner radius.
		canvas.drawRoundRect(rect, r, r, paint);
	}

	@Override
	public void drawTint(int color, int alpha) {
		// drawColor blends this colour over the whole frame. For example, black at alpha 128 over
		// green leaves about (0, 127, 0).
		canvas.drawColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
	}


	// *****************************************************************************
	// Pixelmaps
	// *****************************************************************************

	@Override
	public void drawPixelmap(Pixelmap pixelmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
		srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		// Source and destination are the same size, so the region is copied without scaling. For
		// example, source 90,30 with size 29x30 drawn at 200,400 fills 200..229 by 400..430.
		dstRect.set(x, y, x + srcWidth, y + srcHeight);
		canvas.drawBitmap(pixelmap.getBitmap(), srcRect, dstRect, null);
	}

	@Override
	public void drawPixelmap(Pixelmap pixelmap, int x, int y) {
		canvas.drawBitmap(pixelmap.getBitmap(), x, y, null);
	}

	@Override
	public void drawPixelmap(Pixelmap pixelmap, Rect src, Rect dst) {
		// The source region is scaled to fill dst.
		canvas.drawBitmap(pixelmap.getBitmap(), src, dst, null);
	}

	@Override
	public void drawPixelmap(Pixelmap pixelmap, int x, int y, Paint paint) {
		canvas.drawBitmap(pixelmap.getBitmap(), x, y, paint);
	}

	// Draws the region src of the pixelmap at x, y
	@Override
	public void drawPixelmap(Pixelmap pixelmap, Rect src, int x, int y) {
		// Converts the Rect to left, top, width and height for the overload above.
		drawPixelmap(pixelmap, x, y, src.left, src.top, src.width(), src.height());
	}

	// The image is shifted right by offset and wrapped round
	@Override
	public void drawPixelmapScrollingX(Pixelmap pixelmap, int x, int y, int offset) {
		int width = pixelmap.getWidth();
		// The double modulo keeps shift in 0..width-1 even when offset is negative. For example,
		// width 480 and offset -20 gives (-20 + 480) % 480 = 460.
		int shift = ((offset % width) + width) % width;
		// One copy ends at x+shift and the next starts there. Together they cover x to x+width,
		// with the image's right part wrapped round to the left.
		canvas.drawBitmap(pixelmap.getBitmap(), x + shift - width, y, null);
		canvas.drawBitmap(pixelmap.getBitmap(), x + shift, y, null);
	}

	// The image is shifted down by offset and wrapped round
	@Override
	public void drawPixelmapScrollingY(Pixelmap pixelmap, int x, int y, int offset) {
		int height = pixelmap.getHeight();
		// The same wrap on the vertical axis. For example, height 100 and offset 630 gives shift
		// 30, so copies start at y-70 and y+30.
		int shift = ((offset % height) + height) % height;
		canvas.drawBitmap(pixelmap.getBitmap(), x, y + shift - height, null);
		canvas.drawBitmap(pixelmap.getBitmap(), x, y + shift, null);
	}


	// *****************************************************************************
	// Text
	// *****************************************************************************

	@Override
	public void drawText(int x, int y, String text) {
		// Uses TEXT_SIZE, which then stays set on the text paint.
		drawText(x, y, TEXT_SIZE, text);
	}

	@Override
	public void drawText(int x, int y, int size, String text) {
		textPaint.setTextSize(size);
		// y is the text's baseline, as Canvas.drawText defines it, not its top.
		canvas.drawText(text, x, y, textPaint);
	}

	// The alignment holds for this text only
	@Override
	public void drawText(int x, int y, int size, String text, Paint.Align align) {
		// The caller's alignment is saved and put back afterwards, so a setTextAlign choice
		// survives this call.
		Paint.Align textAlign = textPaint.getTextAlign();
		textPaint.setTextAlign(align);
		drawText(x, y, size, text);
		textPaint.setTextAlign(textAlign);
	}

	// Each line of text (split at \n) is drawn fontSize below the one before
	@Override
	public void drawMultiLineText(int x, int y, int fontSize, String text) {
		// split drops trailing empty strings, so a final newline adds no line. Empty lines in the
		// middle still take up a row.
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++) {
			// Line spacing equals the font size. For example, size 60 at y 300 puts the baselines
			// at 300 and 360.
			drawText(x, y + i * fontSize, fontSize, lines[i]);
		}
	}

	@Override
	public void setTextFont(Typeface typeface) {
		textPaint.setTypeface(typeface);
	}

	@Override
	public void setTextColor(int color) {
		textPaint.setColor(color);
	}

	@Override
	public void setTextAlign(Paint.Align align) {
		textPaint.setTextAlign(align);
	}

	@Override
	public int measureText(int fontSize, String text) {
		textPaint.setTextSize(fontSize);
		// Sets the size on the shared text paint as a side effect. The width is cut down to an
		// int.
		return (int) textPaint.measureText(text);
	}


	// *****************************************************************************
	// Frame buffer and captures
	// *****************************************************************************

	@Override
	public int getWidth() {
		return frameBuffer.getWidth();
	}

	@Override
	public int getHeight() {
		return frameBuffer.getHeight();
	}

	@Override
	public Canvas getCanvas() {
		return canvas;
	}

	// Returns a new Pixelmap of what was just drawn
	@Override
	public Pixelmap getScreenCapture() {
		// Each call makes a new, immutable copy that later drawing does not change. It is labelled
		// RGB565, which matches the RGB_565 frame the activity creates.
		return new JRSPixelmap(frameBuffer.copy(frameBuffer.getConfig(), false), PixelmapFormat.RGB565);
	}

	// Keeps what was just drawn for drawScreenCapture
	@Override
	public void captureScreen() {
		// Copies the frame into the kept bitmap. drawScreenCapture can then bring it back even
		// after the frame has been redrawn.
		new Canvas(capture).drawBitmap(frameBuffer, 0, 0, null);
	}

	@Override
	public void drawScreenCapture() {
		canvas.drawBitmap(capture, 0, 0, null);
	}

}
