/*
 * Cross-fades between two screen snapshots by drawing the start image and then the end image over
 * it, with an alpha that grows with elapsed transition time.
 */
package uk.telnetor.nomnombeta;

import android.graphics.Paint;

import uk.dralaren.interfaces.Game;
import uk.dralaren.interfaces.Screen;
import uk.dralaren.interfaces.TransitionScreen;

public class FadeTransitionScreen extends TransitionScreen {
	
	float fadeAmount = 0;
	Paint paint;
	
	public FadeTransitionScreen(Game game, Screen startScreen, Screen endScreen, float transitionTime) {
		super(game, startScreen, endScreen, transitionTime);
		paint = new Paint();
		paint.setAlpha((int) fadeAmount);
	}

	/**
	 * Sets the end image's alpha to 255 times the elapsed fraction, so halfway gives 127, using
	 * time as it stands before super.update runs.
	 */
	@Override
	public void update(float deltaTime) {
		// Update paint fade amount.
		paint.setAlpha((int) (255 * (time / endTime)));
		super.update(deltaTime);
	}
	
	@Override
	public void present(float deltaTime) {
		// Draw start screen image.
		graphics.drawPixelmap(startPixelmap, 0, 0);
		// Draw end screen image in progress with fade.
		graphics.drawPixelmap(endPixelmap, 0, 0, paint);
	}
	
	
}
