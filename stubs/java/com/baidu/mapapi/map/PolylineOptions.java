// Stand-in for the outside map SDK's PolylineOptions (used by the route overlays for the route line).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
	private List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	@Override
	Overlay build(BaiduMap map) {
		return new Polyline(map, points);
	}
}
