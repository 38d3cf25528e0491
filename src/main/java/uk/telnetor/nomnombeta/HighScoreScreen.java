/*
 * Shows one of three ten-row high score tables (score, size or time) on a 480-wide layout and
 * switches between them by touch. present draws the chosen table and its two link buttons once,
 * then captures the screen. After that it only repaints the capture plus a translucent highlight
 * over the area update last marked as pressed. Releasing on a link hands control to a fade
 * transition into a new instance in the neighbouring mode, and releasing in the bottom-left corner
 * returns to the main screen.
 */
package uk.telnetor.nomnombeta;

import static android.graphics.Color.BLACK;
import static uk.telnetor.nomnombeta.ImageConfig.*;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

import uk.dralaren.interfaces.Game;
import uk.dralaren.interfaces.Graphics;
import uk.dralaren.interfaces.Input.TouchEvent;
import uk.dralaren.interfaces.Screen;

public class HighScoreScreen extends Screen {
	public enum ScreenMode {SCORE, TIME, SIZE, TRANSITION};
	Graphics g;
	int fps = 60;
	/**
	 * Set after the first full draw; while true, present reuses the captured frame instead of
	 * redrawing the table.
	 */
	boolean displayFrozen = false;
	boolean isTouchDown = false;
	/**
	 * Bounds of the highlight shown while isTouchDown is true; update copies them from the control
	 * being touched.
	 */
	RectF touchAreaRect = new RectF();
	ScreenMode screenMode;
	/**
	 * Destination of the rank icon for the first row; each draw method moves it down 40 pixels per
	 * row and then restores it.
	 */
	Rect numRect = new Rect(70, 240, 105, 270);
	/**
	 * The link sources are not set here; the draw method for the current mode assigns them, and
	 * each shows the label of the mode that link leads to.
	 */
	Rect leftLinkSource, leftLinkRect = new Rect(210, 730, 320, 780), rightLinkSource, rightLinkRect = new Rect(350, 730, 460, 780);
	Sprite scoreHeader = new Sprite(Assets.high_score_overlay, HS_SCORE_TITLE, 0, 165);
	Sprite sizeHeader = new Sprite(Assets.high_score_overlay, HS_SIZE_TITLE, 0, 165);
	Sprite timeHeader = new Sprite(Assets.high_score_overlay, HS_TIME_TITLE, 0, 165);
	Sprite scoreCat = new Sprite(Assets.high_score_overlay, HS_SCORE_CAT, 224, 659);
	
	public HighScoreScreen(Game game, ScreenMode mode) {
		super(game);
		game.showAd();
		g = game.getGraphics();
		screenMode = mode;
		// Centres each header on x = 240, so a header 292 pixels wide starts at x = 94.
		scoreHeader.setX(240 - scoreHeader.getWidth()/2);
		sizeHeader.setX(240 - sizeHeader.getWidth()/2);
		timeHeader.setX(240 - timeHeader.getWidth()/2);
	}

	@Override
	public void update(float deltaTime) {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();
		TouchEvent event;
		int len = touchEvents.size();
		// Events are handled in order, so the last event that is not a release decides what stays
		// highlighted; a release acts at once and returns, and later events in the list are not
		// read.
		for(int i = 0; i < len; i++) {
			event = touchEvents.get(i);
			// The bottom-left corner works as a back control; any event there other than a release
			// only highlights it.
			if(event.x < 140 && event.y > 700) {
				// type 1: touch released
				if(event.type == 1) {
					game.setScreen(new MainScreen(game));
					isTouchDown = false;
					return;
				} else {
					touchAreaRect.left = 10;
					touchAreaRect.top = 730;
					touchAreaRect.right = 140;
					touchAreaRect.bottom = 790;
					isTouchDown = true;
				}
			} else {
				if(Collision.isInBounds(2, event.x, event.y, leftLinkRect)) {
					if(event.type != 1) {
						touchAreaRect.left = leftLinkRect.left;
						touchAreaRect.top = leftLinkRect.top;
						touchAreaRect.right = leftLinkRect.right;
						touchAreaRect.bottom = leftLinkRect.bottom;
						isTouchDown = true;
						// Skips the reset at the end of the loop body so the highlight stays on.
						continue;
					} else {
						isTouchDown = false;
						// The left link steps with shiftRight true, which from SCORE gives TIME,
						// matching the HS_TIME_LINK label that drawScore puts on the left.
						setScreenMode(true);
						return;
					}
				}
				if(Collision.isInBounds(2, event.x, event.y, rightLinkRect)) {
					if(event.type != 1) {
						touchAreaRect.left = rightLinkRect.left;
						touchAreaRect.top = rightLinkRect.top;
						touchAreaRect.right = rightLinkRect.right;
						touchAreaRect.bottom = rightLinkRect.bottom;
						isTouchDown = true;
						continue;
					} else {
						isTouchDown = false;
						setScreenMode(false);
						return;
					}
				}
				// A touch outside every control clears the highlight.
				isTouchDown = false;
			}
		}
	}

