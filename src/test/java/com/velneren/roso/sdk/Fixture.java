/*
 * Supplies the shared site data for the SDK tests. scan() turns alternating MAC and RSSI arguments
 * into Signal lists, and grid() wraps one scan as a survey record at a position. SCENES maps scene
 * ids to AP sets, and Floors serves floors, per-floor RSSI intervals and survey records. The maps
 * are built fresh on each call, while Floors.f1 is a mutable list per instance that tests edit
 * before use.
 */
package com.velneren.roso.sdk;

import com.velneren.roso.sdk.location.Floor;
import com.velneren.roso.sdk.location.Interval;
import com.velneren.roso.sdk.location.dao.FloorDao;
import com.velneren.roso.sdk.location.dao.SceneDao;
import com.velneren.roso.sdk.model.Position;
import com.velneren.roso.sdk.model.Signal;
import com.velneren.roso.sdk.model.survey.SurveyData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** In-memory site: scene S1 {A,B,C} with floors F1 and F2, scene S2 {X,Y,A} without floor data. */
public class Fixture {
	/**
	 * These are the survey positions: P11 and P55 on F1, P22 on any other floor.
	 */
	public static final Position P11 = new Position(1, 1), P55 = new Position(5, 5), P22 = new Position(2, 2);

	/** scan("A", -50, "B", -60): a mutable list, as the engines remove from it. */
	public static List<Signal> scan(Object... macRssi) {
		List<Signal> list = new ArrayList<Signal>();
		for (int i = 0; i < macRssi.length; i += 2) {
			// Signal takes the RSSI first and the MAC second, the reverse of the argument order.
			// An odd number of arguments throws an index exception.
			list.add(new Signal((Integer) macRssi[i + 1], (String) macRssi[i]));
		}
		return list;
	}

	public static SurveyData grid(Position pos, List<Signal> sample) {
		SurveyData data = new SurveyData();
		data.setPosition(pos);
		// A null sample gives a record whose data is null, which tests use to check that such
		// records are skipped.
		data.setData(sample == null ? null : Collections.singletonList(sample));
		return data;
	}

	public static final SceneDao SCENES = new SceneDao() {
		public Map<String, Set<String>> getSceneAPListMap() {
			// The LinkedHashMap keeps S1 ahead of S2, and the tie-breaking scene test depends on
			// that order.
			Map<String, Set<String>> map = new LinkedHashMap<String, Set<String>>();
			map.put("S1", new HashSet<String>(Arrays.asList("A", "B", "C")));
			map.put("S2", new HashSet<String>(Arrays.asList("X", "Y", "A")));
			return map;
		}
	};

	/**
	 * F1's first record has two readings for A (-49 and -51), which average to -50.
	 */
	public static class Floors implements FloorDao {
		/** Survey of F1; tests may put a record without data first. */
		public List<SurveyData> f1 = new ArrayList<SurveyData>(Arrays.asList(
				grid(P11, scan("A", -49, "B", -60, "A", -51)), grid(P55, scan("A", -70, "B", -50))));

		public List<Floor> getListBySceneid(String sceneid) {
			return Arrays.asList(new Floor("F1", sceneid, "1F"), new Floor("F2", sceneid, "2F"));
		}

		public Map<String, Map<String, Interval>> getMacFloorRssiMap(String sceneid) {
			Map<String, Map<String, Interval>> map = new LinkedHashMap<String, Map<String, Interval>>();
			// Only S1 has intervals; any other scene id gets an empty map.
			if ("S1".equals(sceneid)) {
				map.put("A", intervals(new Interval(-70, -40), new Interval(-79, -71)));
				map.put("B", intervals(new Interval(-70, -45), new Interval(-79, -65)));
				map.put("C", intervals(null, new Interval(-60, -40)));
			}
			return map;
		}

		private static Map<String, Interval> intervals(Interval f1, Interval f2) {
			Map<String, Interval> map = new LinkedHashMap<String, Interval>();
			// A null interval leaves the F1 key out, so C has intervals only for F2.
			if (f1 != null) map.put("F1", f1);
			map.put("F2", f2);
			return map;
		}

		public List<SurveyData> getSurveyDataListByFloorid(String floorid) {
			// Every floor id other than F1 gets a single record at P22.
			return "F1".equals(floorid) ? f1 : Arrays.asList(grid(P22, scan("A", -75, "C", -50)));
		}
	}
}
