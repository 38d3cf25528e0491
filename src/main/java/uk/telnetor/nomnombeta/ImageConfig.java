/*
 * Holds shared constants: source rectangles into sprite sheets given as left, top, right, bottom,
 * two colours built with Color.rgb, and a set of game-over lines. Every field is public static
 * final, so any class can read them, as HighScoreScreen does through a static import.
 */
package uk.telnetor.nomnombeta;

import android.graphics.Color;
import android.graphics.Rect;

public class ImageConfig {
	/**
	 * Width is right minus left and height is bottom minus top, so BUTTON_PAUSE is 80 by 99.
	 */
	public static final Rect BUTTON_PAUSE = new Rect(140, 0, 220, 99);
	public static final Rect BUTTON_SOUND_ON = new Rect(0, 0, 70, 100);
	public static final Rect BUTTON_SOUND_OFF = new Rect(70, 0, 140, 100);
	
	/**
	 * Cat parts come as two arm poses, two body sizes and four heads; the four heads sit side by
	 * side along the top 55 rows.
	 */
	public static final Rect CAT_ARMS_DOWN = new Rect(192, 51, 261, 125);
	public static final Rect CAT_ARMS_UP = new Rect(110, 136, 211, 194);
	public static final Rect CAT_BODY_SMALL = new Rect(110, 55, 190, 135);
	public static final Rect CAT_BODY_LARGE = new Rect(0, 55, 110, 164);
	public static final Rect CAT_HEAD_CONFUSED = new Rect(0, 0, 49, 55); // 49, 55
	public static final Rect CAT_HEAD_HAPPY = new Rect(49, 0, 97, 55);
	public static final Rect CAT_HEAD_EAT1 = new Rect(97, 0, 145, 55);
	public static final Rect CAT_HEAD_EAT2 = new Rect(145, 0, 192, 55);
	
	public static final Rect ENGINE_RED = new Rect(193, 26, 252, 50);
	public static final Rect ENGINE_GREEN = new Rect(193, 1, 252, 25);
	
	/**
	 * The three blade frames share a 15-pixel height and shrink in width: 91, 71, then 37.
	 */
	public static final Rect BLADES_FULL = new Rect(0, 166, 91, 181); // 91, 15
	public static final Rect BLADES_MEDIUM = new Rect(0, 182, 71, 197);
	public static final Rect BLADES_SMALL = new Rect(72, 182, 109, 197);
	
	public static final Rect UI_READY = new Rect(0, 0, 256, 132);
	public static final Rect UI_LOADING = new Rect(0, 132, 287, 198);
	public static final Rect UI_THRUST_PRESSED = new Rect(0, 140, 95, 235);
	public static final Rect UI_BOTTOM_BAR = new Rect(0, 0, 480, 140);
	public static final Rect UI_CONGRATULATIONS = new Rect(95, 140, 475, 195);
	public static final Rect UI_EDIT_ICON = new Rect(95, 195, 170, 245);
	public static final Rect UI_CREDITS_TOP = new Rect(0, 240, 335, 251);
	public static final Rect UI_CREDITS_BOTTOM = new Rect(0, 251, 301, 265);
	/**
	 * Indexed by rank 0 to 9, one per table row. HighScoreScreen draws them from
	 * Assets.transparent_icons into a 35 by 30 destination, so each one is scaled to fit.
	 */
	public static final Rect[] UI_NUMBERS = {
		new Rect(0, 100, 79, 169),
		new Rect(79, 100, 159, 169),
		new Rect(159, 100, 239, 169),
		new Rect(239, 99, 309, 169),
		new Rect(309, 100, 380, 169),
		new Rect(0, 170, 69, 239),
		new Rect(70, 170, 139, 239),
		new Rect(140, 170, 209, 239),
		new Rect(210, 170, 280, 239),
		new Rect(280, 170, 350, 239)
	};
	
	/**
	 * Drawn from Assets.high_score_overlay; each link source is 110 wide, the same width as the
	 * link destinations in HighScoreScreen.
	 */
	public static final Rect HS_SCORE_TITLE = new Rect(0, 0, 292, 45);
	public static final Rect HS_SIZE_TITLE = new Rect(0, 46, 286, 87);
	public static final Rect HS_TIME_TITLE = new Rect(0, 88, 293, 130);
	public static final Rect HS_SCORE_LINK = new Rect(186, 132, 296, 179);
	public static final Rect HS_SIZE_LINK = new Rect(186, 181, 296, 229);
	public static final Rect HS_TIME_LINK = new Rect(186, 230, 296, 278);
	public static final Rect HS_SCORE_CAT = new Rect(0, 131, 184, 200);
	
	/**
	 * Three burger frames of the same size, laid side by side in one 30-pixel row.
	 */
	public static final Rect[] OBJECT_BURGER = {
		new Rect(0, 0, 30, 30),
		new Rect(30, 0, 60, 30),
		new Rect(60, 0, 90, 30)
	};
	public static final Rect OBJECT_ICECREAM = new Rect(90, 0, 119, 30);
	public static final Rect OBJECT_LETTUCE = new Rect(30, 30, 60, 59);
	public static final Rect OBJECT_BOMB = new Rect(90, 30, 119, 60);
	public static final Rect OBJECT_COFFEE = new Rect(60, 30, 90, 59);
	public static final Rect OBJECT_SWEET = new Rect(0, 30, 30, 59);
	
	/**
	 * Color.rgb makes fully opaque values; HighScoreScreen uses COLOR_PRESSED with a separate
	 * alpha of 128 for touch highlights and COLOR_CHEESE_YELLOW for table text.
	 */
	public static final int COLOR_PRESSED = Color.rgb(128, 128, 128);
	public static final int COLOR_CHEESE_YELLOW = Color.rgb(255, 247, 153);
	
	/**
	 * Twenty-one short lines; some contain a newline character that splits them in two.
	 */
	public static final String[] TEXT_GAME_OVER_MESSAGE = {
		"Next Time\nEat Burgers!",
		"Try Again!",
		"Nom Nom\nGone Gone!",
		"Bombs Aren't\nFood!",
		"Next Time\nDon't Die!",
		"Poor Kitty!",
		"BOOOOM!",
		"Crazy Fool!",
		"You Died :(",
		"Ouch!",
		"You Can Do It!",
		"MeOUCH!!",
		"Bad Kitty!",
		"So Close!",
		"You're\nGetting There!",
		"Almost!",
		"Good Try!",
		"You Can't Has!",
		"8 Lives Left!",
		"That wasn't\nCheeseburger!",
		"Just a lil\nbit longer!"
	};
	
}
