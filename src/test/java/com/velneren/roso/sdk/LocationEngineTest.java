/*
 * Exercises the fingerprint location stack on the Fixture site. SimpleLocationEngine and the
 * generic LocationEngine chain scene, floor and grid matching over stored scans, and
 * AlarmLocationEngine combines several snapshots in one request. FingerprintLocation, SceneEngine
 * and FloorEngine are also checked alone, with their error values traced. The signal and position
 * stores are shared across instances, so each test begins by clearing them through fresh
 * instances.
 */
package com.velneren.roso.sdk;

import static com.velneren.roso.sdk.Fixture.*;
import static org.junit.Assert.*;

import com.velneren.roso.sdk.location.AlarmLocationEngine;
import com.velneren.roso.sdk.location.LocationEngine;
import com.velneren.roso.sdk.location.SimpleLocationEngine;
import com.velneren.roso.sdk.location.dao.PositionDao;
import com.velneren.roso.sdk.location.dao.impl.MemoryPositionDao;
import com.velneren.roso.sdk.location.dao.impl.MemorySignalDao;
import com.velneren.roso.sdk.location.engine.FingerprintLocation;
import com.velneren.roso.sdk.location.engine.FloorEngine;
import com.velneren.roso.sdk.location.engine.SceneEngine;
import com.velneren.roso.sdk.model.Position;
import com.velneren.roso.sdk.model.Signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class LocationEngineTest {
	@Before
	public void clearStores() {
		new MemorySignalDao<String>().removeAll();
		new MemoryPositionDao<String>().removeAll();
	}

	@Test
	public void wifiFingerprintLocationFollowsTheScans() {
		SimpleLocationEngine engine = new SimpleLocationEngine();
		engine.initSceneEngine(SCENES);
		engine.initFloorEngine(new Floors());
		engine.addWIFISignal(scan("A", -50, "B", -60, "Z", -40)); // Z is in no scene: dropped
		// A at -50 and B at -60 match P11's record exactly (A averages -50 there).
		assertEquals(P11, engine.requestLocation());
		assertEquals("S1", engine.getSceneId());
		assertEquals("F1", engine.getFloorId());
		assertEquals(2, engine.getSignalDao().getWIFISignalList(SimpleLocationEngine.DEFAULT_KEY).size());

		// The newest reading per MAC counts; with history the shortest-path filter picks the newest step.
		engine.addWIFISignal(scan("A", -70, "B", -50));
		// The second scan equals P55's record exactly, and the result is also stored as the final
		// location under the default key.
		assertEquals(P55, engine.requestLocation());
		assertEquals(P55, engine.getPositionDao().getLast(SimpleLocationEngine.DEFAULT_KEY, PositionDao.TYPE_FINAL_LOCATION));
	}

	@Test
	public void locationEngineGivesNullWithoutSceneOrFloor() {
		LocationEngine<Integer> engine = new LocationEngine<Integer>();
		engine.initSceneEngine(SCENES);
		engine.initFloorEngine(new Floors());
		// X and Y overlap S2 alone, so the scene is set. S2 has no interval data, though, so the
		// floor and the location stay null.
		engine.addWIFISignal(7, scan("X", -50, "Y", -60)); // scene S2 has no floor data
		assertNull(engine.requestLocation(7));
		assertEquals("S2", engine.getSceneId());
		assertNull(engine.getFloorId());
		// Key 8 never received signals.
		assertNull(engine.requestLocation(8)); // no signals for this key
	}

	@Test
	public void alarmLocationVotesSceneAndFloorAndCombinesEverySnapshot() {
		// Two snapshots lie near P11, each with an error of 8, and one matches P55 exactly;
		// combined, P11 wins.
		List<List<Signal>> snaps = Arrays.asList(scan("A", -52, "B", -62), scan("A", -52, "B", -62),
				scan("A", -68, "B", -52));
		AlarmLocationEngine.AlarmLocation loc = new AlarmLocationEngine<String>(new Floors(), SCENES, snaps)
				.requestLocation();
		assertEquals("S1", loc.getSceneId());
		assertEquals("F1", loc.getFloorId());
		assertEquals(P11, loc.getPosition()); // the last snapshot alone points to (5,5)
	}

	@Test
	public void alarmLocationPrefersAnExactMatchAndStopsAtAnUnknownScene() {
		AlarmLocationEngine.AlarmLocation loc = new AlarmLocationEngine<String>(new Floors(), SCENES,
				Arrays.asList(scan("A", -52, "B", -62), scan("A", -70, "B", -50))).requestLocation();
		assertEquals(P55, loc.getPosition()); // the exact match (error 0) outweighs an error of 8
		// Q belongs to no scene, so the request stops with every field null.
		loc = new AlarmLocationEngine<String>(new Floors(), SCENES, Arrays.asList(scan("Q", -50))).requestLocation();
		assertNull(loc.getSceneId());
		assertNull(loc.getFloorId());
		assertNull(loc.getPosition());
	}

	@Test
	public void fingerprintReturnsAllGridsTiedAtTheSmallestErrorAndSkipsRecordsWithoutData() {
		Floors floors = new Floors();
		// The record without data goes in at index 0, so P11, P55 and (6,6) sit at indices 1, 2
		// and 3. The error map keys below use these indices.
		floors.f1.add(0, grid(new Position(9, 9), null));
		floors.f1.add(grid(new Position(6, 6), scan("A", -70, "B", -50)));
		FingerprintLocation<String> fp = new FingerprintLocation<String>(floors.f1);
		// Both P55 and (6,6) differ by 1 on A and 1 on B, so they tie at an error of 2 and are
		// returned in record order.
		assertEquals(Arrays.asList(P55, new Position(6, 6)), fp.doRequestLocation(scan("A", -69, "B", -51)));
		assertEquals(Arrays.asList(P11), fp.doRequestLocation(scan("A", -50, "B", -60)));
		fp.doRequestLocation(scan("A", -52, "B", -62));
		// (1,1): mean -50 vs -52 adds 4, B 4; (5,5): A differs by 18 > 15 adds 20000, B 12 adds 144.
		assertEquals(8.0, fp.getErrSigVec().get(1), 0);
		assertEquals(20144.0, fp.getErrSigVec().get(2), 0);
		// Neither C nor D appears in any record, so all three records with data tie.
		assertEquals(3, fp.doRequestLocation(scan("C", -50, "D", -50)).size()); // no stored AP: all tie
	}

	@Test
	public void errorsAreRankedByTheLatestScan() {
		FingerprintLocation<String> fp = new FingerprintLocation<String>(new Floors().f1);
		fp.doRequestLocation(scan("A", -50, "B", -60));
		fp.doRequestLocation(scan("A", -70, "B", -50));
		// The error map is ordered by the latest scan's error. That scan matches index 1 (P55)
		// exactly, so key 1 comes before key 0.
		assertEquals(Arrays.asList(1, 0), new ArrayList<Integer>(fp.getErrSigVec().keySet()));
	}

	@Test
	public void sceneIsTheLargestOverlapAndNullWithoutOne() {
		SceneEngine scenes = new SceneEngine(SCENES);
		// S2 shares A, X and Y (3 APs) and S1 shares only A (1).
		assertEquals("S2", scenes.calcSceneId(scan("A", -50, "X", -50, "Y", -50)));
		// S1 shares A, B and C (3 APs) and S2 shares A and X (2).
		assertEquals("S1", scenes.calcSceneId(scan("A", -50, "X", -50, "B", -50, "C", -50)));
		assertEquals("S1", scenes.calcSceneId(scan("A", -50))); // tie: first scene
		assertNull(scenes.calcSceneId(scan("Q", -50)));
		// The AP list is the union of every scene's set.
		assertEquals(new HashSet<String>(Arrays.asList("A", "B", "C", "X", "Y")), scenes.getApList());
	}

	@Test
	public void floorIsTheSmallestIntervalErrorAfterDroppingWeakAndUnknownSignals() {
		FloorEngine floors = new FloorEngine(new Floors());
		List<Signal> list = scan("A", -75, "C", -50, "B", -80, "Z", -40);
		assertEquals("F2", floors.calcFloorId("S1", list)); // F2: 16 + 100; F1: 2 x 20000
		// The list is trimmed in place: B at -80 is removed as weak and Z as unknown, leaving A
		// and C.
		assertEquals(2, list.size());
		assertEquals("F1", floors.calcFloorId("S1", scan("A", -50, "B", -60)));
		// Once B at -85 and Z are dropped, nothing remains, so no floor is found.
		assertNull(floors.calcFloorId("S1", scan("B", -85, "Z", -40)));
		assertNull(floors.calcFloorId("S1", scan()));
	}
}
