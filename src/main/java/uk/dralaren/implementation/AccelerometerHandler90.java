package uk.dralaren.implementation;

import android.content.Context;

// ******************************************************************************************
//
// Accelerometer handler class for a device oriented at 90 degrees (landscape right)
//
// ******************************************************************************************

public class AccelerometerHandler90 extends AccelerometerHandler {
	
	public AccelerometerHandler90(Context context) {
		super(context);
	}
	
	// *****************************************************************************
	// Accelerometer value getters override - values adjusted for x,y transformation
	// *****************************************************************************	
	
	@Override
	public float getAccelX() {
		// This is the mirror of the 270 degree case: game X is raw Y negated, and game Y is raw X
		// unchanged; a raw Y of 4.0 gives an X of -4.0.
		return 0 - accelY;
	}
	
	@Override
	public float getAccelY() {
		return accelX;
	}
}
