/*
 * Reads the accelerometer, magnetometer and gyroscope through SensorManager and forwards every
 * reading to a Handler supplied by the caller. The constructor looks up the default sensors. It
 * builds accelerometer and magnetometer listeners only when both sensors exist, and a gyroscope
 * listener only when a gyroscope exists. Each listener saves the previous sample, writes the new
 * one into a live array and calls onMoving, which posts that array with its type code. startListen
 * and stopListen register and unregister only the listeners that were built. FilterThread can
 * blend a live array with its previous sample.
 */
package com.velneren.indoor.direction;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

public class SensorListener {
	/**
	 * Message.what value that the receiving handler matches before it reads arg1 and obj.
	 */
	public static final int MSG_SENSOR_VALUE = 0x5f;

	private Sensor sensorAcc;
	private Sensor sensorMag;
	private Sensor sensorGyr;

	private SensorManager sensorMgr;
	private Handler contextHandler;

	/**
	 * Live readings, overwritten in place by each event; onMoving hands out these same array
	 * objects.
	 */
	private float[] acc;
	private float[] mag;
	private float[] gyr;
	
	/**
	 * The sample before the latest one, copied out just before the live array is overwritten.
	 */
	private float[] accPre;
	private float[] magPre;
	private float[] gyrPre;

	// Whether Sensors are supported
	private boolean isDeviceSupported;
	
	/**
	 * True only when a gyroscope exists; it decides whether the gyroscope listener is built,
	 * registered and unregistered.
	 */
	private boolean isKalmanFilterSupported;

	SensorEventListener accListener;

	SensorEventListener magListener;

	SensorEventListener gyrListener;

	public SensorListener(Context context, Handler contextHandler) {

		// Acceleration data
		
		this.contextHandler = contextHandler;
		acc = new float[3];
		accPre = new float[3];
		gyr = new float[3];
		gyrPre = new float[3];
	
		// Magnetic Sensor data
		mag = new float[3];
		magPre = new float[3];
		sensorMgr = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);

		// Supported Devices data
		boolean hasSensorAcc = false;
		boolean hasSensorGyr = false;
		boolean hasSensorMag = false;
		if (sensorMgr
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
				!= null) {
			hasSensorAcc = true;
			sensorAcc = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		
		if (sensorMgr
				.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
			hasSensorMag = true;
			sensorMag = sensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

		}

		if (sensorMgr.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
			hasSensorGyr = true;
			sensorGyr = sensorMgr.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

		}
		// Without both an accelerometer and a magnetometer, no listener is built and startListen
		// registers nothing, so the handler gets no messages.
		if (hasSensorAcc && hasSensorMag) {
			isDeviceSupported = true;
		} else {
			isDeviceSupported = false;
		}

		if (hasSensorGyr) {
			isKalmanFilterSupported = true;
		} else {
			isKalmanFilterSupported = false;
		}
		if (isDeviceSupported) {
			accListener = new SensorEventListener() {

				public void onAccuracyChanged(Sensor s, int accuracy) {
				}

				public void onSensorChanged(SensorEvent event) {
					// Compares the event's sensor type with the one this listener was built for,
					// so only accelerometer events update acc.
					if (event.sensor.getType() == sensorAcc.getType()) {
						accPre[0] = acc[0];
						accPre[1] = acc[1];
						accPre[2] = acc[2];
						acc[0] = event.values[0];
						acc[1] = event.values[1];
						acc[2] = event.values[2];
						// Called after all three components are written, so the posted array holds
						// a complete sample.
						onMoving(FilterThread.TYPE_ACC);
					}
				}
			};

			magListener = new SensorEventListener() {

				public void onAccuracyChanged(Sensor s, int accuracy) {
				}

				public void onSensorChanged(SensorEvent event) {
					if (event.sensor.getType() == sensorMag.getType()) {
						magPre[0] = mag[0];
						magPre[1] = mag[1];
						magPre[2] = mag[2];
						mag[0] = event.values[0];
						mag[1] = event.values[1];
						mag[2] = event.values[2];
						onMoving(FilterThread.TYPE_MAG);
					}
				}
			};
		}

		if (isKalmanFilterSupported) {
			gyrListener = new SensorEventListener() {

				public void onAccuracyChanged(Sensor s, int accuracy) {
				}

				public void onSensorChanged(SensorEvent event) {
					if (event.sensor.getType() == sensorGyr.getType()) {
						gyrPre[0] = gyr[0];
						gyrPre[1] = gyr[1];
						gyrPre[2] = gyr[2];
						gyr[0] = event.values[0];
						gyr[1] = event.values[1];
						gyr[2] = event.values[2];
						onMoving(FilterThread.TYPE_GYR);
					}
				}
			};
		}

	}

