package uk.dralaren.interfaces;

// ******************************************************************************************
//
// Interface to platform dependent implementations of the Music playing class
//
// ******************************************************************************************

public interface Music {
	
	// Interface to the music object and functions
	
	public void play();
	public void stop();
	public void pause();
	public void setLooping(boolean looping);
	public void setVolume(float volume);
	public boolean isPlaying();
	/**
	 * In JRSMusic this means not prepared, so it is also true until the player's onPrepared has
	 * run.
	 */
	public boolean isStopped();
	public boolean isLooping();
	public void dispose();
	
}
