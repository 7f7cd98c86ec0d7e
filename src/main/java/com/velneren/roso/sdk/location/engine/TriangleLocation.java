/*
 * Locates a client by trilateration from Wi-Fi RSSI. doRequestLocation averages each MAC's
 * readings, keeps the three strongest MACs, and asks the subclass to turn their raw readings into
 * distances, which it stores in macDistMap. calcAPIntersPoints reads that field, intersects the
 * distance circles around the matching beacons in cyclic pairs, and drops points outside
 * 0..mapSizeX by 0..mapSizeY. calcNearestPoints keeps, for each pair, the point nearest the
 * centroid of all intersections. Those points are rounded up into integer positions.
 */
package com.velneren.roso.sdk.location.engine;

import com.velneren.roso.sdk.location.AbstractLocationEngine;
import com.velneren.roso.sdk.location.Point;
import com.velneren.roso.sdk.location.util.PointUtils;
import com.velneren.roso.sdk.location.util.SignalUtils;
import com.velneren.roso.sdk.model.Position;
import com.velneren.roso.sdk.model.Signal;
import com.velneren.roso.sdk.model.survey.Beacon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Title: ROSO平台
 * </p>
 * <p>
 * Description: 三角定位算法
 * </p>
 * 
 * @param <K>
 */
public abstract class TriangleLocation<K> extends AbstractLocationEngine<K> {

	/**
	 * Orders entries by descending value, so the strongest (least negative) average RSSI comes
	 * first: -45 sorts before -70.
	 */
	private static class ValueComparator implements Comparator<Map.Entry<String, Integer>> {
		@Override
		public int compare(Map.Entry<String, Integer> m, Map.Entry<String, Integer> n) {
			return n.getValue() - m.getValue();
		}
	}

	/**
	 * Beacon的map
	 */
	private Map<String, Beacon> macBeaconMap = new HashMap<String, Beacon>();
	/**
	 * 目标点到各个ap的距离
	 */
	private Map<String, Integer> macDistMap = new HashMap<String, Integer>();

	/**
	 * Map bounds used to discard intersection points; the constructor always replaces these
	 * defaults.
	 */
	private int mapSizeX = 20;
	private int mapSizeY = 20;

	public TriangleLocation(List<Beacon> beacons, int mapSizeX, int mapSizeY) {
		// Indexes beacons by MAC; a later beacon with the same MAC replaces an earlier one.
		for (Beacon beacon : beacons) {
			this.macBeaconMap.put(beacon.getMac(), beacon);
		}

		this.mapSizeX = mapSizeX;
		this.mapSizeY = mapSizeY;
	}

	/**
	 * 实现请求位置的方法
	 */
	@Override
	public List<Position> doRequestLocation(List<Signal> locationSignal) {
		List<Position> posList = null;
		// Fewer than two signals yields null rather than an empty list. Two or more readings from
		// a single MAC still pass this check.
		if (locationSignal != null && locationSignal.size() > 1) {

			Map<String, List<Signal>> macRssiMapOrg = SignalUtils.simpleListToMap(locationSignal);

			// calc average rssi of every ap
			Map<String, Integer> macAvgMap = new HashMap<String, Integer>();

			int sum;

			for (Map.Entry<String, List<Signal>> entry : macRssiMapOrg.entrySet()) {
				sum = 0;
				for (Signal signal : entry.getValue()) {
					sum += signal.getRssi();
				}

				// Integer division truncates toward zero, so readings -61 and -62 average to -123
				// / 2 = -61.
				macAvgMap.put(entry.getKey(), sum / entry.getValue().size());
			}

			List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>();

			list.addAll(macAvgMap.entrySet());

			Collections.sort(list, new ValueComparator());

			// Keeps the three strongest MACs; with two or fewer, all of them are kept.
			if (list.size() > 2) {
				list = list.subList(0, 3);
			}

			Map<String, List<Integer>> macRssiMap = new HashMap<String, List<Integer>>();
			List<Integer> rssis;
			for (Map.Entry<String, Integer> entry : list) {
				rssis = new ArrayList<Integer>();
				for (Signal e : macRssiMapOrg.get(entry.getKey())) {
					rssis.add(e.getRssi());
				}
				macRssiMap.put(entry.getKey(), rssis);
			}

			// Passes every raw reading of the kept MACs to the subclass, not just the average. The
			// result replaces macDistMap, which calcAPIntersPoints reads next.
			this.macDistMap = this.calcDistFromClientToAP(macRssiMap);

			Map<CircCirc, List<Point>> ccIntersPoints = this.calcAPIntersPoints();

			Set<Point> points = this.calcNearestPoints(ccIntersPoints);

			posList = new ArrayList<Position>();

			if (points != null && points.size() != 0) {
				for (Point p : points) {
					// Coordinates are rounded up, so an intersection at (3.2, 4.0) becomes
					// position (4, 4).
					posList.add(new Position((int) Math.ceil(p.getPointX()), (int) Math.ceil(p.getPointY())));
				}
			}

		}
		return posList;
	}

