// Stand-in for the outside map SDK's Polyline: a line through points of the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class Polyline extends Overlay {
	private final List<LatLng> points;

	Polyline(BaiduMap map, List<LatLng> points) {
		super(map);
		this.points = Collections.unmodifiableList(points);
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
