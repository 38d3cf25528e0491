/*
 * Plays or unloads one sound held in a shared SoundPool, identified by the id the pool returned
 * for it.
 */
package uk.dralaren.implementation;

import android.media.SoundPool;

import uk.dralaren.interfaces.SoundByte;

// ******************************************************************************************
//
// Android Implementation of the SoundByte interface
//
// ******************************************************************************************

public class JRSSoundByte implements SoundByte {

	SoundPool soundPool;
	int soundId;

	public JRSSoundByte(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	// *****************************************************************************
	// Play the sound once at the given volume (0.0 - 1.0)
	// *****************************************************************************

	@Override
	public void play(float volume) {
		// The arguments are: the same volume on left and right, priority 0, loop 0 (play once) and
		// rate 1 (normal speed).
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	@Override
	public void dispose() {
		// Unloads only this sound and leaves the pool and its other sounds in place.
		soundPool.unload(soundId);
	}

}
