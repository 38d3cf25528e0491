/*
 * The player's cat, drawn as five sprites cut from Assets.cat_atlas and laid out around a float
 * position on each update. thrustUp switches to the red engine and fast blades and subtracts the
 * thrust from velY at most once per frame, because draw clears upPending after falling back to the
 * green engine and slow blades when no thrust came. feed plays the eating animation and resizes
 * the body by the weight gained so far, recomputing the bounds, collision radius and body image.
 * Position is set from outside through setX and setY and takes effect at the next update.
 */
package uk.telnetor.nomnombeta;

import android.graphics.Rect;

import uk.dralaren.interfaces.Graphics;
import uk.dralaren.interfaces.Pixelmap;

public class PlayerObject {

    private static final int START_SIZE = 60;

    private float upwardThrust = Settings.DEFAULT_THRUST;

    private float xPos = 0;
    private float yPos = 0;

    Pixelmap catAtlas = Assets.cat_atlas;
    private AnimatedSprite blades = new AnimatedSprite(catAtlas, 0, 0, 0.1f, new Rect[]{
            ImageConfig.BLADES_FULL,
            ImageConfig.BLADES_MEDIUM,
            ImageConfig.BLADES_SMALL
    });

    private AnimatedSprite head = new AnimatedSprite(catAtlas, 0, 0, 0.5f, new Rect[]{
            ImageConfig.CAT_HEAD_EAT1,
            ImageConfig.CAT_HEAD_EAT2,
            ImageConfig.CAT_HEAD_CONFUSED,
            ImageConfig.CAT_HEAD_HAPPY
    });

    private Sprite engine = new Sprite(catAtlas, ImageConfig.ENGINE_RED, 0, 0);
    private Sprite body = new Sprite(catAtlas, ImageConfig.CAT_BODY_SMALL, 0, 0);
    private Sprite arms = new Sprite(catAtlas, ImageConfig.CAT_ARMS_DOWN, 0, 0);

    /**
     * Set by thrustUp and cleared at the end of every draw, which caps thrust at one per frame and
     * tells draw whether to return to the idle look.
     */
    boolean upPending = false;
    float extraWeight = 0;

    private static final int FEED_TIME = 2;
    /**
     * Seconds since the last feed, with -1 meaning stopped; it starts at 0, so the head is also
     * set to the happy frame 2 s after construction.
     */
    float feedTick = 0;

    float velX = 0;
    float velY = 0;

    int fullHeight;
    int fullWidth;

    private float bodyRadius;
    private int catImageSize = 0;	//0 = small body image, 1 = large body image

    public PlayerObject(int x, int y) {
        blades.start();
        blades.dynamicSize = true;
        head.setFrameCount(2);
        head.setStaticFrame(2);
        xPos = x;
        yPos = y;
        body.setHeight(START_SIZE);
        body.setWidth(START_SIZE);
        updateBody();
        // Measured from the top y to the bottom of the arms, so updateBody must place the sprites
        // first.
        fullHeight = arms.destRect.bottom - y;
        fullWidth = START_SIZE;
        // 28 follows the same rule as feed: 60 / 2 - 2.
        bodyRadius = 28;    //for default size of the body (60x60)
    }

    public void draw(Graphics graphics) {
        graphics.drawPixelmap(catAtlas, body.sourceRect, body.destRect);
        graphics.drawPixelmap(catAtlas, arms.sourceRect, arms.destRect);
        graphics.drawPixelmap(catAtlas, head.sourceRect, head.destRect);
        graphics.drawPixelmap(catAtlas, blades.sourceRect, blades.destRect);
        graphics.drawPixelmap(catAtlas, engine.sourceRect, engine.destRect);
        // A thrust frame is drawn red; the switch back to green and slow blades happens after the
        // first frame drawn without thrust.
        if (!upPending) {
            engine.setSourceStatic(ImageConfig.ENGINE_GREEN);
            blades.setAnimationTime(0.8f);
        }
        upPending = false;
    }

    public void update(float deltaTime) {
        updateBody();
        blades.update(deltaTime);
        head.update(deltaTime);

        if (feedTick >= 0) {
            feedTick += deltaTime;
        }

        if (feedTick > FEED_TIME) {
            feedTick = -1f;
            head.setStaticFrame(2);
        }
    }

    public void thrustUp() {
        if (!upPending) {
            blades.setAnimationTime(0.1f);
            engine.setSourceStatic(ImageConfig.ENGINE_RED);
            // Subtracting moves the cat up, since y grows downward: the body is placed 34 below
            // the blades.
            velY -= upwardThrust;
            upPending = true;
        }
    }

    public void feed(float extraWeight_increase) {
        head.start();
        feedTick = 0;
        // A zero increase only replays the eating animation. Otherwise weight accumulates, clamped
        // at 0 so the body never drops below 60. Example: extraWeight 45 gives a 105x105 body,
        // bodyRadius 105 / 2 - 2 = 50, and since 105 is over 100 the large image is chosen; back
        // at 100 or less the small one returns.
        if (extraWeight_increase != 0) {
            extraWeight += extraWeight_increase;
            if (extraWeight < 0) {
                extraWeight = 0;
            }
            body.setHeight(START_SIZE + (int) extraWeight);
            body.setWidth(body.getHeight());
            fullHeight = Math.max(arms.destRect.bottom, body.destRect.bottom) - (int) yPos;
            fullWidth = body.getWidth();

            bodyRadius = (fullWidth / 2) - 2;

            updateBody();

            if (catImageSize == 0) {
                if (fullWidth > 100) {
                    body.setSourceStatic(ImageConfig.CAT_BODY_LARGE);
                    catImageSize = 1;
                }
            } else if (catImageSize == 1) {
                if (fullWidth < 101) {
                    body.setSourceStatic(ImageConfig.CAT_BODY_SMALL);
                    catImageSize = 0;
                }
            }
        }
    }

    public void setX(float x) {
        xPos = x;
    }

    public void setY(float y) {
        yPos = y;
    }

    /**
     * Returns the blades' rect, the topmost sprite of the figure.
     */
    public Rect getHeadRect() {
        return blades.getRect();
    }

    public Rect getBodyRect() {
        return body.getRect();
    }

    public float getX() {
        return xPos;
    }

    public float getY() {
        return yPos;
    }

    public float getBodyRadius() {
        return bodyRadius;
    }

    /**
     * The body is placed first, 34 below yPos, because every other sprite is centred on its centre
     * x: blades at yPos, engine 15 below, head on the body's top and arms 12 below the head.
     */
    private void updateBody() {
        body.setX((int) xPos);
        body.setY((int) yPos + 34);
        int centerX = body.getCenterX();
        blades.setX(centerX - (blades.getWidth() / 2));
        blades.setY((int) yPos);
        engine.setX(centerX - 30);
        engine.setY((int) yPos + 15);
        head.setX(centerX - 24);
        head.setY(body.destRect.top);
        arms.setX(centerX - 35);
        arms.setY(head.destRect.top + 12);
    }
}
