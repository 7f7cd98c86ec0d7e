/*
 * Finds routes over a floor-indexed graph of nodes and directed edges: setNavigationPath groups
 * the given path entities by floor ID into edge lists keyed by start position, node maps keyed by
 * position, and super-node lists, and queryShortPath searches them. Within one floor getShortPath
 * runs a Dijkstra search, first moving an off-graph start or end point to its nearest node. Across
 * floors, queryShortPath chains per-floor paths through super nodes and keeps the shortest chain
 * per node reached. The shortLength field carries each search's length from getShortPath to the
 * addChain call right after it, so those two calls must stay paired.
 */
package com.velneren.roso.sdk.path;

import com.velneren.roso.sdk.model.Position;
import com.velneren.roso.sdk.model.management.Edge;
import com.velneren.roso.sdk.model.management.NavigationPathEntity;
import com.velneren.roso.sdk.model.management.Node;
import com.velneren.roso.sdk.path.util.PathEngineUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 路径引擎
 */
public class PathEngine {
	/**
	 * 边集合
	 * 
	 * key：楼层ID；value：边集合
	 */
	private Map<String, Map<Position, List<Edge>>> EDGE_MAP = new HashMap<String, Map<Position, List<Edge>>>();

	/**
	 * 路径集合
	 * 
	 * key：楼层ID；value：路径集合
	 */
	private Map<String, List<NavigationPathEntity>> NAVPATH_MAP = new HashMap<String, List<NavigationPathEntity>>();

	/**
	 * 点信息
	 * 
	 * key：楼层ID；value：点集合<位置坐标，节点类>
	 */
	private Map<String, Map<Position, Node>> NODE_MAP = new HashMap<String, Map<Position, Node>>();

	/**
	 * 超级节点集合
	 * 
	 * key：楼层ID；value：点集合
	 */
	private Map<String, List<Position>> SUPERNODE_MAP = new HashMap<String, List<Position>>();

	/** Total edge length of the route the last getShortPath call found (queryShortPath is synchronized). */
	private int shortLength;

	public PathEngine(List<NavigationPathEntity> list) {
		setNavigationPath(list);
	}

	/**
	 * 设置路径信息
	 */
	public void setNavigationPath(List<NavigationPathEntity> list) {
		// All four indexes are cleared first, so each call replaces the earlier graph instead of
		// merging into it.
		NAVPATH_MAP.clear();
		EDGE_MAP.clear();
		NODE_MAP.clear();
		SUPERNODE_MAP.clear();
		for (NavigationPathEntity entity : list) {
			if (NAVPATH_MAP.containsKey(entity.getFloorId())) {
				NAVPATH_MAP.get(entity.getFloorId()).add(entity);
			} else {
				List<NavigationPathEntity> tempList = new ArrayList<NavigationPathEntity>();
				tempList.add(entity);
				NAVPATH_MAP.put(entity.getFloorId(), tempList);
			}

			// Edges are stored as an adjacency list keyed by start position, so an edge can only
			// be followed from its start to its end.
			for (Edge edge : entity.getEdgeList()) {
				/** 起始点作为key */
				if (EDGE_MAP.containsKey(entity.getFloorId())) {
					Map<Position, List<Edge>> tempMap = EDGE_MAP.get(entity
							.getFloorId());
					if (tempMap.containsKey(edge.getStartPos())) {
						tempMap.get(edge.getStartPos()).add(edge);
					} else {
						List<Edge> edgeList = new ArrayList<Edge>();
						edgeList.add(edge);
						tempMap.put(edge.getStartPos(), edgeList);
					}
				} else {
					List<Edge> edgeList = new ArrayList<Edge>();
					edgeList.add(edge);
					Map<Position, List<Edge>> posMap = new HashMap<Position, List<Edge>>();
					posMap.put(edge.getStartPos(), edgeList);
					EDGE_MAP.put(entity.getFloorId(), posMap);
				}
			}

			for (Node node : entity.getNodeList()) {
				if (NODE_MAP.containsKey(entity.getFloorId())) {
					Map<Position, Node> nodeMap = NODE_MAP.get(entity
							.getFloorId());
					// A later node with an equal position (same x, y and height) on the same floor
					// overwrites the earlier one.
					nodeMap.put(node.getPosition(), node);
				} else {
					Map<Position, Node> nodeMap = new HashMap<Position, Node>();
					nodeMap.put(node.getPosition(), node);
					NODE_MAP.put(entity.getFloorId(), nodeMap);
				}

				// Super-node positions are appended without a duplicate check, so a position
				// listed twice is searched twice.
				if (node.isSuperNode()) {
					if (SUPERNODE_MAP.containsKey(entity.getFloorId())) {
						SUPERNODE_MAP.get(entity.getFloorId()).add(
								node.getPosition());
					} else {
						List<Position> tempList = new ArrayList<Position>();
						tempList.add(node.getPosition());
						SUPERNODE_MAP.put(entity.getFloorId(), tempList);
					}
				}
			}
		}
	}

