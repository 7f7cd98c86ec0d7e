// Stand-in for the outside map SDK's overlay helper base: a group of overlays added to and removed from a map
// together, which can centre the camera on them; as a marker-click listener it consumes clicks on its own markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected final BaiduMap mBaiduMap;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** What addToMap adds. */
	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		if (mBaiduMap == null) return;
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options == null) return;
		for (OverlayOptions o : options) overlays.add(mBaiduMap.addOverlay(o));
	}

	public final void removeFromMap() {
		for (Overlay o : overlays) o.remove();
		overlays.clear();
	}

	/** Moves the camera so that every point of the added overlays is in view. */
	public void zoomToSpan() {
		if (mBaiduMap == null || overlays.isEmpty()) return;
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		for (Overlay o : overlays) {
			if (o instanceof Marker) b.include(((Marker) o).getPosition());
			else if (o instanceof Polyline) for (LatLng p : ((Polyline) o).getPoints()) b.include(p);
		}
		LatLngBounds bounds = b.build();
		if (bounds != null) mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return overlays.contains(marker);
	}
}
