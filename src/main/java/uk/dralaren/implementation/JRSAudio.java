/*
 * Loads audio from the app's asset files for the game: longer tracks become JRSMusic objects, each
 * with its own player, while short effects are decoded into one SoundPool shared by every
 * JRSSoundByte this instance creates. The constructor sets the asset manager and pool that both
 * factory methods use. Either factory logs and then throws an unchecked RuntimeException when the
 * asset can't be opened, so callers never receive null.
 */
package uk.dralaren.implementation;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;

import uk.dralaren.interfaces.Audio;
import uk.dralaren.interfaces.Music;
import uk.dralaren.interfaces.SoundByte;

// ******************************************************************************************
//
// Android Implementation of the Audio interface
//
// ******************************************************************************************

public class JRSAudio implements Audio {
	
	AssetManager assets;
	SoundPool soundPool;

	// *****************************************************************************
	// Class Constructor
	// *****************************************************************************	
	
	public JRSAudio(Activity activity) {
		
		// Set game activity volume control to the music stream
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		assets = activity.getAssets();
		
		// Up to 20 streams from this pool can sound at once, all on the music stream, so the
		// volume keys set above also govern effects.
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}
	
	
	// *****************************************************************************
	// Returns new Music object from resource
	// *****************************************************************************	
	
	@Override
	public Music newMusic(String filename) {
		
		// Load music resource into an asset file descriptor
		
		try (AssetFileDescriptor aFD = assets.openFd(filename)) {
			// The descriptor is closed by the try block once this returns, so JRSMusic must use it
			// within its constructor, which it does by setting the data source and preparing
			// there.
			return new JRSMusic(aFD);
		} 
		catch (IOException e) {
			
			Log.d("AUDIO", "Can't load music: " + filename);
			throw new RuntimeException("Couldn't load music ' " + filename + " ' ");
		}
	}

	// *****************************************************************************
	// Returns new SoundByte object from resource
	// *****************************************************************************	
	
	@Override
	public SoundByte newSoundByte(String filename) {
		
		int soundId = 0;
		
		try (AssetFileDescriptor aFD = assets.openFd(filename)) {
			// From here on the sound is identified by the returned id rather than the descriptor;
			// the second argument is the load priority.
			soundId = soundPool.load(aFD, 0);
			
			return new JRSSoundByte(soundPool, soundId);
		} 
		catch (IOException e) {
			
			Log.d("AUDIO", "Can't load sound: " + filename);
			throw new RuntimeException("Couldn't load sound ' " + filename + " ' ");
		}
	}

}