	/**
	 * 获取最短路径
	 */
	public synchronized List<List<Position>> queryShortPath(Position startPos,
			Position endPos, String... floors) {
		List<List<Position>> reList = new ArrayList<List<Position>>();

		// A single floor is answered directly; with no floors at all the result is empty.
		if (floors.length == 1) {
			reList.add(getShortPath(floors[0], startPos, endPos));
		} else {
			// Floors join where a super node of one floor has the same position as one of the next.
			// tempMap keeps, per super node reached, the shortest chain of floor paths ending there.
			Map<Position, List<List<Position>>> tempMap = new HashMap<Position, List<List<Position>>>();
			Map<Position, Integer> lengthMap = new HashMap<Position, Integer>();
			// With two or more floors, index 0 takes the first branch and the last index takes the
			// second. If any floor has no super nodes, the loop stops and the result is empty.
			for (int i = 0; i < floors.length; i++) {
				List<Position> nodeList = SUPERNODE_MAP.get(floors[i]);
				if (nodeList == null) {
					reList = new ArrayList<List<Position>>();
					break;
				}
				Map<Position, List<List<Position>>> pathMap = new HashMap<Position, List<List<Position>>>();
				Map<Position, Integer> pathLengthMap = new HashMap<Position, Integer>();
				if (i == 0) { // 起始层
					for (Position pos : nodeList) {
						// Paths that cannot be found come back empty, and addChain drops them.
						List<Position> path = getShortPath(floors[i], startPos, pos);
						addChain(pathMap, pathLengthMap, new ArrayList<List<Position>>(), 0, path, pos);
					}
				} else if (i == floors.length - 1) {
					for (Position pos : nodeList) {
						// Only super nodes that a chain from the previous floor reached can
						// continue, because equal positions join the floors.
						if (tempMap.containsKey(pos)) {
							List<Position> path = getShortPath(floors[i], pos, endPos);
							addChain(pathMap, pathLengthMap, tempMap.get(pos), lengthMap.get(pos), path, endPos);
						}
					}
					// If no chain reaches endPos, reList keeps its initial empty list.
					reList = pathMap.containsKey(endPos) ? pathMap.get(endPos) : reList;
				} else {
					for (int l = 0; l < nodeList.size(); l++) {
						// When j equals l the floor path is the single node, with length 0, so a
						// chain may pass a floor without moving.
						for (int j = 0; j < nodeList.size() && tempMap.containsKey(nodeList.get(l)); j++) {
							List<Position> path = getShortPath(floors[i],
									nodeList.get(l), nodeList.get(j));
							addChain(pathMap, pathLengthMap, tempMap.get(nodeList.get(l)), lengthMap.get(nodeList.get(l)), path, nodeList.get(j));
						}
					}
				}
				tempMap = pathMap;
				lengthMap = pathLengthMap;
			}
		}

		return reList;
	}

