/*
 * Slides from one screen's image to the next horizontally over transitionTime. The seam between
 * the two images moves across the 480-pixel width at a constant speed, and a thin shaded band is
 * drawn beside it. startPixelmap, endPixelmap and graphics come from the parent class.
 */
package uk.telnetor.nomnombeta;

import static android.graphics.Color.BLACK;

import android.graphics.Paint;
import android.graphics.Rect;

import uk.dralaren.interfaces.Game;
import uk.dralaren.interfaces.Screen;
import uk.dralaren.interfaces.TransitionScreen;

public class HorizontalTransitionScreen extends TransitionScreen {
	boolean leftToRight = false;
	float currentPos = 0;
	Rect startSource = new Rect(0, 0, 480, 800);
	Rect startDest = new Rect(0, 0, 480, 800);
	Rect endSource = new Rect(0, 0, 480, 800);
	Rect endDest = new Rect(0, 0, 0, 800);
	float speed;
	Paint paint;

	public HorizontalTransitionScreen(Game game, Screen startScreen, Screen endScreen, float transitionTime, boolean lr) {
		super(game, startScreen, endScreen, transitionTime);
		// Pixels per unit of deltaTime; with transitionTime 0.5 the seam moves 960 pixels per
		// unit.
		speed = 480 / transitionTime;
		leftToRight = lr;
		// For right-to-left, the end image starts as a zero-width strip at the right edge.
		if(!lr) {
			endDest.left = 480;
			endDest.right = 480;
		}
		paint = new Paint();
		paint.setColor(BLACK);
		paint.setAlpha(40);
	}

	@Override
	public void update(float deltaTime) {
		// The rectangles use currentPos from before this frame's advance, while present's band
		// uses the advanced value, so the band leads the images by one step.
		if(leftToRight) {
			startSource.right = 480 - (int)currentPos;
			startDest.left = (int)currentPos;
			endSource.right =  (int)currentPos;
			endDest.right = (int)currentPos;
		} else {
			startSource.right = 480 - (int)currentPos;
			startDest.right = 480 - (int)currentPos;
			endSource.right =  (int)currentPos;
			endDest.left = 480 - (int)currentPos;
		}
		super.update(deltaTime);
		currentPos += speed * deltaTime;
	}
	
	@Override
	public void present(float deltaTime) {
		graphics.drawPixelmap(startPixelmap, startSource, startDest);
		graphics.drawPixelmap(endPixelmap, endSource, endDest);
		// The translucent black band sits just left of the seam when moving right and just right
		// of it otherwise.
		if(leftToRight) {
			graphics.drawRect((int)currentPos-10, 0, 10, 810, paint);
		} else {
			graphics.drawRect(480-(int)currentPos, 0, 10, 810, paint);
		}
	}
}
