package uk.dralaren.implementation;

import android.content.Context;

// ******************************************************************************************
//
// Accelerometer handler class for a device oriented at 270 degrees (landscape left)
//
// ******************************************************************************************

public class AccelerometerHandler270 extends AccelerometerHandler {
	
	public AccelerometerHandler270(Context context) {
		super(context);
	}

	
	// *****************************************************************************
	// accelerometer value getters override - values adjusted for x,y transformation
	// *****************************************************************************	

	@Override
	public float getAccelX() {
		// At 270 degrees the axes swap: game X is raw Y unchanged, and game Y is raw X negated.
		return accelY;
	}
	
	@Override
	public float getAccelY() {
		// A raw X of 2.0 is reported as a Y of -2.0.
		return 0 - accelX;
	}
}
