package uk.telnetor.nomnombeta;

import android.graphics.Typeface;

import uk.dralaren.interfaces.Music;
import uk.dralaren.interfaces.Pixelmap;
import uk.dralaren.interfaces.SoundByte;

/**
 * Every field stays null until assigned. The audio methods below dereference four tracks, so those
 * must be loaded before either is called.
 */
public class Assets {
	public static Music nom_track;
	public static Music speedy_track;
	public static Music kiddy_track;
	public static Music chill_track;
	public static Music game_track;
	/**
	 * current_track and nom_track are not changed by setGameAudioOn or setGameAudioOff.
	 */
	public static Music current_track;	// Loaded track
	public static SoundByte splatClip;
	public static SoundByte meowClip;
	public static SoundByte eatClip;	// Eat sound
	public static SoundByte explosion_clip;
	
	// Main screen images
	public static Pixelmap main_background; // Main Screen background image (full screen)
	
	// Menu screen fonts
	public static Typeface MVBOLI;
	public static Typeface SHOWG;
	
	// Game screen images.
	public static Pixelmap cat_atlas; 		// Cat sprite atlas (animation images for cat) 
	public static Pixelmap cat_heads;		// Cat heads
	public static Pixelmap object_atlas; 	// Object sprite atlas
	public static Pixelmap opaque_UI; 		// UI backgrounds 
	public static Pixelmap transparent_icons; // UI icons (png)
	public static Pixelmap ready_header; 	// Ready title graphic
	public static Pixelmap ready_instructions; // Instructions graphic
	public static Pixelmap game_over_screen; // Game over overlay panel
	public static Pixelmap pause_screen;	 // Game paused overlay panel.
	/**
	 * Fixed at four slots, indices 0 to 3.
	 */
	public static Pixelmap[] twist_background = new Pixelmap[4]; // Background images for twist mode.
	public static Pixelmap credits_background; // Background image for credits screen
	public static Pixelmap high_score_background;// Background image for high score screen
	public static Pixelmap high_score_overlay;// High Score overlay screen
	public static Pixelmap cloud_background;// Background image for cloud mode
	public static Pixelmap ice_background;// Background image for ice mode
	public static Pixelmap coffee_background;
	
	//Set audio on
	public static void setGameAudioOn() {
		// Set each music track to max volume (0.0 - 1.0)
		Assets.game_track.setVolume(1f);
		Assets.speedy_track.setVolume(1f);
		Assets.kiddy_track.setVolume(1f);
		Assets.chill_track.setVolume(1f);
	}
	
	//Set audio off
	public static void setGameAudioOff() {
		// Mute each music track
		Assets.game_track.setVolume(0f);
		Assets.speedy_track.setVolume(0f);
		Assets.kiddy_track.setVolume(0f);
		Assets.chill_track.setVolume(0f);
	}	
	
}
