/*
 * Polls the WiFi signal lists on its own thread once a second, sends each non-empty batch to
 * RosoService.getLocation and posts the returned string to the given Handler as msg.obj. It runs
 * until setOff() is called or the sleep is interrupted.
 */
package com.velneren.indoor.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velneren.indoor.bean.Signal;
import com.velneren.indoor.manager.WIFIManager;
import com.velneren.indoor.service.RosoService;

import java.util.ArrayList;
import java.util.List;

public class LocationThread extends Thread {

	private WIFIManager wifiManager;
	private Handler handler;
	private Context context;
	
	private volatile boolean isOn = true;
	
	public LocationThread (Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
		wifiManager = WIFIManager.getWIFIManager(context);
	}
	
	public void setOff() {
		this.isOn=false;
	}
	
	@Override
	public void run() {
		super.run();
		// setOff() from another thread is seen here because isOn is volatile; an interrupt also
		// ends the loop.
		while(isOn){
			try {
				sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				return;
			}
			// The signals are copied into a new list each round, so the request gets its own list
			// rather than the manager's.
			List<List<Signal>> list = new ArrayList<List<Signal>>();
			list.addAll(wifiManager.getSignalLists());
			if (list.size() != 0) {
				String result = RosoService.getLocation(context, list);
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.sendToTarget();
			}

		}
	}
}
