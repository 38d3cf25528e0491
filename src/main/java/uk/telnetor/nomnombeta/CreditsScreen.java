/*
 * Shows a credits roll that the player drags with one finger and that keeps gliding after release.
 * update() turns the batch of touch events into a per-update scroll speed and clamps scrollOffset.
 * present() draws the background, then the roll clipped and shifted by scrollOffset, then the sign
 * and cat sprites over it. Touches in the bottom-left corner show a pressed back area and, on
 * release, switch to MainScreen.
 */
package uk.telnetor.nomnombeta;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

import uk.dralaren.implementation.JRSGraphics;
import uk.dralaren.interfaces.Game;
import uk.dralaren.interfaces.Graphics;
import uk.dralaren.interfaces.Input;
import uk.dralaren.interfaces.Screen;

public class CreditsScreen extends Screen {

	String[] credits = new String[] {
			"%Nom Nom",
			"%Cheeseburger",
			"",
			"%Produced By",
			"Robin (Alex) Carter",
			"@StudioHandle",
			"studio.example",
			"",
			"%Music",
			"Kevin MacLeod",
			"All About Eden",
			"",
			"%Design",
			"Alex Carter",
			"",
			"%Art",
			"Alex Carter",
			"", 
			"%Programming",
			"Alex Carter",
			"", 
			"%QA",
			"Alex Carter",
			"Dana Moore",
			"Pat Carter",
			"Chris Carter",
			"",
			"%Tea Boy",
			"Chris Carter",
			"",
			"%Special Thanks",
			"Everyone who offered",
			"Support and advice",
			"My Mum",
			"My Dad",
			"My Lil Bro",
			"(Chris)",
			"My Girlfriend",
			"(Dana)",
			"Tiddles the cat",
			"My Goldfish",
			"(Sparky and George)",
			""};
	
	int headerFontSize  =  30;
	int lineFontSize = 30;

	// Variables for scrolling credits
	int scrollOffset =   0;
	boolean isScrolling = false;
	boolean isTouchDown = false;
	RectF touchAreaRect = new RectF(); 
	Rect creditsRollRect = new Rect(72,156,405,614);
	int creditsStartPos, creditsHeight;
	float scrollSpeed;
	int lastTouchY;
	int creditsLength;
	
	//Credits sprites
	Sprite signTop = new Sprite(Assets.transparent_icons, ImageConfig.UI_CREDITS_TOP, 71, 155);
	Sprite signBottom = new Sprite(Assets.transparent_icons, ImageConfig.UI_CREDITS_BOTTOM, 71, 605);
	Sprite catFace = new Sprite(Assets.cat_atlas, ImageConfig.CAT_HEAD_EAT1, 357, 552) ;
		
	Graphics g;

	public CreditsScreen(Game game) {
		super(game);
		game.showAd(); // Show ads
		g = game.getGraphics();
		
		// Prepare the credits roll for scrolling
    	creditsLength = credits.length;
    	creditsStartPos = creditsRollRect.top + headerFontSize +10;
    	// This is the largest scroll distance: total text height plus 80, minus the visible roll.
    	// With 43 lines of 30 plus 10 spacing and a roll 458 high, it is 43*40+80-458 = 1342, so
    	// scrollOffset stays within -1342..0.
    	creditsHeight = creditsLength * (lineFontSize + 10) + 80 - creditsRollRect.height();
		
		// Set credits cat face dimensions
    	catFace.setHeight(96);
    	catFace.setWidth(85);
	}