	/**
	 * 计算最近的点
	 * 
	 * @param ccIntersPoints
	 */
	protected Set<Point> calcNearestPoints(Map<CircCirc, List<Point>> ccIntersPoints) {

		Set<Point> list = null;
		// Needs at least two circle pairs. With exactly two MACs only one pair exists, so this
		// returns null and doRequestLocation yields an empty list.
		if (ccIntersPoints != null && ccIntersPoints.size() > 1) {
			list = new HashSet<Point>();
			List<Point> allPoints = new ArrayList<Point>();
			for (List<Point> points : ccIntersPoints.values()) {
				allPoints.addAll(points);
			}

			// The centroid is taken over every intersection point of all pairs. Each pair then
			// contributes at most one point, the in-map one nearest that centroid.
			Point avgPoint = PointUtils.calcCentroid(allPoints);
			double minErr = Double.MAX_VALUE;
			double err;
			Point c;

			for (List<Point> points : ccIntersPoints.values()) {
				minErr = Double.MAX_VALUE;
				c = null;
				for (Point point : points) {
					if (point.getPointX() < 0 || point.getPointX() > this.mapSizeX || point.getPointY() < 0 || point.getPointY() > this.mapSizeY) {
						continue;
					}

					err = PointUtils.calcDistance(point.getPointX(), point.getPointY(), avgPoint.getPointX(), avgPoint.getPointY());
					if (minErr > err) {
						minErr = err;
						c = point;
					}
				}
				// A pair with no in-map points adds nothing.
				if (c != null) {
					list.add(c);
				}
			}
		}

		return list;
	}

	/**
	 * 计算AP圆圈的两个交点
	 */
	protected Map<CircCirc, List<Point>> calcAPIntersPoints() {
		// Returns null when no distances are set or when fewer than two MACs have one.
		if (this.macDistMap != null) {
			int size = this.macDistMap.size();
			if (size >= 2) {
				Map<CircCirc, List<Point>> macIntersPoints = new HashMap<CircCirc, List<Point>>();

				// dists[i] is read as the distance for macs[i]. This relies on the map's keySet
				// and values iterating in the same order.
				String[] macs = this.macDistMap.keySet().toArray(new String[0]);
				Integer[] dists = this.macDistMap.values().toArray(new Integer[0]);

				for (int i = 0; i < size; i++) {
					// Each MAC is paired with the one before it, with index 0 wrapping to the
					// last: three MACs give pairs (0,2), (1,0) and (2,1). With two MACs, i = 1
					// would repeat pair (0,1) reversed, so it is skipped.
					if ((size - 2) == 0 && i == 1) {
						continue;
					}

					String mac1 = macs[i];
					String mac2 = (i == 0) ? macs[size - 1] : macs[i - 1];

					Beacon b1 = this.macBeaconMap.get(mac1);
					Beacon b2 = this.macBeaconMap.get(mac2);

					// Distances are integer-divided by 20 before use as radii, so 130 becomes 6
					// and anything under 20 becomes 0.
					List<Point> points = PointUtils.calcIntersectionPoints(b1.getPsition().getPosX(), b1.getPsition().getPosY(), dists[i] / 20, b2.getPsition()
							.getPosX(), b2.getPsition().getPosY(), dists[(i == 0) ? size - 1 : (i - 1)] / 20);

					// 除去超出范围的点
					if (points.size() > 0) {
						List<Point> inMapPoints = new ArrayList<Point>();
						for (Point point : points) {
							if (point.getPointX() < 0 || point.getPointX() > this.mapSizeX || point.getPointY() < 0 || point.getPointY() > this.mapSizeY) {
								continue;
							}

							inMapPoints.add(point);
						}

						// A pair whose circles do not meet gets no entry. A pair whose points all
						// fall outside the map still gets an empty list, and that list counts
						// toward the pair total in calcNearestPoints.
						CircCirc circCirc = new CircCirc(mac1, mac2);
						macIntersPoints.put(circCirc, inMapPoints);
					}
				}
				return macIntersPoints;
			}
		}
		return null;
	}

	/**
	 * Exposes the distances from the latest doRequestLocation call; the returned map is the field
	 * itself.
	 */
	public Map<String, Integer> getMacDistMap() {
		return macDistMap;
	}

	/**
	 * 计算目标点和各个ap的距离
	 * 
	 * @param macRssiMap
	 */
	protected abstract Map<String, Integer> calcDistFromClientToAP(Map<String, List<Integer>> macRssiMap);

	/**
	 * Ordered key for a pair of MACs. Equality and hash compare mac1 with mac1 and mac2 with mac2,
	 * so (a, b) and (b, a) are different keys; null fields are allowed.
	 */
	static class CircCirc {
		public String mac1;
		public String mac2;

		public CircCirc(String mac1, String mac2) {
			super();
			this.mac1 = mac1;
			this.mac2 = mac2;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((mac1 == null) ? 0 : mac1.hashCode());
			result = prime * result + ((mac2 == null) ? 0 : mac2.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			CircCirc other = (CircCirc) obj;
			if (mac1 == null) {
				if (other.mac1 != null) {
					return false;
				}
			} else if (!mac1.equals(other.mac1)) {
				return false;
			}
			if (mac2 == null) {
				if (other.mac2 != null) {
					return false;
				}
			} else if (!mac2.equals(other.mac2)) {
				return false;
			}
			return true;
		}

		@Override
		public String toString() {
			return "[mac1=" + this.mac1 + ", mac2=" + this.mac2 + "]";
		}
	}
}
