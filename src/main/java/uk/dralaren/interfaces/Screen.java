/*
 * Base for each game screen: it keeps the Game passed at construction, through which subclasses
 * reach input, graphics, audio and setScreen, and requires update and present, both given a frame
 * time, plus pause, resume and dispose.
 */
package uk.dralaren.interfaces;

// ******************************************************************************************
//
// Abstract class implementation of the Screen classes
//
// ******************************************************************************************

public abstract class Screen {
	
	protected final Game game;
	
	public Screen (Game game) {
		this.game = game;
	}
	
	public abstract void update(float deltaTime);
	
	public abstract void pause();
	
	public abstract void resume();
	
	public abstract void dispose();

	public abstract void present(float deltaTime);
}
