// Stand-in for the outside map SDK's LatLngBounds: the box around some points (used by the route overlays' zoomToSpan).
package com.baidu.mapapi.model;

public class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public LatLng getCenter() {
		return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
	}

	public static class Builder {
		private double minLat = Double.MAX_VALUE, minLng = Double.MAX_VALUE;
		private double maxLat = -Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
		private boolean any;

		public Builder include(LatLng p) {
			if (p == null) return this;
			any = true;
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
			return this;
		}

		public LatLngBounds build() {
			if (!any) return null;
			return new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
		}
	}
}
