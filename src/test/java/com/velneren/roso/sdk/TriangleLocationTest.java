/*
 * Tests BLE positioning by trilateration. FingerprintMeasure turns a beacon's readings into a
 * distance using calibration readings taken at known lengths, and FinpMeasureTriangleLocation
 * combines those distances around known beacon positions. The PointUtils helpers for circle
 * intersections, facing points of disjoint circles and centroids are checked directly. Without
 * calibration data, or with a single signal, no position results.
 */
package com.velneren.roso.sdk;

import static com.velneren.roso.sdk.Fixture.scan;
import static org.junit.Assert.*;

import com.velneren.roso.sdk.location.Point;
import com.velneren.roso.sdk.location.engine.FingerprintMeasure;
import com.velneren.roso.sdk.location.engine.FinpMeasureTriangleLocation;
import com.velneren.roso.sdk.location.util.PointUtils;
import com.velneren.roso.sdk.model.Position;
import com.velneren.roso.sdk.model.survey.Beacon;
import com.velneren.roso.sdk.model.survey.DistSurveyData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TriangleLocationTest {
	/**
	 * Each entry pairs a calibration length with the RSSI readings recorded at it.
	 */
	private static final List<DistSurveyData> CALIBRATION = Arrays.asList(
			new DistSurveyData(60, Arrays.asList(-50, -51, -52)),
			new DistSurveyData(141, Arrays.asList(-70, -70, -71, -72)),
			new DistSurveyData(200, Arrays.asList(-80, -81)));

	private static Beacon beacon(String mac, int x, int y) {
		Beacon b = new Beacon();
		b.setMac(mac);
		b.setPsition(new Position(x, y));
		return b;
	}

	@Test
	public void bleTrilaterationFromCalibratedDistances() {
		FinpMeasureTriangleLocation<String> engine = new FinpMeasureTriangleLocation<String>(
				Arrays.asList(beacon("A", 0, 0), beacon("B", 10, 0), beacon("C", 0, 10)), 20, 20, CALIBRATION);
		// Every beacon reads about -70, calibrated to 141, i.e. radius 7: circles A,B meet at (5,4.9),
		// A,C at (4.9,5); B,C do not meet.
		assertEquals(new Position(5, 5), engine.requestLocation("k", scan("A", -70, "A", -71, "B", -70, "C", -71)));
		// The map holds the calibrated length (141) for each MAC, not the radius used for the
		// circles.
		assertEquals(Integer.valueOf(141), engine.getMacDistMap().get("C"));
		assertNull(engine.requestLocation("k", scan("A", -70))); // one signal is not enough
	}

	@Test
	public void distanceIsTheLengthWithTheLargestShareProduct() {
		FingerprintMeasure measure = new FingerprintMeasure(CALIBRATION);
		// Both -50 and -51 were recorded at length 60.
		assertEquals(60, measure.getDistance(Arrays.asList(-50, -51)));
		// -50 has share 2/3 at 60 and -80 share 1 at 200; each missing share costs 1e-5.
		assertEquals(200, measure.getDistance(Arrays.asList(-50, -80)));
		assertEquals(0, measure.getDistance(Arrays.asList(-100))); // no calibration there
	}

	@Test
	public void calibrationAndScanOutsideTheBucketsAddNoShare() {
		// -25 falls outside the buckets and adds nothing, so -50 alone decides on 60.
		assertEquals(60, new FingerprintMeasure(CALIBRATION).getDistance(Arrays.asList(-25, -50)));
	}

	@Test
	public void calibrationReadingsOutsideTheBucketsAreLeftOut() {
		// -20 falls outside the buckets, so -40 alone has the full share at 30.
		FingerprintMeasure measure = new FingerprintMeasure(Arrays.asList(new DistSurveyData(30, Arrays.asList(-20, -40))));
		assertEquals(30, measure.getDistance(Arrays.asList(-40)));
	}

	@Test
	public void withoutCalibrationNoPositionIsFound() {
		// This constructor takes no calibration list, and even two heard beacons give no position.
		assertNull(new FinpMeasureTriangleLocation<String>(Arrays.asList(beacon("A", 0, 0), beacon("B", 10, 0)), 20, 20)
				.requestLocation("k", scan("A", -70, "B", -70)));
	}

	@Test
	public void circleIntersections() {
		// Two radius-5 circles with centres 8 apart meet at x = 4 and y = ±3 (a 3-4-5 triangle),
		// listed upper point first.
		assertEquals(Arrays.asList(new Point(4, 3), new Point(4, -3)), PointUtils.calcIntersectionPoints(0, 0, 5, 8, 0, 5));
		// Centres 4 apart with radii 2 and 2 touch at a single point, (2,0).
		assertEquals(Arrays.asList(new Point(2, 0)), PointUtils.calcIntersectionPoints(0, 0, 2, 4, 0, 2));
		// Centres 4 apart with radii 1 and 1 leave a gap, so there are no intersection points.
		assertTrue(PointUtils.calcIntersectionPoints(0, 0, 1, 4, 0, 1).isEmpty());
		assertTrue(PointUtils.calcIntersectionPoints(0, 0, 5, 1, 0, 1).isEmpty()); // one inside the other
		// The centroid averages the points: (0+4)/2 = 2 and (0+2)/2 = 1.
		assertEquals(new Point(2, 1), PointUtils.calcCentroid(Arrays.asList(new Point(0, 0), new Point(4, 2))));
	}

	@Test
	public void disjointCirclesGiveTheFacingPointsOnTheCentreLine() {
		// Each circle gives the point on it that faces the other along the centre line. Here that
		// is 1/√2 ≈ 0.71 in from each centre. In every case shown, the point with the larger x
		// (or, at equal x, the larger y) comes first, whichever circle is passed first.
		assertPoints(PointUtils.calcDisjointPoints(0, 0, 1, 10, 10, 1), 9.29, 9.29, 0.71, 0.71);
		assertPoints(PointUtils.calcDisjointPoints(10, 10, 1, 0, 0, 1), 9.29, 9.29, 0.71, 0.71);
		assertPoints(PointUtils.calcDisjointPoints(10, 0, 1, 0, 10, 1), 9.29, 0.71, 0.71, 9.29);
		assertPoints(PointUtils.calcDisjointPoints(0, 10, 1, 10, 0, 1), 9.29, 0.71, 0.71, 9.29);
		// The radius-2 circle at (10,0) faces back to x = 8, and the radius-1 circle at the origin
		// faces out to x = 1.
		assertPoints(PointUtils.calcDisjointPoints(0, 0, 1, 10, 0, 2), 8, 0, 1, 0);
		assertPoints(PointUtils.calcDisjointPoints(0, 10, 2, 0, 0, 1), 0, 8, 0, 1);
	}

	private static void assertPoints(List<Point> points, double... xy) {
		// The point count must be half the number of expected values, and each x and y must match
		// to within 0.01.
		assertEquals(xy.length / 2, points.size());
		for (int i = 0; i < points.size(); i++) {
			assertEquals(xy[2 * i], points.get(i).getPointX(), 0.01);
			assertEquals(xy[2 * i + 1], points.get(i).getPointY(), 0.01);
		}
	}
}
