// Stand-in for the outside map SDK's Projection: a plain linear projection around the map status target,
// 256 px per world tile at zoom 0 (so degrees per pixel = 360 / (256 * 2^zoom), latitude scaled by cos(lat)).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class Projection {
	private final MapStatus status;
	private final int width, height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	static double lngPerPx(float zoom) {
		return 360.0 / (256.0 * Math.pow(2, zoom));
	}

	static double latPerPx(float zoom, double lat) {
		return lngPerPx(zoom) * Math.cos(Math.toRadians(lat));
	}

	/** Where the point shows in the map view (view pixels). */
	public Point toScreenLocation(LatLng p) {
		double x = width / 2.0 + (p.longitude - status.target.longitude) / lngPerPx(status.zoom);
		double y = height / 2.0 - (p.latitude - status.target.latitude) / latPerPx(status.zoom, status.target.latitude);
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	/** The point under a view pixel. */
	public LatLng fromScreenLocation(Point p) {
		return fromScreen(p.x, p.y);
	}

	LatLng fromScreen(float x, float y) {
		double lng = status.target.longitude + (x - width / 2.0) * lngPerPx(status.zoom);
		double lat = status.target.latitude - (y - height / 2.0) * latPerPx(status.zoom, status.target.latitude);
		return new LatLng(lat, lng);
	}

	/** The whole zoom level at which the box fills at most 80% of the view. */
	static float zoomToFit(LatLngBounds b, int width, int height, float current) {
		double dLng = b.northeast.longitude - b.southwest.longitude;
		double dLat = b.northeast.latitude - b.southwest.latitude;
		if (dLng <= 0 && dLat <= 0) return current;
		double cos = Math.cos(Math.toRadians(b.getCenter().latitude));
		double needLngPerPx = Math.max(dLng / (0.8 * width), dLat / (0.8 * height * cos));
		return (float) Math.floor(Math.log(360.0 / (256.0 * needLngPerPx)) / Math.log(2));
	}
}