	@Override
	public void present(float deltaTime) {
		if(displayFrozen) {
			g.drawScreenCapture();
			// The highlight has corners rounded by 10 and alpha 128, so the frozen table shows
			// through.
			if(isTouchDown) g.drawRoundRect(touchAreaRect, 10, COLOR_PRESSED, 128);
			return;
		}
		
		// The draw methods also set the link sources, so they must run before the link buttons
		// below are drawn.
		switch(screenMode) {
			case SCORE: drawScore(); break;
			case TIME: drawTime(); break;
			case SIZE: drawWeight(); break;
		}
		
		// Draw Link Buttons
		g.drawPixelmap(Assets.high_score_overlay, leftLinkSource, leftLinkRect);
		g.drawPixelmap(Assets.high_score_overlay, rightLinkSource, rightLinkRect);
		
		// Captures after the links are drawn, so the frozen frame already contains them.
		g.captureScreen();
		displayFrozen = true;
	}
	
	void drawScore() {
		leftLinkSource = HS_TIME_LINK;
		rightLinkSource = HS_SIZE_LINK;
		g.drawPixelmap(Assets.high_score_background, 0, 0);
		g.drawPixelmap(Assets.high_score_overlay, scoreHeader.sourceRect, scoreHeader.destRect);
		g.drawPixelmap(Assets.high_score_overlay, scoreCat.sourceRect, scoreCat.destRect);
		
		g.setTextColor(COLOR_CHEESE_YELLOW);
		// Row i draws its rank icon at numRect and its texts with y = 265 + 40i; for row 9 the
		// text is at y 625 and the icon top at 600.
		for(int i = 0; i < 10; i++) {
			g.drawPixelmap(Assets.transparent_icons, UI_NUMBERS[i], numRect);
			g.drawText(120, 265+i*40, 30, String.valueOf(Settings.highScores[i]));
			g.drawText(230, 265+i*40, 30, String.valueOf(Settings.highScoreNames[i]));
			numRect.top += 40;
			numRect.bottom += 40;
		}
		// Restores the first-row position so the next full draw starts at the top again.
		numRect.top = 240;
		numRect.bottom = 270;
		// Sets the text colour back to black so later text drawn through g is not left yellow.
		g.setTextColor(BLACK);
	}
	
	void drawWeight() {
		leftLinkSource = HS_SCORE_LINK;
		rightLinkSource = HS_TIME_LINK;
		g.drawPixelmap(Assets.high_score_background, 0, 0);
		g.setTextColor(COLOR_CHEESE_YELLOW);
		g.drawPixelmap(Assets.high_score_overlay, sizeHeader.sourceRect, sizeHeader.destRect);
		
		for(int i = 0; i < 10; i++) {
			g.drawPixelmap(Assets.transparent_icons, UI_NUMBERS[i], numRect);
			g.drawText(120, 265+i*40, 30, String.valueOf(Settings.fattestCats[i]));
			g.drawText(230, 265+i*40, 30, String.valueOf(Settings.fattestCatNames[i]));
			numRect.top += 40;
			numRect.bottom += 40;
		}
		numRect.top = 240;
		numRect.bottom = 270;
		g.setTextColor(BLACK);
	}
	
	void drawTime() {
		leftLinkSource = HS_SIZE_LINK;
		rightLinkSource = HS_SCORE_LINK;
		g.drawPixelmap(Assets.high_score_background, 0, 0);
		g.setTextColor(COLOR_CHEESE_YELLOW);
		g.drawPixelmap(Assets.high_score_overlay, timeHeader.sourceRect, timeHeader.destRect);
		
		for(int i = 0; i < 10; i++) {
			g.drawPixelmap(Assets.transparent_icons, UI_NUMBERS[i], numRect);
			// Times are shown with two decimals, so 3.5 prints as 3.50.
			g.drawText(120, 265+i*40, 30, String.format("%.2f", Settings.longestTimes[i]));
			g.drawText(230, 265+i*40, 30, String.valueOf(Settings.longestTimeNames[i]));
			numRect.top += 40;
			numRect.bottom += 40;
		}
		numRect.top = 240;
		numRect.bottom = 270;
		g.setTextColor(BLACK);
	}
	
	void setScreenMode(boolean shiftRight) {
		ScreenMode nextScreenMode;
		switch(screenMode) {
			// Each mode has one neighbour per direction, so the modes form a cycle; with
			// shiftRight true it runs SCORE, TIME, SIZE, SCORE.
			case SCORE: nextScreenMode = shiftRight? ScreenMode.TIME : ScreenMode.SIZE; break;
			case SIZE: nextScreenMode = shiftRight? ScreenMode.SCORE : ScreenMode.TIME; break;
			case TIME: nextScreenMode = shiftRight? ScreenMode.SIZE : ScreenMode.SCORE; break;
			// TRANSITION has no neighbour, so nothing changes.
			default: return;
		}
		// Cleared so that any later present on this instance draws the table again instead of the
		// stored capture.
		displayFrozen = false;
		game.setScreen(new FadeTransitionScreen(game, this, new HighScoreScreen(game, nextScreenMode), 1));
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
