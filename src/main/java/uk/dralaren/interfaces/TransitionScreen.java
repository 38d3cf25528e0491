/*
 * Base for a timed switch between two screens: the constructor renders each screen once and keeps
 * a Pixelmap capture of each for subclasses to draw in present.
 */
package uk.dralaren.interfaces;

public abstract class TransitionScreen extends Screen {
	
	protected Graphics graphics;
	protected float time = 0;
	protected float endTime;
	protected Pixelmap startPixelmap;
	protected Pixelmap endPixelmap;
	
	Screen endScreen;
	
	public TransitionScreen(Game game, Screen startScreen, Screen endScreen, float endTime) {
		super(game);
		
		this.endScreen = endScreen;
		this.endTime = endTime;
		graphics = game.getGraphics();
		
		startScreen.present(0);
		startPixelmap = graphics.getScreenCapture();
		endScreen.present(0);
		endPixelmap = graphics.getScreenCapture();
		
	}

	@Override
	public void update(float deltaTime) {

		game.getInput().getKeyEvents();
		game.getInput().getTouchEvents();
		
		time += deltaTime;
		
		// endTime uses deltaTime's units; with endTime 0.5 and frames of 0.2, the switch happens
		// on the third update, at 0.6.
		if (time >= endTime)
			game.setScreen(endScreen);
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		
	}

}
