/*
 * Animates a change between two screens over a 480x800 area: the start screen's image slides off
 * to one side while the end screen's image slides in behind it, with a translucent black bar drawn
 * at the seam. Each update sets four source and destination rects from currentPos, then advances
 * currentPos; present draws both images through those rects.
 */
package uk.telnetor.nomnombeta;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import uk.dralaren.interfaces.Game;
import uk.dralaren.interfaces.Screen;
import uk.dralaren.interfaces.TransitionScreen;

public class SlideTransitionScreen extends TransitionScreen {
	
	boolean leftToRight = false;
	float currentPos = 0f;
	float speed;
	
	Rect startSource = new Rect(0,0,480,800);
	Rect startDest = new Rect(0,0,480,800);

	Rect endSource = new Rect(0,0,480,800);
	Rect endDest = new Rect(0,0,0,800);

	public SlideTransitionScreen(Game game, Screen start, Screen end, float time, 
			boolean leftToRight) {
		super(game, start, end, time);
		
		// Pixels per unit of deltaTime, so currentPos reaches 480 after `time` has passed; e.g.
		// time 0.5 gives 960.
		speed = 480/time;
		this.leftToRight = leftToRight;
		if (!leftToRight){
			// Right to left: the end image starts as a zero-width strip at the right edge.
			endDest.left = 480;
			endDest.right = 480;
		}
		
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAlpha(200);
		
	}

	Paint paint;

	@Override
	public void update(float deltaTime) {
		if (leftToRight){
			// E.g. currentPos 120: start columns 0-360 are drawn at 120-480, and end columns
			// 360-480 at 0-120.
			startSource.right = 480-(int)currentPos;
			startDest.left = (int)currentPos;
		
			endSource.left = 480-(int)currentPos;
			endDest.right = (int)currentPos;
		}else{
			startSource.left = (int)currentPos;
			startDest.right = 480-(int)currentPos;
		
			endSource.right = (int)currentPos;
			endDest.left = 480-(int)currentPos;
		}
		
		// The rects use the position from before this frame's advance, so the first frame shows
		// the start screen whole.
		super.update(deltaTime);
		
		currentPos += speed * deltaTime;
	}

	@Override
	public void present(float deltaTime) {
		graphics.drawPixelmap(startPixelmap, startSource, startDest);
		graphics.drawPixelmap(endPixelmap,endSource, endDest);
		
		// The bar follows the seam, at currentPos or at 480 minus currentPos.
		if (leftToRight)
			graphics.drawRect((int)currentPos-5, 0, 10, 810, paint);
		else
			graphics.drawRect(485-(int)currentPos, 0, 10, 810, paint);
	}

}