	/** Extends a chain by one floor's path (empty: unreachable), keeping the shortest chain per end. */
	private void addChain(Map<Position, List<List<Position>>> pathMap, Map<Position, Integer> lengthMap,
			List<List<Position>> chain, int chainLength, List<Position> path, Position end) {
		// shortLength belongs to the getShortPath call made just before. For example, a chain of
		// length 30 plus a path of 12 gives 42, which replaces an existing 40 at the same end only
		// if it is smaller, so it does not here. Ties keep the first chain.
		int length = chainLength + shortLength;
		if (path.size() > 0 && (!lengthMap.containsKey(end) || length < lengthMap.get(end))) {
			// The chain is copied so that other ends extended from the same chain are not changed.
			List<List<Position>> newChain = new ArrayList<List<Position>>(chain);
			newChain.add(path);
			pathMap.put(end, newChain);
			lengthMap.put(end, length);
		}
	}

	private List<Position> getShortPath(String floorId, Position startPos,
			Position endPos) {
		Map<Position, List<Edge>> edgeMap = EDGE_MAP.get(floorId);
		Map<Position, Node> nodeMap = NODE_MAP.get(floorId);
		// Without nodes on the floor there is nothing to snap to, and shortLength is left as it
		// was.
		if (nodeMap == null) { // 楼层无点位
			return new ArrayList<Position>();
		}

		Position spos = startPos;
		Position epos = endPos;

		// An off-graph point is moved to the node with the smallest getPosAbs distance. Ties keep
		// the first node in map iteration order.
		if (!nodeMap.containsKey(startPos)) { // 起始因非点位
			spos = getShortPos(startPos, nodeMap);
		}

		if (!nodeMap.containsKey(endPos)) { // 终点因非点位
			epos = getShortPos(endPos, nodeMap);
		}

		/** map记录的是指向该key点的最短路径 */
		Map<String, List<Edge>> tempMap = new HashMap<String, List<Edge>>();

		List<Edge> currentEdgeList = new ArrayList<Edge>();// 最短路径的边

		Set<String> doneSet = new HashSet<String>(); // 已确定最短路径的点

		Position currentPos = spos;

		boolean reached = false;
		// Dijkstra search: getShortEdge relaxes the edges leaving the current point into tempMap
		// (the best-known edge list reaching each point), then the nearest point not yet done
		// becomes the current point, until the end point is reached.
		while (true) { // 搜索最短路径
			if (currentPos.equals(epos)) {
				reached = true;
				break;
			}
			// Once a point is marked done, its best edge list is final and it is never chosen
			// again as the next point.
			doneSet.add(currentPos.toString());
			getShortEdge(edgeMap, currentPos, tempMap, currentEdgeList);
			String nextKey = null;
			// The unfinished point with the smallest summed edge length is found by a linear scan.
			// Lengths are summed again from the edge lists on each comparison.
			for (Map.Entry<String, List<Edge>> entry : tempMap.entrySet()) {
				if (!doneSet.contains(entry.getKey()) && (nextKey == null
						|| getLength(entry.getValue()) < getLength(tempMap.get(nextKey)))) {
					nextKey = entry.getKey();
				}
			}
			// No unfinished point is left to reach, so the end is unreachable and reached stays
			// false.
			if (nextKey == null) {
				break;
			}
			currentEdgeList = tempMap.get(nextKey);
			// The last edge's end is the point that this best-known edge list reaches.
			currentPos = currentEdgeList.get(currentEdgeList.size() - 1).getEndPos();
		}

		List<Position> posList = getPosFromEdge(currentEdgeList);
		// This is set even when the end was not reached; the path returned then is empty, so
		// addChain ignores the value.
		shortLength = getLength(currentEdgeList);

		// Start and end on (or snapped to) one node: the route is that node between them.
		if (reached && posList.size() == 0) {
			// For example, start (1,1) snapped to node (0,0) with end (0,0) gives [(1,1),(0,0)];
			// the LinkedHashSet removes repeated points and keeps their order.
			return new ArrayList<Position>(new LinkedHashSet<Position>(Arrays.asList(startPos, spos, endPos)));
		}

		if (!reached || posList == null || posList.size() == 0) {
			return new ArrayList<Position>();
		}

		List<Position> reList = new ArrayList<Position>();

		// A snapped start replaces the first node with the midpoint of the first edge. For
		// example, start (1,1) over nodes (0,0),(10,0),(20,0) gives [(1,1),(5,0),(10,0),(20,0)].
		if (spos.equals(startPos)) {
			reList.add(posList.get(0));
		} else {
			reList.add(startPos);
			reList.add(midPos(posList.get(0), posList.get(1)));
		}

		// A non-empty edge list gives at least two points, so this sublist of the inner points is
		// always in range. The first and last points are added by the branches on either side.
		reList.addAll(posList.subList(1, posList.size() - 1));

		if (epos.equals(endPos)) {
			reList.add(posList.get(posList.size() - 1));
		} else {
			reList.add(midPos(posList.get(posList.size() - 2),
					posList.get(posList.size() - 1)));
			reList.add(endPos);
		}

		return reList;
	}

