// Stand-in for the outside location SDK's LocationClient. Once started it reports at once and then every scan
// span (a span under 1000 ms: once only), on the main looper, the device location that Android's LocationManager
// holds (last known fix of the GPS, else network, else passive provider); no fix, no report that time.
// Address and city come from the nearest place of the place table (com.baidu.mapapi.places.PlaceTable).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.places.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
			LocationManager.PASSIVE_PROVIDER };

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!started) return;
			BDLocation loc = currentLocation();
			if (loc != null) for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(loc);
			if (started && option.scanSpan >= 1000) main.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) listeners.add(listener);
	}

	public void start() {
		if (started) return;
		started = true;
		main.post(tick);
	}

	public void stop() {
		started = false;
		main.removeCallbacks(tick);
	}

	private BDLocation currentLocation() {
		Location fix = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (int i = 0; lm != null && fix == null && i < PROVIDERS.length; i++) fix = lm.getLastKnownLocation(PROVIDERS[i]);
		} catch (SecurityException | IllegalArgumentException e) {
			return null;
		}
		if (fix == null) return null;
		String addr = null, city = null;
		if (option.needAddress) {
			PlaceTable.Place p = PlaceTable.nearest(new LatLng(fix.getLatitude(), fix.getLongitude()));
			if (p != null) {
				addr = p.address;
				city = p.city;
			}
		}
		float direction = option.needDeviceDirect && fix.hasBearing() ? fix.getBearing() : 0f;
		return new BDLocation(fix.getLatitude(), fix.getLongitude(), direction, addr, city);
	}
}
