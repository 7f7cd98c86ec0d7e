/*
 * Wraps a bound SignalWIFIService behind a process-wide singleton so screens can drive Wi-Fi
 * scanning and read its results. bindService stores the caller's handler and binds. When the
 * connection comes up, the service goes into a static field, Wi-Fi is switched on with the device
 * model, and empty message 77 is sent to that handler. After that, readyToLocation starts the
 * periodic scan, and the getters forward to the service's copies of the latest scan and batch.
 * Methods that forward to the service need the connection to be up first.
 */
package com.velneren.indoor.manager;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.velneren.indoor.bean.Signal;
import com.velneren.indoor.service.SignalWIFIService;
import com.velneren.indoor.utils.ToastUtil;

import java.util.List;

public class WIFIManager {

	private static WIFIManager wifiManager;
	/**
	 * Static, so it is shared by every WIFIManager. It is set when the connection comes up and
	 * cleared when it drops, and the forwarding methods read it directly.
	 */
	private static SignalWIFIService mSignalService;

	private Context context;
	private Handler handler;

	private SignalWIFIService.Mybinder binder;
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mSignalService.stopScan();
			mSignalService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (SignalWIFIService.Mybinder) service;
			// The binder hands back the service itself. openWifi has to run before any scan,
			// because it obtains the system WifiManager that the service's scan runnable uses.
			mSignalService = binder.getService(context);
			mSignalService.openWifi(android.os.Build.MODEL);
			// Sent only after mSignalService is set and openWifi has run, so a handler reacting to
			// 77 will get true from readyToLocation.
			handler.sendEmptyMessage(77);
		}
	};

	private WIFIManager(Context context) {
		this.context = context;
	}

	public void bindService(Handler handlerBack) {
		this.handler = handlerBack;
		Intent intentStart = new Intent(context, SignalWIFIService.class);
		context.bindService(intentStart, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 启动服务
	 */
	public void startService() {
		Intent intentStart = new Intent(context, SignalWIFIService.class);
		context.startService(intentStart);
	}

	/**
	 * 服务是否在运行
	 * @return  服务在运行返回true，反之返回fslse
     */
	public boolean isWorked() {
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at no more than 30 running services and matches the fully qualified class name of
		// SignalWIFIService. If the service is not among those 30, the result is false.
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString()
					.equals("com.velneren.indoor.service.SignalWIFIService")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取manger对象
     */
	public static WIFIManager getWIFIManager(Context context) {
		// The application context of the first caller is kept for the process lifetime (never an
		// activity, which would leak); contexts passed in later calls are ignored.
		if (wifiManager == null) {
			wifiManager = new WIFIManager(context.getApplicationContext());
		}
		return wifiManager;
	}

	/**
	 * 解绑服务
	 */
	public void onDestroy() {
		try {
			if (mServiceConnection != null) {
				// unbindService throws IllegalArgumentException when this connection is not bound.
				// The empty catch absorbs that, which also skips the stopScan call below.
				context.unbindService(mServiceConnection);
			}
			if (mSignalService != null) {
				mSignalService.stopScan();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 关闭扫描
	 */
	public void stopScan() {
		mSignalService.stopScan();
	}

	public boolean getIsWorkingFit() {
		return mSignalService.getIsWorkingFit();
	}

	public List<Signal> getSignalList() {
		return mSignalService.getSignalList();

	}

	public List<List<Signal>> getSignalLists() {
		return mSignalService.getSignalLists();
	}

	/**
	 * 开始扫描wifi信号，不运行该函数会拿不到数据
     */
	@SuppressLint("HandlerLeak")
	public boolean readyToLocation(final Context context) {
		// False means the service connection has not been made yet, and nothing is scheduled.
		if (mSignalService == null) {
			return false;
		} else {
			// The Handler is tied to the calling thread's Looper, so this must run on a thread
			// that has one. Every 999 message whose payload is false, sent after each refused scan
			// request, shows the toast again.
			mSignalService.startScan(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 999) {
						if (!(Boolean) msg.obj) {
							ToastUtil.showLong(context, "定位持续异常中,5秒后此信息还在提示，请退出重新进入！");
						}
					}
				}
			});
			return true;
		}
	}

}