	private Position getShortPos(Position target,
			Map<Position, Node> nodeMap) {
		// Starts at Integer.MAX_VALUE so the first node checked always becomes the candidate.
		int length = Integer.MAX_VALUE;
		Position pos = new Position();
		for (Map.Entry<Position, Node> entry : nodeMap.entrySet()) {
			int tempLength = PathEngineUtils.getPosAbs(target, entry.getKey());
			if (tempLength < length) {
				length = tempLength;
				pos = entry.getKey();
			}
		}
		return pos;
	}

	/** 两点的中点 */
	private Position midPos(Position spos, Position epos) {
		// Integer division rounds each coordinate toward zero, and the two-argument constructor
		// sets height to 0.
		return new Position((spos.getPosX() + epos.getPosX()) / 2,
				(epos.getPosY() + spos.getPosY()) / 2);
	}

	private Edge getShortEdge(Map<Position, List<Edge>> edgeMap,
			Position startPos, Map<String, List<Edge>> tempMap,
			List<Edge> currentEdgeList) {
		Edge tempEdge = null;
		// A point with no outgoing edges, or a floor with no edges, adds nothing to tempMap.
		List<Edge> tempList = edgeMap == null ? null : edgeMap.get(startPos);
		if (tempList == null) {
			return tempEdge;
		} else {
			tempEdge = new Edge();
		}
		for (Edge edge : tempList) {
			if (edge.getLength() < tempEdge.getLength()) {
				tempEdge = edge;
			}

			// Each candidate is a fresh copy of the current list plus one edge, so stored lists
			// never share changes.
			List<Edge> tempEdgeList = new ArrayList<Edge>();
			tempEdgeList.addAll(currentEdgeList);
			tempEdgeList.add(edge);

			// A known point is replaced only by a strictly shorter list, so among equal lengths
			// the first one found stays.
			if (tempMap.containsKey(edge.getEndPos().toString())) {
				int length = getLength(tempMap.get(edge.getEndPos().toString()));
				int currentL = getLength(tempEdgeList);
				if (currentL < length) {
					tempMap.put(edge.getEndPos().toString(), tempEdgeList);
				}
			} else {
				tempMap.put(edge.getEndPos().toString(), tempEdgeList);
			}
		}
		return tempEdge;
	}

	private int getLength(List<Edge> list) {
		int i = 0;
		for (Edge edge : list) {
			i += edge.getLength();
		}
		return i;
	}

	/**
	 * Gives the first edge's start followed by every edge's end. For example, edges A→B and B→C
	 * give [A,B,C], and an empty list gives [].
	 */
	private List<Position> getPosFromEdge(List<Edge> list) {
		List<Position> reList = new ArrayList<Position>();
		for (int i = 0; i < list.size(); i++) {
			Edge edge = list.get(i);
			if (i == 0) {
				reList.add(edge.getStartPos());
			}
			reList.add(edge.getEndPos());
		}
		return reList;
	}

}
