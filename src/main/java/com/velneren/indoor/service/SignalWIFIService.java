/*
 * Runs Wi-Fi scanning and hands out the results. openWifi must come first: it records the device
 * model, fills the frequency-to-channel map and gets the system WifiManager, turning Wi-Fi on if
 * needed. startScan then requests a scan once a second through a self-rescheduling runnable and
 * registers a receiver. Each set of results becomes one list of Signal objects, and every
 * SAMPLE_TIME sets are published together as a batch. The getters return serialized copies, and
 * stopScan cancels the runnable and unregisters the receiver.
 */
package com.velneren.indoor.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.velneren.indoor.bean.Signal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignalWIFIService extends Service {

	/**
	 * 采样次数
	 */
	public static final int SAMPLE_TIME = 3;

	private WifiManager wifiManager;
	private WifiReceiver wifiReceiver;
	private Mybinder binder = new Mybinder();
	private Handler handler = new Handler();
	private Handler handlerBack;
	private volatile List<List<Signal>> signalWifiList = new ArrayList<List<Signal>>(); // 存放所有信号里面的数据，作为传出参数
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Integer> mapChannel = new HashMap<Integer, Integer>();
	private String model = "";

	public class Mybinder extends Binder {
		/**
		 * Returns the enclosing service; the context argument is not used.
		 */
		public SignalWIFIService getService(Context context) {
			return SignalWIFIService.this;
		}
	}

	/**
	 * 建立Wi-Fi和信道对应的字典
	 */
	private void initMap() {
		// Keys are ScanResult.frequency in MHz and values are channel numbers. For example, 2437
		// gives 6 and 5745 gives 149.
		mapChannel.put(2412, 1);
		mapChannel.put(2417, 2);
		mapChannel.put(2422, 3);
		mapChannel.put(2427, 4);
		mapChannel.put(2432, 5);
		mapChannel.put(2437, 6);
		mapChannel.put(2442, 7);
		mapChannel.put(2447, 8);
		mapChannel.put(2452, 9);
		mapChannel.put(2457, 10);
		mapChannel.put(2462, 11);
		mapChannel.put(2467, 12);
		mapChannel.put(2472, 13);
		mapChannel.put(5180, 36);
		mapChannel.put(5200, 40);
		mapChannel.put(5220, 44);
		mapChannel.put(5240, 48);
		mapChannel.put(5745, 149);
		mapChannel.put(5765, 153);
		mapChannel.put(5785, 157);
		mapChannel.put(5805, 161);
		mapChannel.put(5825, 165);
	}

	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Stops the repeating runnable so it does not keep posting after the service is gone.
		stopScan();
		super.onDestroy();
	}

	/**
	 * 开启Wi-Fi
	 */
	public void openWifi(String model) {
		this.model = model;
		initMap();
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	public void openWifi() {
		openWifi("");
	}

	/**
	 * 开始扫描
	 */
	public void startScan() {
		
		// Posted with no delay, so the first scan request runs on the handler's next turn. Results
		// only reach signalWifis while the receiver registered below stays registered.
		handler.postDelayed(runnable, 0);

		IntentFilter intentFilter = new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		wifiReceiver = new WifiReceiver();
		registerReceiver(wifiReceiver, intentFilter);

	}

	public void startScan(Handler handlerBack) {
		this.handlerBack = handlerBack;

		startScan();
	}

	/**
	 * 停止扫描
	 */
	public void stopScan() {

		handler.removeCallbacks(runnable);
		try {
			// Throws IllegalArgumentException when the receiver is not registered, for example
			// when stopScan runs twice or before startScan. In that case the exception is only
			// logged.
			unregisterReceiver(wifiReceiver);
		} catch (IllegalArgumentException e) {

			Log.i("msg_", "unregisterReceiver IllegalArgumentException");
		}
	}

	/**
	 * Cleared and refilled whenever results arrive, so it holds the latest single scan.
	 */
	private List<Signal> signalWifis = new ArrayList<Signal>(); // 存放一次采样中数据

	class WifiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				
				if (signalWifis.size() != 0)
					signalWifis.clear();
				List<ScanResult> wifiList = wifiManager.getScanResults();
				
				for (ScanResult scanResult : wifiList) {
					Signal signal = new Signal();
					signal.setMac(scanResult.BSSID);
					signal.setRssi(scanResult.level);
					signal.setSsid(scanResult.SSID);
					signal.setModel(model);
					try {
						// For a frequency missing from mapChannel, get returns null. If setChannel
						// fails on that value, the channel is set to 0 instead.
						signal.setChannel(mapChannel.get(scanResult.frequency));
					} catch (Exception e) {
						signal.setChannel(0);
					}
					signalWifis.add(signal);
				}
				
				// A copy is stored because signalWifis is cleared at the next scan.
				List<Signal> scanCopy = new ArrayList<Signal>();
				scanCopy.addAll(signalWifis);
				signalWifiListTemp.add(scanCopy);
				
				// The published list is replaced only as a whole batch by a new list that is never
				// changed afterwards, so readers on other threads never see a partly filled batch.
				if (signalWifiListTemp.size() >= SAMPLE_TIME) {
					signalWifiList = new ArrayList<List<Signal>>(signalWifiListTemp);
					signalWifiListTemp.clear();
				}
			}
		}
	}
	
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			boolean scanStarted = false;
			// One startScan attempt per run, reported as message 999; it then reschedules itself
			// 1 s later, so a refused (throttled) scan is tried again without blocking the thread.
			if (!scanStarted) {
				scanStarted = wifiManager.startScan();
				// Holds only the outcome of the latest scan request, which getIsWorkingFit
				// returns.
				isWorkingFit = scanStarted;
				Log.i("msg", "flag : " + scanStarted);
				if (handlerBack != null) {
					handlerBack.sendMessage(handlerBack.obtainMessage(999, scanStarted));
				}
			}
			handler.postDelayed(this, 1000);
		}
	};

	private boolean isWorkingFit = false;

	public boolean getIsWorkingFit() {
		return isWorkingFit;
	}

	public List<Signal> getSignalList() {
		return deepCopy(signalWifis);
	}

	public List<List<Signal>> getSignalLists() {
		return deepCopy(signalWifiList);
	}

	private List<List<Signal>> signalWifiListTemp = new ArrayList<List<Signal>>();
	
	/**
	 * 实现list的深拷贝
	 *
	 * @param src list
	 * @param <T> List类型
     * @return 深拷贝的List
     */
	public static <T> List<T> deepCopy(List<T> src) {
		// Serializes the whole list and reads it back, which yields new element objects, so every
		// element must be Serializable. An IOException, including one for a non-serializable
		// element, or a ClassNotFoundException is printed, and an empty ArrayList is returned
		// instead.
		List<T> dest = new ArrayList<T>();
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(src);
			ByteArrayInputStream byteIn = new ByteArrayInputStream(
					byteOut.toByteArray());
			ObjectInputStream in = new ObjectInputStream(byteIn);
			dest = (List<T>) in.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return dest;
	}
}
