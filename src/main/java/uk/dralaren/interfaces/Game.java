/*
 * Declares the services a running game hands to its screens: the input, file, graphics and audio
 * subsystems, the Android context and handler, ad display and exit, and getting or setting the
 * current and start screens.
 */
package uk.dralaren.interfaces;

import android.content.Context;
import android.os.Handler;

// ******************************************************************************************
//
// Interface to implementations of Game classes
//
// ******************************************************************************************

public interface Game {

	public abstract Input getInput();
	public abstract FileIO getFileIO();
	public abstract Graphics getGraphics();
	public abstract Audio getAudio();
	public abstract void setScreen(Screen screen);
	public abstract Screen getCurrentScreen();
	public abstract Screen getStartScreen();
	public abstract Context getContext();
	public abstract Handler getHandler();
	public abstract void showAd();
	public abstract void hideAd();
	public abstract void exit();
	
}
