/*
 * Animates a change between two screens over a 480x800 area by uncovering the end screen's image
 * vertically as the start screen's visible part shrinks. Each update sets the rects from
 * currentPos, then advances currentPos; present draws both images through those rects.
 */
package uk.telnetor.nomnombeta;

import android.graphics.Rect;

import uk.dralaren.interfaces.Game;
import uk.dralaren.interfaces.Screen;
import uk.dralaren.interfaces.TransitionScreen;

public class VerticalTransitionScreen extends TransitionScreen {
	
	boolean dropDown = false;
	float currentPos = 0f;
	float speed;
	
	Rect startSource = new Rect(0,0,480,800);
	Rect startDest = new Rect(0,0,480,800);

	Rect endSource = new Rect(0,0,480,0);
	Rect endDest = new Rect(0,800,480,800);

	
	public VerticalTransitionScreen(Game game, Screen start, Screen end, float time, 
			boolean dropDown) {
		super(game, start, end, time);
		
		// Pixels per unit of deltaTime, so currentPos reaches 800 after `time`.
		speed = 800/time;
		this.dropDown = dropDown;
		if (dropDown){
			// Drop-down: the end image starts as a zero-height strip at the top, taken from its
			// bottom edge.
			endSource.top = 800;
			endSource.bottom = 800;
			
			endDest.top = 0;
			endDest.bottom = 0;
		}
	}


	@Override
	public void update(float deltaTime) {
		
		if (dropDown){
			// E.g. currentPos 200: start rows 200-800 stay in place, and end rows 600-800 are
			// drawn at 0-200.
			startSource.top = (int)currentPos;
			startDest.top = (int)currentPos;
		
			endSource.top = 800-(int)currentPos;
			endDest.bottom = (int)currentPos;
		}else{
			// E.g. currentPos 200: start rows 0-600 stay in place, and end rows 0-200 are drawn at
			// 600-800.
			startSource.bottom = 800-(int)currentPos;
			startDest.bottom = 800-(int)currentPos;
			
			endSource.bottom = (int)currentPos;
			endDest.top = 800-(int)currentPos;
		}
		super.update(deltaTime);
		currentPos += speed * deltaTime;
	}

	@Override
	public void present(float deltaTime) {
		graphics.drawPixelmap(startPixelmap, startSource, startDest);
		graphics.drawPixelmap(endPixelmap,endSource, endDest);
	}
}
