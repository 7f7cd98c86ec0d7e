// Stand-in for the outside location SDK's BDLocation: one fix (coordinates taken as already bd09ll),
// with the address and city of the nearest place of the place table when an address was asked for.
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;
	private final float direction;
	private final String addrStr, city;

	BDLocation(double latitude, double longitude, float direction, String addrStr, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.direction = direction;
		this.addrStr = addrStr;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getDirection() {
		return direction;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}
}
