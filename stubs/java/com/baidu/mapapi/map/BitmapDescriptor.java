// Stand-in for the outside map SDK's BitmapDescriptor: an icon, kept as the drawable resource id.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
