/*
 * Runs the game as a full-screen Android activity. onCreate makes one fixed 480x800 RGB_565 frame
 * buffer and hands it to both the render view, which shows it, and the graphics object, which
 * draws into it. It also creates the file, audio and input services and lays a hidden ad banner
 * over the view. The current screen is obtained from getStartScreen. The activity's lifecycle
 * calls are passed on to that screen and to the render thread, and setScreen swaps one screen for
 * another.
 */
package uk.dralaren.implementation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import uk.dralaren.ads.AdBanner;
import uk.dralaren.interfaces.Audio;
import uk.dralaren.interfaces.FileIO;
import uk.dralaren.interfaces.Game;
import uk.dralaren.interfaces.Graphics;
import uk.dralaren.interfaces.Input;
import uk.dralaren.interfaces.Screen;

// ******************************************************************************************
//
// Android Implementation of the Game interface: the activity that runs the screens
//
// ******************************************************************************************

public abstract class JRSGame extends Activity implements Game {

	// The game's frame, scaled to the display
	static final int FRAME_WIDTH = 480;
	/**
	 * All drawing and touch coordinates are in these frame units. The render view scales the
	 * buffer to fit the surface, and touches are scaled back to these units.
	 */
	static final int FRAME_HEIGHT = 800;
	/**
	 * A height in density-independent pixels, turned into physical pixels below. For example, 50
	 * at density 2.0 gives 100 pixels.
	 */
	static final int AD_HEIGHT = 50;

	JRSRenderView renderView;
	Graphics graphics;
	Audio audio;
	Input input;
	FileIO fileIO;
	/**
	 * Replaced by setScreen and read by the render thread through getCurrentScreen.
	 */
	Screen screen;
	AdBanner adBanner;

	// *****************************************************************************
	// Full screen, the framework's services, the render view and the first screen
	// *****************************************************************************

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android refuses window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// RGB_565 has no alpha channel. The same bitmap goes to the render view and to the
		// graphics, so whatever one draws, the other shows.
		Bitmap frameBuffer = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.RGB_565);

		renderView = new JRSRenderView(this, frameBuffer);
		graphics = new JRSGraphics(getAssets(), frameBuffer);
		fileIO = new JRSFileIO(getAssets());
		audio = new JRSAudio(this);
		// Needs the render view to attach its touch and key listeners, and the frame size to scale
		// touches.
		input = new JRSInput(this, renderView, FRAME_WIDTH, FRAME_HEIGHT);

		adBanner = new AdBanner(this);
		adBanner.setVisibility(View.GONE);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(renderView);
		// A FrameLayout stacks its children. The banner, added second, therefore sits on top of
		// the render view and does not shrink it.
		layout.addView(adBanner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (AD_HEIGHT * getResources().getDisplayMetrics().density), Gravity.TOP));
		setContentView(layout);

		// Fetched only after every service exists, so the start screen can use them. onResume,
		// which follows onCreate, then resumes it.
		screen = getStartScreen();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The screen is resumed before the render thread starts, so its first update and present
		// happen on a resumed screen.
		screen.resume();
		renderView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// pause stops and joins the render thread first, so no update or present can run while the
		// screen pauses or is disposed.
		renderView.pause();
		screen.pause();

		// The screen is disposed only when the activity is finishing, not on a passing pause.
		if (isFinishing())
			screen.dispose();
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileIO getFileIO() {
		return fileIO;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	// *****************************************************************************
	// Pauses and disposes the old screen, then resumes and updates the new one
	// *****************************************************************************

	@Override
	public void setScreen(Screen screen) {
		// The old screen is paused and disposed. The new one is resumed and updated once with a
		// zero delta before it becomes current, so its first present follows an update.
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		screen.update(0);
		this.screen = screen;
	}

	@Override
	public Screen getCurrentScreen() {
		return screen;
	}

	@Override
	public void showAd() {
		adBanner.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideAd() {
		adBanner.setVisibility(View.GONE);
	}

	@Override
	public void exit() {
		finish();
	}

}
