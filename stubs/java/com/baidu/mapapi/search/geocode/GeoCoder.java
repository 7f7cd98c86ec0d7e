// Stand-in for the outside map SDK's GeoCoder, answering from the place table (com.baidu.mapapi.places.PlaceTable):
// reverse geocoding gives the nearest place's address (not found beyond PlaceTable.MAX_NEAREST_M); geocoding
// finds the place of the city with that name or address. Results arrive later on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.places.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

public class GeoCoder {
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		if (destroyed || option == null) return false;
		PlaceTable.Place p = PlaceTable.find(option.city, option.address);
		final GeoCodeResult r = p == null ? new GeoCodeResult(ERRORNO.RESULT_NOT_FOUND, option.address, null)
				: new GeoCodeResult(ERRORNO.NO_ERROR, option.address, p.location);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) listener.onGetGeoCodeResult(r);
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null) return false;
		PlaceTable.Place p = PlaceTable.nearest(option.location);
		final ReverseGeoCodeResult r = p == null ? new ReverseGeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null, option.location)
				: new ReverseGeoCodeResult(ERRORNO.NO_ERROR, p.address, option.location);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(r);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
