// Stand-in helper for the outside map SDK's route overlays: start marker, terminal marker and the line between.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {
	private RouteLine routeLine;

	RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	void setRouteLine(RouteLine line) {
		routeLine = line;
	}

	/** Icon of the start marker; subclasses may give their own. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** Icon of the terminal marker; subclasses may give their own. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> out = new ArrayList<OverlayOptions>();
		if (routeLine == null) return out;
		out.add(new PolylineOptions().points(routeLine.getPoints()));
		out.add(new MarkerOptions().position(routeLine.getStarting().getLocation()).icon(getStartMarker()));
		out.add(new MarkerOptions().position(routeLine.getTerminal().getLocation()).icon(getTerminalMarker()));
		return out;
	}
}
