package uk.dralaren.interfaces;

// ******************************************************************************************
//
// Interface to platform dependent implementations of the SoundByte playing class
//
// ******************************************************************************************

public interface SoundByte {

	// Interface to the sound object and functions
	
	public void play(float volume);
	/**
	 * In JRSAudio, each SoundByte holds an id in one shared SoundPool.
	 */
	public void dispose();
	
}
