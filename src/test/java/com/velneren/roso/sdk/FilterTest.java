/*
 * Tests the signal and position filters, the loading of the RSSI correction file, and the helpers
 * that vote on a position. correctionGain loads a private copy of RSSICorrection in a child class
 * loader whose classpath root can be set. Because the class's static initialisation runs again in
 * each new loader, each call reads its correction file afresh.
 */
package com.velneren.roso.sdk;

import static com.velneren.roso.sdk.Fixture.scan;
import static org.junit.Assert.*;

import com.velneren.roso.sdk.location.dao.PositionDao;
import com.velneren.roso.sdk.location.dao.impl.MemoryPositionDao;
import com.velneren.roso.sdk.location.engine.handler.impl.WifiFingPrintPositionHandler;
import com.velneren.roso.sdk.location.filter.position.LowPassPositionFilter;
import com.velneren.roso.sdk.location.filter.position.ShortestPathFilter;
import com.velneren.roso.sdk.location.filter.signal.LowPassSignalFilter;
import com.velneren.roso.sdk.location.filter.signal.RangeSignalFilter;
import com.velneren.roso.sdk.location.util.PositionUtils;
import com.velneren.roso.sdk.location.util.RSSICorrection;
import com.velneren.roso.sdk.model.Position;
import com.velneren.roso.sdk.model.Signal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Three distinct positions whose average is (0.67, 0.33), so no position is more frequent than
	 * another.
	 */
	static final List<Position> TRIANGLE = Arrays.asList(new Position(0, 0), new Position(1, 0), new Position(1, 1));

	@Test
	public void signalFilters() {
		List<Signal> list = scan("A", -10, "B", -20, "C", -90, "D", -95);
		// The filter edits the list in place and returns the same list. It keeps -20 through -90
		// and drops A at -10 and D at -95.
		assertSame(list, new RangeSignalFilter(-20, -90).filter(list));
		assertEquals(2, list.size()); // bounds are inclusive
		assertEquals("B", list.get(0).getMac());
		LowPassSignalFilter lowPass = new LowPassSignalFilter(Arrays.asList(0.7f, 0.3f));
		// Weights apply to the first readings in order: 0.7 × -60 + 0.3 × -70 = -42 - 21 = -63,
		// and -99 has no weight.
		assertEquals(Integer.valueOf(-63), lowPass.filter(Arrays.asList(-60, -70, -99)));
		assertEquals(Integer.valueOf(-99), lowPass.filter(Arrays.asList(-99)));
		assertNull(lowPass.filter(Collections.<Integer>emptyList()));
	}

	@Test
	public void positionFilters() {
		LowPassPositionFilter lowPass = new LowPassPositionFilter(Arrays.asList(0.5f, 0.5f));
		// The x and y values are averaged with equal weights: (0+10)/2 = 5 and (0+4)/2 = 2.
		assertEquals(new Position(5, 2, 3), lowPass.filter(Arrays.asList(new Position(0, 0, 3), new Position(10, 4, 1))));
		assertNull(lowPass.filter(Collections.<Position>emptyList()));

		List<List<Position>> steps = Arrays.asList(Arrays.asList(new Position(0, 0)),
				Arrays.asList(new Position(10, 10), new Position(1, 1)), Arrays.asList(new Position(20, 0), new Position(2, 2)));
		// From (0,0), each later step keeps its candidate nearest the previous pick: (1,1), then
		// (2,2), not (10,10) or (20,0). A single step gives an empty path.
		assertEquals(Arrays.asList(new Position(2, 2), new Position(1, 1), new Position(0, 0)),
				new ShortestPathFilter(steps).getPath()); // newest step first
		assertEquals(Collections.emptyList(), new ShortestPathFilter(steps.subList(0, 1)).getPath());
	}

	@Test
	public void rssiCorrectionLoadsWithoutAClasspathRootFolder() throws Exception {
		// With no folder to read from, the gain for this model comes out as 0.
		assertEquals(0, correctionGain(null, "GT-I9500", 1)); // as from a jar: getResource("/") is null
	}

	@Test
	public void rssiCorrectionSkipsBlankAndNonNumericLines() throws Exception {
		File dir = tmp.newFolder();
		// Lines read model, channel, value. The "x" line and the blank line must be passed over
		// without stopping the parse, leaving the GT-I9500 line at -50.
		Files.write(new File(dir, "RSSICorrection").toPath(), Arrays.asList("Nexus 5 1 -40", "GT-I9500 1 x", "GT-I9500 1 -50", ""));
		assertEquals(10, correctionGain(dir.toURI().toURL(), "GT-I9500", 1));
	}

	/** Loads a fresh RSSICorrection whose classpath root is root, and asks it for a gain. */
	private static int correctionGain(final URL root, String model, int channel) throws Exception {
		// The class name is compared in loadClass, so only RSSICorrection is defined by the child
		// loader.
		final String name = RSSICorrection.class.getName();
		ClassLoader loader = new ClassLoader(FilterTest.class.getClassLoader()) {
			@Override
			public URL getResource(String res) {
				// Class.getResource("/") strips the slash and asks for an empty name, so answering
				// root here sets the folder the class sees as its classpath root.
				return res.isEmpty() ? root : super.getResource(res);
			}

			@Override
			protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
				// Every class other than RSSICorrection is loaded parent-first as usual.
				if (!n.equals(name)) return super.loadClass(n, resolve);
				// Returning an already-defined class avoids defining the same name twice in one
				// loader, which would fail.
				Class<?> c = findLoadedClass(n);
				if (c != null) return c;
				// The bytecode comes from the parent's resources but is defined here, so this
				// copy's static state and resource lookups belong to this loader.
				try (InputStream in = getParent().getResourceAsStream(n.replace('.', '/') + ".class")) {
					byte[] b = in.readAllBytes();
					return defineClass(n, b, 0, b.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(n, e);
				}
			}
		};
		// Passing true to forName runs the static initialiser. getGain is static, so it is invoked
		// with a null receiver.
		return (Integer) Class.forName(name, true, loader).getMethod("getGain", String.class, int.class).invoke(null, model, channel);
	}

	@Test
	public void mostFrequentPositionWinsAndTiesGoToTheOneNearestTheAverage() {
		// Every position appears once, so the one nearest the average wins: (1,0) is about 0.47
		// away, while (0,0) and (1,1) are about 0.75.
		assertEquals(new Position(1, 0), PositionUtils.calcNearestPos(TRIANGLE)); // average (0.67,0.33)
		assertEquals(new Position(5, 5), PositionUtils.calcNearestPos(
				Arrays.asList(new Position(0, 0), new Position(5, 5), new Position(5, 5))));
		// F2 appears twice, more than F1, so it wins even with a null entry in the list.
		assertEquals("F2", PositionUtils.calcMostData(Arrays.asList("F1", "F2", null, "F2")));

		MemoryPositionDao<String> dao = new MemoryPositionDao<String>();
		// The store is cleared first so positions left by other tests cannot change what getLast
		// returns.
		dao.removeAll();
		WifiFingPrintPositionHandler<String> handler = new WifiFingPrintPositionHandler<String>(TRIANGLE, dao);
		// The handler returns the voted position and also records it under key "h" as a Wi-Fi
		// fingerprint result.
		assertEquals(new Position(1, 0), handler.doFilter("h", TRIANGLE));
		assertEquals(new Position(1, 0), dao.getLast("h", PositionDao.TYPE_WIFI_FP));
		assertNull(handler.doFilter("h", null));
		// An empty list for a key with no history returns the shared Position.STARTING instance
		// itself.
		assertSame(Position.STARTING, handler.doFilter("new", Collections.<Position>emptyList()));
	}
}
