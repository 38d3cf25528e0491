/*
 * Plays a frame animation by stepping the sprite's source rectangle through an array of atlas
 * rectangles, one frame each time the accumulated update time reaches the per-frame length.
 * start() rewinds to frame 0 and plays. update() must run each tick and returns whether it did.
 */
package uk.telnetor.nomnombeta;

import android.graphics.Rect;

import uk.dralaren.interfaces.Pixelmap;

public class AnimatedSprite extends Sprite {

	private boolean isPlaying = false;
	private float timer = 0f;
	private int currentFrame = 0, numOfFrames;
	private float tickLength;
	boolean isLooping = true;
	
	private Rect[] frames;
	boolean dynamicSize = false;
	
	//Constructor
	public AnimatedSprite(Pixelmap image, int x, int y, float playLength, Rect[] frames) {
		// Use super constructor to create sprite from first image frame
		super(image, frames[0], x, y);
		this.frames = frames;
		
		this.numOfFrames = frames.length;	
		// Per-frame time splits the play length evenly, so 1.0 over 4 frames gives 0.25. frames
		// must be non-empty, since frames[0] seeds the sprite.
		tickLength = playLength / frames.length;
	}

	public boolean update (float deltaTime) {
		boolean updated = false;
		
		if (isPlaying) {
			if (timer >= tickLength) {
				
				timer = 0f;
				currentFrame++;
				
				if (currentFrame >= numOfFrames) {
					currentFrame = 0;
					// A non-looping run stops here and returns false, and sourceRect still holds
					// the last frame shown.
					if (!isLooping) {
						isPlaying = false;
						return updated;
					}
				}
				if (!dynamicSize) {
					this.sourceRect = frames[currentFrame];
				} else {
					// Moves the corner to the current centre and swaps the frame, then backs off
					// by half the size read after setSource, which keeps the centre fixed.
					destRect.left += getWidth()/2;
					destRect.top += getHeight()/2;
					setSource(frames[currentFrame]);
					setX(destRect.left - getWidth()/2);
					setY(destRect.top - getHeight()/2);
				}
			}
			timer +=deltaTime;
			updated = true;
		}
		return updated;
	}
	
	
	public boolean isPlaying() {
		return isPlaying;
	}
	
	public void setAnimationTime(float playLength) {
		tickLength = playLength / numOfFrames;
	}
	
	/**
	 * tickLength is not recomputed here, so call setAnimationTime after this for the new count to
	 * set the per-frame time.
	 */
	public boolean setFrameCount(int frameCount) {
		if (frameCount > frames.length) {
			return false;
		} else {
			this.numOfFrames = frameCount;
			return true;
		}
	}
	
	public boolean setStaticFrame(int frame) {
		if (frame < frames.length) {
			isPlaying = false;
			currentFrame = frame;
			this.sourceRect = frames[currentFrame];	
			return true;
		} else {
			return false;
		}
	}

	public void start() {
		isPlaying = true;
		currentFrame = 0;
		this.sourceRect = frames[currentFrame];	
		timer = 0f;
	}
	
	public void stop() {
		isPlaying = false;
	}
	
	
}
