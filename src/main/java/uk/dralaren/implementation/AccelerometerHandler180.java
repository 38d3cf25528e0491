package uk.dralaren.implementation;

import android.content.Context;

// ******************************************************************************************
//
// Accelerometer handler class for a device oriented at 180 degrees (display upside down)
//
// ******************************************************************************************

public class AccelerometerHandler180 extends AccelerometerHandler {
	
	public AccelerometerHandler180(Context context) {
		super(context);
	}
	
	
	// *****************************************************************************
	// Accelerometer value getters override - values adjusted for x,y transformation
	// *****************************************************************************	

	@Override
	public float getAccelX() {
		// Turning the device by 180 degrees reverses both axes, so both readings are negated; a
		// raw X of 3.0 is reported as -3.0.
		return 0 - accelX;
	}
	
	@Override
	public float getAccelY() {
		return 0 - accelY;
	}
	
}
