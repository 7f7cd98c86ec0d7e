// Stand-in for the outside map SDK's MapStatusUpdate: one camera change, applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	private final LatLng target; // null: keep the current target
	private final Float zoom; // absolute zoom, or null
	private final float zoomBy;
	private final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, Float zoom, float zoomBy, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
		this.bounds = bounds;
	}

	MapStatus apply(MapStatus cur, int widthPx, int heightPx) {
		if (bounds != null) {
			LatLng c = bounds.getCenter();
			float z = Projection.zoomToFit(bounds, widthPx, heightPx, cur.zoom);
			return new MapStatus(c, BaiduMap.clampZoom(z));
		}
		LatLng t = target != null ? target : cur.target;
		float z = zoom != null ? zoom : cur.zoom + zoomBy;
		return new MapStatus(t, BaiduMap.clampZoom(z));
	}
}