	@Override
	public void update(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		
		boolean scrollInitialised = false;
		boolean flagTouchUp = false;
		// Starts at the last Y, so an update with no drag events yields zero speed.
		int currentTouchY = lastTouchY;
		
		//Touch input.
		for (int i = 0; i < touchEvents.size(); i++) {
			Input.TouchEvent event = touchEvents.get(i);
			
			// Back button check
			if (event.x < 140 && event.y > 700) {
				// Releasing here leaves at once and drops the rest of this batch.
				if (event.type == 1) { 				// Back button released
					game.setScreen( new MainScreen(game));
					isTouchDown = false;
					return;
				} else { // Draw pressed state
					touchAreaRect.left = 10; 
					touchAreaRect.top = 730;
					touchAreaRect.right = 140;
					touchAreaRect.bottom = 790;
					isTouchDown = true;
				}
			} else {
				
				if (event.pointer == 0 && !scrollInitialised) {
					
					if (isScrolling) {
						// While scrolling, up and drag events only record the newest Y, and
						// continue skips clearing the back highlight; other event types fall
						// through.
						switch (event.type) {
							case 1: // Touch up
								flagTouchUp = true;
								currentTouchY = event.y;
								continue;
							case 2: // Touch dragged
								currentTouchY = event.y;
								continue;
						}
					} else if (event.type == 0) { // Touch down
						// A touch down inside the roll stops any glide and anchors lastTouchY, and
						// speed is measured from the next update on.
						if (Collision.isInBounds(event.x, event.y, creditsRollRect)) {
							scrollSpeed = 0;
							lastTouchY = event.y;
							scrollInitialised = true;
							isScrolling = true;
							continue;
						} 
					}
				}
				isTouchDown = false;
			}
		}
		
		// Update credits position.
		if (isScrolling && !scrollInitialised) {
			// Speed is the finger's Y change since the last update. After release, that final
			// delta keeps gliding and shrinks by 0.85 per update (10, 8.5, 7.2 and so on) until it
			// is within 0.5 of zero; scrollOffset += narrows each step to int.
			scrollSpeed = (currentTouchY - lastTouchY);
			lastTouchY = currentTouchY;
			if (flagTouchUp) {
				isScrolling = false;
			}
		}

		// Move credits if over threshold
		if (scrollSpeed > 0.5 || scrollSpeed < -0.5) {
			// Move credits with touch event.
			scrollOffset += scrollSpeed;
			// Slow down scrolling
			scrollSpeed *= 0.85f;
		}
		
		//Check scroll is in bounds
		if (scrollOffset < 0 - creditsHeight) {
			// Hitting either end clamps the offset and reverses a fifth of the speed as a small
			// bounce, so -20 becomes +4.
			scrollOffset = 0 - creditsHeight;
			scrollSpeed = 0 - scrollSpeed * 0.2f;
		} else if (scrollOffset > 0) {
			scrollOffset = 0;
			scrollSpeed = 0 - scrollSpeed * 0.2f;
		}	
	}

	@Override
	public void present(float deltaTime) {
		// Draw screen background.
		g.drawPixelmap(Assets.credits_background, 0, 0);
		
		// Draw credits roll
		drawCreditsRoll();
		
		// Draw sprites.
		g.drawPixelmap(Assets.transparent_icons, signTop.sourceRect, signTop.destRect);
		g.drawPixelmap(Assets.transparent_icons, signBottom.sourceRect, signBottom.destRect);
		g.drawPixelmap(Assets.cat_atlas, catFace.sourceRect, catFace.destRect);
		
		// Draw touched area.
		if (isTouchDown) {
			g.drawRoundRect(touchAreaRect, 10,ImageConfig.COLOR_PRESSED, 128);
		}	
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
	
	void drawCreditsRoll() {
    	int centreX = g.getWidth() / 2;
    	// The clip confines the roll text to creditsRollRect, and save with the matching restore
    	// keeps the clip from affecting later drawing.
    	game.getGraphics().getCanvas().save();
    	game.getGraphics().getCanvas().clipRect(creditsRollRect);
    	g.setTextAlign(Paint.Align.CENTER);
    	
    	// Each line is drawn at y 220 plus scrollOffset plus the height so far, then advances by
    	// its font size plus 10. A leading % marks a header, which is drawn red in SHOWG with the
    	// % stripped.
    	int lineHeightCounter = 0;
		/* Drawing the rolling credits */
		for (int i = 0; i < creditsLength; i++) {
			// Credit line will be header if it begins with %
			if (credits[i].startsWith("%")) {
				g.setTextFont(JRSGraphics.SHOWG);
				g.setTextColor(Color.RED);
				g.drawText(centreX, lineHeightCounter + 220 + scrollOffset, headerFontSize,
						credits[i].substring(1));
				lineHeightCounter += headerFontSize;
			} else {
				// Otherwise draw in black
				g.setTextColor(Color.BLACK);
				g.setTextFont(JRSGraphics.MVBOLI);
				g.drawText(centreX, lineHeightCounter + 220 + scrollOffset, lineFontSize,
						credits[i]);
				lineHeightCounter += lineFontSize;
				
			}
			lineHeightCounter += 10;
		}
		// Leaves the font and left alignment set for whatever draws next.
		g.setTextFont(JRSGraphics.SHOWG);
		g.setTextAlign(Paint.Align.LEFT);
		// Return for next draw call
    	game.getGraphics().getCanvas().restore();
    }

}
