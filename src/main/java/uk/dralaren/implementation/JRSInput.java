/*
 * Collects the game's input in one place. Touches come from a JRSTouchHandler on the view, and
 * keys come from this object acting as the view's key listener. Tilt comes from an accelerometer
 * handler chosen once, at construction, by the display's rotation. Key events arrive on the UI
 * thread and go into a buffer and a pressed-key table, both guarded by this object's lock. The
 * game thread reads that table or takes the buffer under the same lock.
 */
package uk.dralaren.implementation;

import android.content.Context;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import uk.dralaren.interfaces.Input;
import uk.dralaren.interfaces.TouchHandler;

// ******************************************************************************************
//
// Android Implementation of the Input interface
//
// ******************************************************************************************

public class JRSInput implements Input, View.OnKeyListener {

	AccelerometerHandler accelHandler;
	TouchHandler touchHandler;
	/**
	 * Indexed by key code and sized so that every code up to getMaxKeyCode fits.
	 */
	boolean[] pressedKeys = new boolean[android.view.KeyEvent.getMaxKeyCode() + 1];
	/**
	 * Swapped for a new list by getKeyEvents rather than cleared.
	 */
	List<KeyEvent> keyEventsBuffer = new ArrayList<KeyEvent>();

	// *****************************************************************************
	// Class Constructor - touch and keys from the view, tilt for the display's rotation
	// *****************************************************************************

	public JRSInput(Context context, View view, int frameWidth, int frameHeight) {
		touchHandler = new JRSTouchHandler(view, frameWidth, frameHeight);

		// The view takes focus so that key events reach its listener
		view.setOnKeyListener(this);
		// Being focusable in touch mode lets the view keep focus after it is touched, so keys keep
		// arriving.
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		// The rotation is read only once. If it changes later, the handler chosen here stays.
		int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation();
		// Each rotation gets a handler that turns the raw axes to match the screen. At 90°, for
		// example, readings x 1, y 2 come out as -2, 1.
		switch (rotation) {
			case Surface.ROTATION_90:
				accelHandler = new AccelerometerHandler90(context);
				break;
			case Surface.ROTATION_180:
				accelHandler = new AccelerometerHandler180(context);
				break;
			case Surface.ROTATION_270:
				accelHandler = new AccelerometerHandler270(context);
				break;
			// ROTATION_0 and any other value use the unrotated handler.
			default:
				accelHandler = new AccelerometerHandler(context);
		}
	}


	// *****************************************************************************
	// Key listener - runs on the UI thread and buffers events for the game thread
	// *****************************************************************************

	@Override
	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		// Volume keys are left to the system
		if (keyCode == android.view.KeyEvent.KEYCODE_VOLUME_UP || keyCode == android.view.KeyEvent.KEYCODE_VOLUME_DOWN)
			return false;

		// The lock is needed because this runs on the UI thread while the game thread calls
		// isKeyDown and getKeyEvents.
		synchronized (this) {
			KeyEvent keyEvent = new KeyEvent();
			keyEvent.keyCode = keyCode;
			if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
				keyEvent.type = 0;
				pressedKeys[keyCode] = true;
			} else if (event.getAction() == android.view.KeyEvent.ACTION_UP) {
				keyEvent.type = 1;
				pressedKeys[keyCode] = false;
			} else {
				// Any other action is consumed but not recorded.
				return true;
			}
			keyEventsBuffer.add(keyEvent);
		}
		// Returning true consumes the key, so the system does not act on it as well.
		return true;
	}

	@Override
	public boolean isKeyDown(int keyCode) {
		synchronized (this) {
			// keyCode must be within 0..getMaxKeyCode(), or the array access throws.
			return pressedKeys[keyCode];
		}
	}

	@Override
	public float getAccelX() {
		return accelHandler.getAccelX();
	}

	@Override
	public float getAccelY() {
		return accelHandler.getAccelY();
	}

	@Override
	public List<KeyEvent> getKeyEvents() {
		synchronized (this) {
			// Hands over the whole buffer and starts a fresh one. Each event is returned exactly
			// once, and the caller owns the list it gets.
			List<KeyEvent> keyEvents = keyEventsBuffer;
			keyEventsBuffer = new ArrayList<KeyEvent>();
			return keyEvents;
		}
	}

	@Override
	public List<TouchEvent> getTouchEvents() {
		return touchHandler.getTouchEvents();
	}

}
