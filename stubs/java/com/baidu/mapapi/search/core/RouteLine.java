// Stand-in for the outside map SDK's RouteLine: a planned route (its ends, the points it runs through,
// its length in metres and its duration in seconds).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteLine {
	private final RouteNode starting, terminal;
	private final List<LatLng> points;
	private final int distance, duration;

	protected RouteLine(List<LatLng> points, int distance, int duration) {
		this.points = Collections.unmodifiableList(new ArrayList<LatLng>(points));
		this.starting = new RouteNode(points.get(0));
		this.terminal = new RouteNode(points.get(points.size() - 1));
		this.distance = distance;
		this.duration = duration;
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	/** Metres. */
	public int getDistance() {
		return distance;
	}

	/** Seconds. */
	public int getDuration() {
		return duration;
	}
}
