/*
 * Turns phone sensor readings into a compass heading and sends it to the map page. The constructor
 * starts a SensorListener, which posts accelerometer and magnetometer arrays to the handler. Once
 * both have arrived, every new reading of either one runs calculate(). calculate() adds the map
 * offset to the device azimuth and passes the result to JSControl.drawLocationDirection.
 */
package com.velneren.indoor.direction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.velneren.indoor.manager.JSControl;

public class Direction {

	/**
	 * Output buffer for SensorManager.getOrientation; index 0 receives the azimuth in radians and
	 * is the only value used.
	 */
	float[] north = new float[3];
	/**
	 * Offset in degrees added to every heading; it stays 0 until setMapDirection is called.
	 */
	private double mapDirection = 0;
	/**
	 * These references are SensorListener's own live arrays, not copies, so later sensor events
	 * overwrite their contents in place.
	 */
	private float[] acc;
	private float[] mag;
	private SensorListener sl;
	private JSControl jsc;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == SensorListener.MSG_SENSOR_VALUE) {
				switch (msg.arg1) {
				case SensorListener.FilterThread.TYPE_ACC:
					acc = (float[]) msg.obj;
					// Both readings are needed for a rotation matrix, so the first messages are
					// only stored until the other sensor has reported.
					if (acc != null && mag != null) {
						calculate();
					}
					break;
				case SensorListener.FilterThread.TYPE_MAG:
					mag = (float[]) msg.obj;
					if (acc != null && mag != null) {
						calculate();
					}
					break;
				}
			}
		};
	};


	public Direction(Context context, JSControl jsc) {
		sl = new SensorListener(context, handler);
		sl.startListen();
		this.jsc = jsc;
	}
	
	public void stop() {
		sl.stopListen();
	}

	public void setMapDirection(double angle){
		this.mapDirection = angle;
	}

	private void calculate() {
		float rotate_original[] = new float[9];

		// The null argument skips the inclination matrix; only the rotation matrix is needed for
		// getOrientation.
		SensorManager.getRotationMatrix(rotate_original, null, acc, mag);

		SensorManager.getOrientation(rotate_original, north);
		 // The sum is not wrapped, so an offset of 90 plus a heading of 300 sends 390.
		 jsc.drawLocationDirection(mapDirection+toAngel(north[0]));
	}

	/**
	 * Converts radians to degrees in the range 0 to 360, for example -π/2 becomes -90 and then
	 * 270.
	 */
	private double toAngel(float f) {
		double angle = Math.toDegrees(f);
		if (angle < 0) {
			angle += 360;
		}
		return angle;

	}

}
