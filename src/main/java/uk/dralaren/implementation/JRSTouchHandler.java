/*
 * Turns the view's touch events into TouchEvents in frame coordinates and tracks up to ten
 * pointers by id. onTouch runs on the UI thread. It records each pointer's down state and last
 * position and appends events to a buffer. The game thread polls that state or takes the buffer.
 * Both sides work under this object's lock.
 */
package uk.dralaren.implementation;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import uk.dralaren.interfaces.Input.TouchEvent;
import uk.dralaren.interfaces.TouchHandler;

// ******************************************************************************************
//
// Android Implementation of the TouchHandler interface - every pointer by its id
//
// ******************************************************************************************

public class JRSTouchHandler implements TouchHandler {

	/**
	 * Pointers with an id of 10 or more are ignored.
	 */
	static final int MAX_POINTERS = 10;

	boolean[] isTouched = new boolean[MAX_POINTERS];
	int[] touchX = new int[MAX_POINTERS];
	int[] touchY = new int[MAX_POINTERS];
	List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
	int frameWidth, frameHeight;

	// *****************************************************************************
	// Class Constructor - touches are scaled from the view to the frame size
	// *****************************************************************************

	public JRSTouchHandler(View view, int frameWidth, int frameHeight) {
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		// Registering here means the view's touches reach this handler from the moment it is
		// constructed.
		view.setOnTouchListener(this);
	}


	// *****************************************************************************
	// Touch listener - runs on the UI thread and buffers events for the game thread
	// *****************************************************************************

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		synchronized (this) {
			// The masked action has the pointer-index bits removed, so a second finger's
			// POINTER_DOWN or POINTER_UP matches its case whichever finger it is.
			int action = event.getActionMasked();
			for (int i = 0; i < event.getPointerCount(); i++) {
				// Only a move reports every pointer; the others concern one pointer
				if (action != MotionEvent.ACTION_MOVE && i != event.getActionIndex())
					continue;
				// A finger keeps the same id while it is down, though its index can change, so the
				// arrays are keyed by id.
				int pointer = event.getPointerId(i);
				if (pointer >= MAX_POINTERS)
					continue;

				TouchEvent touchEvent = new TouchEvent();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_POINTER_DOWN:
						touchEvent.type = 0;
						isTouched[pointer] = true;
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_CANCEL:
						// A cancel counts as an up, so the pointer is not left marked as down.
						touchEvent.type = 1;
						isTouched[pointer] = false;
						break;
					case MotionEvent.ACTION_MOVE:
						touchEvent.type = 2;
						// A move changes the position but not the down state.
						break;
					default:
						// Other actions add no event. Inside the switch, continue moves on to the
						// next pointer.
						continue;
				}
				touchEvent.pointer = pointer;
				// Scaled from view pixels to frame units and kept as the pointer's last position.
				// For example, x 120 in a 240-wide view becomes 120 * 480 / 240 = 240.
				touchEvent.x = touchX[pointer] = (int) (event.getX(i) * frameWidth / v.getWidth());
				touchEvent.y = touchY[pointer] = (int) (event.getY(i) * frameHeight / v.getHeight());
				touchEventsBuffer.add(touchEvent);
			}
			return true;
		}
	}

	@Override
	public boolean isTouchDown(int pointer) {
		synchronized (this) {
			// pointer must be 0..9, or the array access throws.
			return isTouched[pointer];
		}
	}

	@Override
	public int getTouchX(int pointer) {
		synchronized (this) {
			return touchX[pointer];
		}
	}

	@Override
	public int getTouchY(int pointer) {
		synchronized (this) {
			return touchY[pointer];
		}
	}


	// *****************************************************************************
	// Returns the touch events that came since the last call
	// *****************************************************************************

	@Override
	public List<TouchEvent> getTouchEvents() {
		synchronized (this) {
			List<TouchEvent> touchEvents = touchEventsBuffer;
			// Swaps in a fresh list, so each event is returned only once.
			touchEventsBuffer = new ArrayList<TouchEvent>();
			return touchEvents;
		}
	}

}
