// Stand-in for the outside map SDK's RoutePlanSearch: a plan is the straight line between the two nodes, its
// length the great-circle distance (DistanceUtil), its duration that length at a fixed speed per mode
// (car 30 km/h, foot 5 km/h). A node without a location gives RESULT_NOT_FOUND. The listener gets the
// result later on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
	static final double CAR_M_PER_S = 30000 / 3600.0;
	static final double FOOT_M_PER_S = 5000 / 3600.0;

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;
	private boolean destroyed;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	private static List<LatLng> line(PlanNode from, PlanNode to) {
		if (from == null || to == null || from.location == null || to.location == null) return null;
		return Arrays.asList(from.location, to.location);
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		if (destroyed || option == null) return false;
		List<LatLng> pts = line(option.from, option.to);
		final DrivingRouteResult r;
		if (pts == null) {
			r = new DrivingRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			double m = DistanceUtil.getDistance(pts.get(0), pts.get(1));
			r = new DrivingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(
					new DrivingRouteLine(pts, (int) Math.round(m), (int) Math.round(m / CAR_M_PER_S))));
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) listener.onGetDrivingRouteResult(r);
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		if (destroyed || option == null) return false;
		List<LatLng> pts = line(option.from, option.to);
		final WalkingRouteResult r;
		if (pts == null) {
			r = new WalkingRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			double m = DistanceUtil.getDistance(pts.get(0), pts.get(1));
			r = new WalkingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(
					new WalkingRouteLine(pts, (int) Math.round(m), (int) Math.round(m / FOOT_M_PER_S))));
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) listener.onGetWalkingRouteResult(r);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
