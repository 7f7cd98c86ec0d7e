// Stand-in for the outside map SDK's GeoCodeResult: where an address is.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	private final String address;
	private final LatLng location;

	GeoCodeResult(ERRORNO error, String address, LatLng location) {
		super(error);
		this.address = address;
		this.location = location;
	}

	/** The address that was asked for. */
	public String getAddress() {
		return address;
	}

	public LatLng getLocation() {
		return location;
	}
}
