// Stand-in for the outside map SDK's MapStatusUpdateFactory: builds camera changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
	private MapStatusUpdateFactory() {
	}

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng, null, 0, null);
	}

	public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new MapStatusUpdate(latLng, zoom, 0, null);
	}

	public static MapStatusUpdate zoomIn() {
		return new MapStatusUpdate(null, null, 1, null);
	}

	public static MapStatusUpdate zoomOut() {
		return new MapStatusUpdate(null, null, -1, null);
	}

	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		return new MapStatusUpdate(null, null, 0, bounds);
	}
}
