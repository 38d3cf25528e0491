/*
 * Keeps the latest x and y readings of the device's first accelerometer so the game thread can
 * poll tilt whenever it likes, without handling sensor events itself.
 */
package uk.dralaren.implementation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

// ******************************************************************************************
//
// Accelerometer handler class for a device oriented at 0 degrees (portrait)
//
// ******************************************************************************************

public class AccelerometerHandler implements SensorEventListener {

	/**
	 * Written by the sensor callback and read by the getters without any lock. Both stay 0 until
	 * the first reading arrives, and they stay 0 for good on a device with no accelerometer.
	 */
	float accelX;
	float accelY;

	// *****************************************************************************
	// Class Constructor - listens to the first accelerometer, if the device has one
	// *****************************************************************************

	public AccelerometerHandler(Context context) {
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> accelerometers = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (!accelerometers.isEmpty()) {
			// SENSOR_DELAY_GAME asks for updates at a rate suited to gameplay. Only the first
			// sensor in the list is used.
			manager.registerListener(this, accelerometers.get(0), SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only the first two axes are kept and values[2], the z axis, is dropped.
		accelX = event.values[0];
		accelY = event.values[1];
	}


	// *****************************************************************************
	// Accelerometer value getters - raw readings
	// *****************************************************************************

	public float getAccelX() {
		return accelX;
	}

	public float getAccelY() {
		return accelY;
	}

}
