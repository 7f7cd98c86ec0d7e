/*
 * Immutable 2-D point with value equality, so it can serve as a key in hash maps and sets.
 */
package com.velneren.roso.sdk.location;

/**
 * 平面上的点（浮点坐标），用于三角定位的几何计算
 */
public class Point {
	private double pointX;
	private double pointY;

	public Point(double pointX, double pointY) {
		this.pointX = pointX;
		this.pointY = pointY;
	}

	public double getPointX() {
		return pointX;
	}

	public double getPointY() {
		return pointY;
	}

	@Override
	public int hashCode() {
		// Combines the coordinate hashes as 31 * h(x) + h(y), which matches equals below.
		return 31 * Double.valueOf(pointX).hashCode() + Double.valueOf(pointY).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Point other = (Point) obj;
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, just as
		// Double.hashCode does, so equal points always hash alike.
		return Double.compare(pointX, other.pointX) == 0 && Double.compare(pointY, other.pointY) == 0;
	}

	@Override
	public String toString() {
		return "(" + pointX + "," + pointY + ")";
	}
}
