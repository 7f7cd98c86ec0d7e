/*
 * Geometry on circles and points. From two circles given as centre and radius, it finds where they
 * cross or touch, or, when they lie apart, their facing points on the line between the centres.
 * The resulting Point lists can be averaged by the centroid routine, and arithmetic on Number
 * inputs goes through ArithUtils.
 */
package com.velneren.roso.sdk.location.util;

import com.velneren.roso.sdk.location.LLog;
import com.velneren.roso.sdk.location.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PointUtils {

	private static LLog L = new LLog(false);

	/**
	 * <p>Function:计算两圆的交点</p>
	 * @param x1 圆1圆心x
	 * @param y1 圆1圆心y
	 * @param r1 圆1半径
	 * @param x2 圆2圆心x
	 * @param y2 圆2圆心y
	 * @param r2 圆2半径
	 * @return 交点列表（相切时一个，相交时两个，否则为空）
	 */
	public static final <E extends Number> List<Point> calcIntersectionPoints(E x1, E y1, E r1,
			E x2, E y2, E r2) {

		List<Point> result = new ArrayList<Point>();

		double offsetX = ArithUtils.sub(x2, x1);
		double offsetY = ArithUtils.sub(y2, y1);

		double c = Math.sqrt(offsetX * offsetX + offsetY * offsetY);

		double posX, posY;
		// Only exact equality with r1 + r2 counts as touching. The single point then lies r1/(r1 +
		// r2) of the way from centre 1 to centre 2, so centres (0,0) and (10,0) with radii 4 and 6
		// give (4,0).
		if (c == ArithUtils.add(r1, r2)) {
			posX = ArithUtils.add(
					ArithUtils.div(ArithUtils.mul(ArithUtils.sub(x2, x1), r1),
							ArithUtils.add(r1, r2)), x1);
			posY = ArithUtils.add(
					ArithUtils.div(ArithUtils.mul(ArithUtils.sub(y2, y1), r1),
							ArithUtils.add(r1, r2)), y1);

			result.add(new Point(posX, posY));
		} else {
			if (c < ArithUtils.add(r1, r2)) {
				// d is the distance from centre 1, along the line of centres, to the chord joining
				// the crossings: (r1² + c² − r2²) / 2c.
				double d = ArithUtils.div(
						ArithUtils.mul(r1, r1) + c * c
								- ArithUtils.mul(r2, r2), 2 * c);

				// ve is (half-chord / c)². Scaling the perpendicular (−dy, dx), whose length is c,
				// by the root of ve steps exactly half a chord to each side.
				double ve = ArithUtils.div(ArithUtils.mul(r1, r1) - d * d,
						c * c);
				if (ve > 0) {
					double valueE = Math.sqrt(ve);

					// For example, centres (0,0) and (6,0), both radius 5, give d = 3 and ve =
					// 16/36, so the points are (3,4) and then (3,−4).
					posX = ArithUtils.add(x1,
							ArithUtils.div(ArithUtils.sub(x2, x1) * d, c))
							+ -ArithUtils.sub(y2, y1) * valueE;
					posY = ArithUtils.add(y1,
							ArithUtils.div(ArithUtils.sub(y2, y1) * d, c))
							+ ArithUtils.sub(x2, x1) * valueE;

					result.add(new Point(posX, posY));

					posX = ArithUtils.add(x1,
							ArithUtils.div(ArithUtils.sub(x2, x1) * d, c))
							- -ArithUtils.sub(y2, y1) * valueE;
					posY = ArithUtils.add(y1,
							ArithUtils.div(ArithUtils.sub(y2, y1) * d, c))
							- ArithUtils.sub(x2, x1) * valueE;

					result.add(new Point(posX, posY));
				}
			}
		}
		L.debug("x1:" + x1 + "_y1:" + y1 + "_r1:" + r1
				+ "_x2:" + x2 + "_y2:" + y2 + "_r2:" + r2
				+ "_交点：" + result);
		return result;
	}
	public static void main(String[] args) {
		PointUtils.calcIntersectionPoints(40, 15, 25, 15, 15, 2);
	}
	/**
	 * <p>Function:计算两圆心连线与两圆的交点（两圆相离时使用）</p>
	 * @param x1 圆1圆心x
	 * @param y1 圆1圆心y
	 * @param r1 圆1半径
	 * @param x2 圆2圆心x
	 * @param y2 圆2圆心y
	 * @param r2 圆2半径
	 * @return 两圆之间的两个点
	 */
	public static final <E extends Number> List<Point> calcDisjointPoints(E x1, E y1, E r1,
			E x2, E y2, E r2) {

		List<Point> result = new ArrayList<Point>();

		// When the y values are equal, each point lies its own radius from its centre toward the
		// other circle, and the larger-x circle's point comes first. Centres (10,0) with r1 2 and
		// (0,0) with r2 3 give (8,0), (3,0).
		if (ArithUtils.sub(y2, y1) == 0) {
			if (ArithUtils.sub(x1, x2) > 0) {
				result.add(new Point(ArithUtils.sub(x1, r1), ArithUtils.sub(y1, 0)));
				result.add(new Point(ArithUtils.add(x2, r2), ArithUtils.sub(y1, 0)));
			} else {
				result.add(new Point(ArithUtils.sub(x2, r2), ArithUtils.sub(y1, 0)));
				result.add(new Point(ArithUtils.add(x1, r1), ArithUtils.sub(y1, 0)));
			}
		} else if (ArithUtils.sub(x2, x1) == 0) {
			// When the x values are equal, circle 1's point is listed first, stepping toward
			// circle 2.
			if (ArithUtils.sub(y1, y2) > 0) {
				result.add(new Point(ArithUtils.sub(x1, 0), ArithUtils.sub(y1, r1)));
				result.add(new Point(ArithUtils.sub(x1, 0), ArithUtils.add(y2, r2)));
			} else {
				result.add(new Point(ArithUtils.sub(x1, 0), ArithUtils.add(y1, r1)));
				result.add(new Point(ArithUtils.sub(x1, 0), ArithUtils.sub(y2, r2)));
			}
		} else {

			double k = ArithUtils.div(ArithUtils.sub(y2, y1), ArithUtils.sub(x2, x1));

			// These are the offsets of length r1 and r2 along a line of slope k; offsetY carries the
			// sign of k, so whether each is added or subtracted follows from which centre lies left.
			double offsetX1 = Math.sqrt(ArithUtils.div(ArithUtils.mul(r1, r1), 1 + Math.pow(k, 2)));
			double offsetY1 = k * offsetX1;

			double offsetX2 = Math.sqrt(ArithUtils.div(ArithUtils.mul(r2, r2), 1 + Math.pow(k, 2)));
			double offsetY2 = k * offsetX2;

			// The larger-x circle steps toward smaller x and its point comes first. Centres (0,0)
			// and (12,16), both radius 5, give k = 4/3, offsets (3,4), and points (9,12) then
			// (3,4).
			if (ArithUtils.sub(x1, x2) > 0) {
				result.add(new Point(ArithUtils.sub(x1, offsetX1), ArithUtils.sub(y1, offsetY1)));
				result.add(new Point(ArithUtils.add(x2, offsetX2), ArithUtils.add(y2, offsetY2)));
			} else {
				result.add(new Point(ArithUtils.sub(x2, offsetX2), ArithUtils.sub(y2, offsetY2)));
				result.add(new Point(ArithUtils.add(x1, offsetX1), ArithUtils.add(y1, offsetY1)));
			}
			L.debug("x1:" + x1 + "_y1:" + y1 + "_r1:"
					+ r1 + "_x2:" + x2 + "_y2:" + y2 + "r2:" + r2
					+ "_相离点：" + result);
		}
		return result;
	}
	
	/**
	 * 计算点集的质心
	 */
	public static Point calcCentroid(Collection<Point> points){
		// Plain mean of the coordinates, so (0,0), (4,0), (2,6) give (2,2).
		double sumPosX = 0 , sumPosY = 0;
		int size = points.size();
		for (Point focalPoint : points) {
			sumPosX += focalPoint.getPointX();
			sumPosY += focalPoint.getPointY();
		}
		return new Point(ArithUtils.div(sumPosX, size), 
				ArithUtils.div(sumPosY, size));
	}
	
	/**
	 * <p>Function: 计算两点距离</p>
	 */
	public static <E extends Number> double calcDistance(E x1, E y1, E x2, E y2) {
		return Math.sqrt(Math.pow(ArithUtils.sub(x1, x2), 2)
				+ Math.pow(ArithUtils.sub(y1, y2), 2));
	}
}
