// Stand-in for the outside map SDK's WalkingRouteLine.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class WalkingRouteLine extends RouteLine {
	WalkingRouteLine(List<LatLng> points, int distance, int duration) {
		super(points, distance, duration);
	}
}
