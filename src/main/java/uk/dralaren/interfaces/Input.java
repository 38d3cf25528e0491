package uk.dralaren.interfaces;

import java.util.List;

// ******************************************************************************************
//
// Interface to platform dependent implementations of Input (touch, keys and tilt)
//
// ******************************************************************************************

public interface Input {

	// *****************************************************************************
	// A key event: type 0 down, 1 up
	// *****************************************************************************

	public static class KeyEvent {
		public int type;
		public int keyCode;
	}


	// *****************************************************************************
	// A touch event: type 0 down, 1 up, 2 dragged; x, y in the game's frame
	// *****************************************************************************

	public static class TouchEvent {
		public int type;
		public int x, y;
		public int pointer;
	}

	public boolean isKeyDown(int keyCode);

	public float getAccelX();
	public float getAccelY();

	// Each returns the events that came since the last call
	public List<KeyEvent> getKeyEvents();
	public List<TouchEvent> getTouchEvents();

}
