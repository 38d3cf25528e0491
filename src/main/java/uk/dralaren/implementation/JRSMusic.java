package uk.dralaren.implementation;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import uk.dralaren.interfaces.Music;

// ******************************************************************************************
//
// Android Implementation of the Music interface
//
// ******************************************************************************************

public class JRSMusic implements Music, MediaPlayer.OnCompletionListener, 
							     MediaPlayer.OnPreparedListener, 
								 MediaPlayer.OnSeekCompleteListener {
	
	/**
	 * isPrepared is written under this object's lock. seekToStart and isPlayQueued carry a
	 * deferred play through onPrepared and onSeekComplete.
	 */
	MediaPlayer mediaPlayer;
	boolean isPrepared;
	boolean seekToStart;
	boolean seekToEnd;
	boolean isPlayQueued;
	
	// *****************************************************************************
	// Class Constructor
	// *****************************************************************************	
	
	public JRSMusic(AssetFileDescriptor aFD) {
		
		mediaPlayer = new MediaPlayer();
		
		// Instance initialisation
		
		try {
			
			// The offset and length are required because the descriptor points into the packed
			// asset file, not at the start of this track.
			mediaPlayer.setDataSource(aFD.getFileDescriptor(), aFD.getStartOffset(), aFD.getLength());
			isPrepared = false;
			seekToStart = false;
			seekToEnd = false;
			isPlayQueued = false;
			
			// Register event listeners to detect when the music has finished
			// and also when it has been prepared by a prepare call (enable playback as well as to restart from beginning)
			
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			
			// Prepare the media player for playback
			
			mediaPlayer.prepare();
			
		} 
		catch (Exception e) {
			
			// Pass the exception including error message back up the line to caller
			
			throw new RuntimeException("Couldn't load music " + e.getMessage());
		}
		
	}	
		
	// *****************************************************************************
	// Play the music
	// *****************************************************************************

	@Override
	public void play() {
		
		// An early return while already playing means repeated play calls do nothing.
		if(mediaPlayer.isPlaying())
			return;
		
		try {
			// The lock covers the isPrepared check and the queue flags, which the media callbacks
			// also change.
			synchronized(this) {
				
				// if not yet prepared queue play command for later
				
				if (!isPrepared) {
					// When not prepared, for example after stop, play is deferred: onPrepared
					// rewinds to 0 because seekToStart is set, then onSeekComplete clears the
					// queue and calls play again, which now starts.
					isPlayQueued = true;
					seekToStart = true;
					mediaPlayer.prepare();
				}
				else {
					mediaPlayer.start();
				}
			}
				
		} 
		
		catch (IllegalStateException e) {
			// An invalid player state is only logged, so this play request is simply dropped.
			e.printStackTrace();
		}		
		
		catch (IOException e) {
			e.printStackTrace();
			stop();
		}
	}
	
	
	// *****************************************************************************
	// Stop the music
	// *****************************************************************************

	@Override
	public void stop() {
		
		// Only a prepared player is stopped. Clearing isPrepared makes the next play prepare again
		// and start from the beginning.
		if(isPrepared) {
			mediaPlayer.stop();
			synchronized (this) {
				isPrepared = false;
			}
		}		
	}
	
	
	// *****************************************************************************
	// Pause the music
	// *****************************************************************************

	@Override
	public void pause() {
		
		// Pausing music that is prepared but not playing stops it instead, so isStopped then
		// returns true.
		if(isPrepared) {
			if(mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				synchronized (this) {
					isPrepared = true;
				}
			}
			else {
				stop();
			}
		}		
	}	

	
	// *****************************************************************************
	// Set the music to loop continuously or not
	// *****************************************************************************
	
	@Override
	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);		
	}

	
	// *****************************************************************************
	// Set the music volume level
	// *****************************************************************************
	
	@Override
	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);		
	}

	
	// *****************************************************************************
	// Returns true if music is playing else false
	// *****************************************************************************
	
	@Override
	public boolean isPlaying() {		
		return mediaPlayer.isPlaying();
	}

	
	// *****************************************************************************
	// Returns true if music is stopped else false
	// *****************************************************************************
	
	@Override
	public boolean isStopped() {
		// Stopped means not prepared. It stays true until onPrepared has run.
		return !isPrepared;
	}

	
	// *****************************************************************************
	// Returns true if music is looping else false
	// *****************************************************************************
	
	@Override
	public boolean isLooping() {
		return mediaPlayer.isLooping();
	}

	
	// *****************************************************************************
	// Clear up the music object elements
	// *****************************************************************************
	
	@Override
	public void dispose() {
		// After release, any further call on this object's player throws IllegalStateException.
		mediaPlayer.release();		
	}
	
	
	// *****************************************************************************
	// When playback of the music has completed handler
	// *****************************************************************************
	
	@Override
	public void onCompletion(MediaPlayer player) {
		
		// This is set before prepare so that the resulting onPrepared rewinds to 0 rather than
		// starting a queued play.
		seekToStart = true;
		
		try {
			// A completed player must be stopped before it can be prepared again.
			mediaPlayer.stop();
			mediaPlayer.prepare();
		}
		
		catch (IOException e) {
			
			// if something goes wrong catch the exception then seek to start 
			
			e.printStackTrace();
			// If prepare fails, the rewind is done directly.
			mediaPlayer.seekTo(0);
		}		
	}

	
	// *****************************************************************************
	// When the music has been prepared handler. Calls play if music play command
	// has been queued or seeks to start position of the track if seek to start 
	// has been set.
	// *****************************************************************************
	
	@Override
	public void onPrepared(MediaPlayer player) {
		
		synchronized (this) {
			isPrepared = true;
		}
		
		// Order matters: a pending seek wins over a queued play, and onSeekComplete starts that
		// play once the seek finishes.
		if (seekToStart)
			mediaPlayer.seekTo(0);	
		else if (seekToEnd)
			mediaPlayer.seekTo(mediaPlayer.getDuration());	
		else if (isPlayQueued) {
			// The flag is cleared first; isPrepared is now true, so play starts playback instead
			// of queueing again.
			isPlayQueued = false;
			play();
		}
		
	}

	
	// *****************************************************************************
	// When seek to sound completes handler. If play command is queued 
	// then clear the flag and play the music
	// *****************************************************************************
	
	@Override
	public void onSeekComplete(MediaPlayer player) {
		
		// Both seek flags are cleared whatever the seek was for, so a later onPrepared will not
		// repeat it.
		synchronized (this) {
			seekToStart = false;
			seekToEnd = false;
			
			if(isPlayQueued) {
				isPlayQueued = false;
				// play takes this same lock again on the same thread, which Java monitors allow.
				play();
			}
		}		
	}

}
