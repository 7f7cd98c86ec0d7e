// Stand-in for the outside map SDK's GeoCodeOption: a city and an address (or place name) to locate.
package com.baidu.mapapi.search.geocode;

public final class GeoCodeOption {
	String city, address;

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
