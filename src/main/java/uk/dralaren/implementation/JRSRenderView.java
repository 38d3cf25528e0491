package uk.dralaren.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

// ******************************************************************************************
//
// Render view - a thread updates and presents the current screen each frame and draws the
// frame buffer scaled onto the surface
//
// ******************************************************************************************

public class JRSRenderView extends SurfaceView implements Runnable {

	JRSGame game;
	Bitmap frameBuffer;
	Thread renderThread = null;
	SurfaceHolder holder;
	volatile boolean running = false;

	public JRSRenderView(JRSGame game, Bitmap frameBuffer) {
		super(game);
		this.game = game;
		this.frameBuffer = frameBuffer;
		this.holder = getHolder();
	}

	public void resume() {
		running = true;
		renderThread = new Thread(this);
		renderThread.start();
	}

	@Override
	public void run() {
		Rect dstRect = new Rect();
		long startTime = System.nanoTime();
		while (running) {
			if (!holder.getSurface().isValid())
				continue;

			// Seconds since the last frame, at most a tenth, so a slow load skips no animation
			float deltaTime = Math.min((System.nanoTime() - startTime) / 1000000000.0f, 0.1f);
			startTime = System.nanoTime();

			game.getCurrentScreen().update(deltaTime);
			game.getCurrentScreen().present(deltaTime);

			Canvas canvas = holder.lockCanvas();
			canvas.getClipBounds(dstRect);
			canvas.drawBitmap(frameBuffer, null, dstRect, null);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	// *****************************************************************************
	// Stops the render thread and waits for it to end
	// *****************************************************************************

	public void pause() {
		running = false;
		while (true) {
			try {
				renderThread.join();
				break;
			}
			catch (InterruptedException e) {
				// Retry until the thread has ended
			}
		}
	}

}
