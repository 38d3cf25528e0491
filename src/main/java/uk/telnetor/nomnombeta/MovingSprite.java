/*
 * A Sprite that keeps a float position next to its integer destRect, so small per-frame moves can
 * add up while drawing uses whole pixels. Every setter moves destRect while keeping its width and
 * height, and getX and getY return the stored float rather than destRect.
 */
package uk.telnetor.nomnombeta;

import android.graphics.Rect;

import uk.dralaren.interfaces.Pixelmap;

public class MovingSprite extends Sprite {
    private float xPos = 0;
    private float yPos = 0;

    int velX = 0;
    int velY = 0;
    boolean isLive = false;

    public MovingSprite(Pixelmap image, Rect sourceRect) {
        super(image, sourceRect, 0, 0);
    }

    /**
     * setX and setY run after super so xPos and yPos match the start position; the two-argument
     * constructor leaves them at 0, matching (0, 0).
     */
    public MovingSprite(Pixelmap image, Rect source, int x, int y) {
        super(image, source, x, y);
        setX(x);
        setY(y);
    }

    public MovingSprite(Pixelmap image, Rect source, int x, int y, int _velX, int _velY) {
        this(image, source, x, y);
        velX = _velX;
        velY = _velY;
    }

    @Override
    public void setX(int _xPos) {
        xPos = _xPos;
        // right is computed from the current width before left moves; setting left first would
        // change width() and shrink or grow the rect.
        destRect.right = destRect.width() + _xPos;
        destRect.left = _xPos;
    }

    @Override
    public void setY(int _yPos) {
        yPos = _yPos;
        destRect.bottom = destRect.height() + _yPos;
        destRect.top = _yPos;
    }

    public void setX(float _xPos) {
        xPos = _xPos;
        // The cast truncates toward zero: 12.7 gives left 12 and -0.5 gives 0, while getX still
        // returns the exact float.
        destRect.right = (int) _xPos + destRect.width();
        destRect.left = (int) _xPos;
    }

    public void setY(float _yPos) {
        yPos = _yPos;
        destRect.bottom = (int) _yPos + destRect.height();
        destRect.top = (int) _yPos;
    }

    public float getX() {
        return xPos;
    }

    public float getY() {
        return yPos;
    }
}