	/**
	 * run() replaces each component with 0.8 × current + 0.2 × previous. For example, a current
	 * value of 10 and a previous value of 5 give 9.
	 */
	public class FilterThread extends Thread {
		int dataType;
		public static final int TYPE_ACC = 0;
		public static final int TYPE_MAG = 1;
		public static final int TYPE_GYR = 2;
		public static final float ALPHA = 0.8f;
		
		public FilterThread(int dataType){
			this.dataType = dataType;
		}
		public void run(){
			switch (dataType) {
			case TYPE_ACC:
				acc[0] = ALPHA*acc[0] + (1-ALPHA)*accPre[0];
				acc[1] = ALPHA*acc[1] + (1-ALPHA)*accPre[1];
				acc[2] = ALPHA*acc[2] + (1-ALPHA)*accPre[2];
				
				break;
			case TYPE_MAG:
				mag[0] = ALPHA*mag[0] + (1-ALPHA)*magPre[0];
				mag[1] = ALPHA*mag[1] + (1-ALPHA)*magPre[1];
				mag[2] = ALPHA*mag[2] + (1-ALPHA)*magPre[2];
				break;
			case TYPE_GYR:
				gyr[0] = ALPHA*gyr[0] + (1-ALPHA)*gyrPre[0];
				gyr[1] = ALPHA*gyr[1] + (1-ALPHA)*gyrPre[1];
				gyr[2] = ALPHA*gyr[2] + (1-ALPHA)*gyrPre[2];
				break;
			}
		}


		
	}
	public void onMoving(int type) {
		// The message comes from the caller's handler, so it is delivered on that handler's
		// thread.
		Message msg = contextHandler.obtainMessage(MSG_SENSOR_VALUE);
		switch (type) {
		case FilterThread.TYPE_ACC:
			// obj is the live array itself. The receiver sees later overwrites, and the gyroscope
			// type goes to a receiver whose switch in Direction handles only accelerometer and
			// magnetometer codes.
			msg.obj = acc;

			break;
		case FilterThread.TYPE_MAG:
			msg.obj = mag;

			break;
		case FilterThread.TYPE_GYR:
			msg.obj = gyr;
			break;
		}
		msg.arg1 = type;
		contextHandler.sendMessage(msg);
	}

	/**
	 * Uses the same support flags as startListen, so a listener that was never built is never
	 * passed to unregisterListener.
	 */
	public void stopListen() {
		// Unregister listeners on sensors on the device.
		if (isDeviceSupported) {
			sensorMgr.unregisterListener(accListener, sensorAcc);
			sensorMgr.unregisterListener(magListener, sensorMag);
		}
		if (isKalmanFilterSupported) {
			sensorMgr.unregisterListener(gyrListener, sensorGyr);
		}
	}

	/**
	 * All registered sensors use SENSOR_DELAY_NORMAL; call stopListen to end delivery.
	 */
	public void startListen() {
		// Start listening on sensors on the device.
		if (isDeviceSupported) {
			sensorMgr
					.registerListener(
							accListener,
							sensorAcc,
							SensorManager.SENSOR_DELAY_NORMAL);

			sensorMgr
					.registerListener(
							magListener,
							sensorMag,
							SensorManager.SENSOR_DELAY_NORMAL);
		}

		if (isKalmanFilterSupported) {
			sensorMgr
					.registerListener(
							gyrListener,
							sensorGyr,
							SensorManager.SENSOR_DELAY_NORMAL);
		}
	}
}
