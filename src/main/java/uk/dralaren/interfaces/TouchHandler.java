package uk.dralaren.interfaces;

import android.view.View;

import java.util.List;

// ******************************************************************************************
//
// Interface to platform dependent Touch events class handler
//
// ******************************************************************************************

public interface TouchHandler extends View.OnTouchListener {
	
	// Interface to the touch handler object
	
	public boolean isTouchDown(int pointer);
	/**
	 * pointer selects the finger, so each finger's position and down state are read separately.
	 */
	public int getTouchX(int pointer);
	public int getTouchY(int pointer);
	
	public List<Input.TouchEvent> getTouchEvents();

}
