/*
 * Checks PathEngine's shortest routes on small graphs written as edge strings. floor() makes each
 * token a directed edge and gives every floor all five nodes A–E, marking the listed positions as
 * super nodes. A query returns one list of positions per floor, with consecutive floors joined at
 * shared super nodes, or an empty list when no route exists. Each test has a 5-second timeout, so
 * a search that loops fails instead of hanging.
 */
package com.velneren.roso.sdk;

import static org.junit.Assert.*;

import com.velneren.roso.sdk.model.Position;
import com.velneren.roso.sdk.model.management.Edge;
import com.velneren.roso.sdk.model.management.NavigationPathEntity;
import com.velneren.roso.sdk.model.management.Node;
import com.velneren.roso.sdk.path.PathEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PathEngineTest {
	static final Position A = new Position(0, 0), B = new Position(10, 0), C = new Position(0, 10),
			D = new Position(10, 10), E = new Position(20, 10);

	/** floor("F1", "AB1 CD2", B): directed edges "start end length", then the super nodes. */
	static NavigationPathEntity floor(String id, String edges, Position... supers) {
		List<Edge> edgeList = new ArrayList<Edge>();
		List<Node> nodes = new ArrayList<Node>();
		for (String e : edges.split(" ")) {
			// The first two characters name the ends and the rest is the length, so lengths can
			// have several digits, as in "BD10".
			edgeList.add(new Edge(pos(e.charAt(0)), pos(e.charAt(1)), Integer.parseInt(e.substring(2))));
		}
		for (char c : "ABCDE".toCharArray()) {
			nodes.add(new Node(pos(c), Arrays.asList(supers).contains(pos(c)), null));
		}
		return new NavigationPathEntity(id, edgeList, nodes);
	}

	static Position pos(char c) {
		// Maps a letter to its index in A–E; any other letter throws.
		return new Position[] { A, B, C, D, E }[c - 'A'];
	}

	static List<Position> route(String edges, Position from, Position to) {
		// Only the first floor's segment is returned.
		return new PathEngine(Arrays.asList(floor("F1", edges))).queryShortPath(from, to, "F1").get(0);
	}

	@Test(timeout = 5000)
	public void shortestPathOnOneFloor() {
		// A-C-D costs 2 + 2 = 4, against A-B-D at 1 + 10 = 11.
		assertEquals(Arrays.asList(A, C, D), route("AB1 BD10 AC2 CD2", A, D));
	}

	@Test(timeout = 5000)
	public void searchSurvivesDeadEndsAndTwoWayCorridors() {
		assertEquals(Arrays.asList(A, C, D), route("AB1 AC2 CD1", A, D));
		// The paired AB and BA edges must not make the search loop between A and B.
		assertEquals(Arrays.asList(A, B, C), route("AB1 BA1 BC1", A, C));
		assertEquals(Arrays.asList(D, B, A), route("AB1 BA1 DB3 CA1 AC1", D, A));
		// D can only be reached from C, and C is unreachable from A, so the result is empty.
		assertEquals(Collections.emptyList(), route("AB1 BA1 CD1", A, D));
	}

	@Test(timeout = 5000)
	public void offNodeStartAndEndSnapToTheNearestNodeAndAddHalfwayPoints() {
		Position start = new Position(1, 1), end = new Position(11, 12);
		// The start snaps to A and the end to D. The route leads from the start to the halfway
		// point of A-C, through C, to the halfway point of C-D, then to the end.
		assertEquals(Arrays.asList(start, new Position(0, 5), C, new Position(5, 10), end),
				route("AB1 BD10 AC2 CD2", start, end));
		assertEquals(Arrays.asList(start, A), route("AB1", start, A)); // start snaps onto the end node
	}

	@Test(timeout = 5000)
	public void pathsAcrossFloorsJoinAtTheShortestSharedSuperNode() {
		// B costs 5 + 1 = 6 across both floors and C costs 1 + 10 = 11, so the join is at B even
		// though C is nearer on F1.
		PathEngine engine = new PathEngine(Arrays.asList(floor("F1", "AB5 AC1", B, C), floor("F2", "BD1 CD10", B, C)));
		assertEquals(Arrays.asList(Arrays.asList(A, B), Arrays.asList(B, D)), engine.queryShortPath(A, D, "F1", "F2"));
		assertEquals(Collections.emptyList(), engine.queryShortPath(A, D, "F1", "F9")); // F9 has no super node

		// The middle floor is entered at D and left at its first super node B, or passed at E.
		engine.setNavigationPath(Arrays.asList(floor("F1", "AD1 AE5", D, E), floor("F2", "DB1", B, D, E),
				floor("F3", "BC1 EC1", B, E)));
		assertEquals(Arrays.asList(Arrays.asList(A, D), Arrays.asList(D, B), Arrays.asList(B, C)),
				engine.queryShortPath(A, C, "F1", "F2", "F3"));
		engine.setNavigationPath(Arrays.asList(floor("F1", "AD9 AE5", D, E), floor("F2", "DB1", B, D, E),
				floor("F3", "BC1 EC1", B, E)));
		// Reaching D now costs 9 against 5 for E. Since E is a super node on all three floors, the
		// middle floor's segment is just [E].
		assertEquals(Arrays.asList(Arrays.asList(A, E), Arrays.asList(E), Arrays.asList(E, C)),
				engine.queryShortPath(A, C, "F1", "F2", "F3"));
		// With no floors named, the result is empty.
		assertEquals(Collections.emptyList(), engine.queryShortPath(A, C));
	}
}
