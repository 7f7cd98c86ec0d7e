/*
 * Reduces a list of candidate positions for one locator to a single position, using that locator's
 * history in a PositionDao. Candidates are first counted by how often they repeat. With no stored
 * history, the most frequent candidates are kept, and on a tie the one nearest their average wins.
 * Otherwise the REPEAT_LENGTH most frequent candidates are appended to the history and
 * ShortestPathFilter picks from it. A chosen position is stored with add; when none can be chosen,
 * the last stored position or Position.STARTING is returned without being stored.
 */
package com.velneren.roso.sdk.location.engine.handler.impl;

import com.velneren.roso.sdk.location.LLog;
import com.velneren.roso.sdk.location.dao.PositionDao;
import com.velneren.roso.sdk.location.engine.handler.PositionHandler;
import com.velneren.roso.sdk.location.filter.position.ShortestPathFilter;
import com.velneren.roso.sdk.model.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WifiFingPrintPositionHandler<K> implements PositionHandler<K> {

	private PositionDao<K> positionDao;
	/**
	 * Grid positions searched by calcNearestGrid.
	 */
	private List<Position> allPosition;
	// 重复长度
	private static int REPEAT_LENGTH = 3;

	private LLog L = new LLog();
	// 最大误差
	private static final double MAX_ERR = 100000;

	public WifiFingPrintPositionHandler(List<Position> allPosition, PositionDao<K> positionDao) {
		this.positionDao = positionDao;
		this.allPosition = allPosition;

	}

	/**
	 * 过滤位置信息
	 * @param posList 位置列表信息
	 * @return Position 返回处理后的位置信息
	 */
	@Override
	public Position doFilter(K locatorId, List<Position> posList) {

		// A null list returns null, but an empty list is not rejected and runs through the branch
		// below.
		if (posList == null) {
			return null;
		}

		Position position = null;

		// Whether any history exists for this locator decides between the frequency rule and the
		// shortest-path rule. Both branches also append the candidates they keep to that history.
		List<List<Position>> posLists = this.positionDao.getPosList(locatorId, PositionDao.TYPE_WIFI_FP);

		if (null == posLists || posLists.size() == 0) {
			position = this.filterRepeatPostions(locatorId, posList);
		} else {
			position = this.calcByShortestPath(locatorId, posList);
		}

		L.debug("过滤后位置：" + position);

		Position last = this.positionDao.getLast(locatorId, PositionDao.TYPE_WIFI_FP);

		// Only a newly chosen position is recorded; the fallback values are returned without being
		// stored.
		if (position == null) {
			if (last == null) {
				position = Position.STARTING;
			} else {
				position = last;
			}
		} else {
			this.positionDao.add(locatorId, PositionDao.TYPE_WIFI_FP, position);
		}

		return position;
	}

	protected Position calcByShortestPath(K locatorId, List<Position> posList) {
		Map<Position, Integer> positionSumMap = this.calcPosAndRepeatSum(posList);
		int i = 0;
		// 只保留多的几次位置
		List<Position> positionList = new ArrayList<Position>();
		// Entries arrive in descending count order, so this keeps the REPEAT_LENGTH most frequent
		// positions, or all of them if fewer are distinct.
		for (Map.Entry<Position, Integer> entry : positionSumMap.entrySet()) {
			if (i >= REPEAT_LENGTH) {
				break;
			}
			positionList.add(entry.getKey());
			i++;
		}

		L.debug("出现最多的" + REPEAT_LENGTH + "组位置：" + positionList);
		// addList runs before getPosList, so the history passed to ShortestPathFilter can include
		// this call's candidates.
		this.positionDao.addList(locatorId, PositionDao.TYPE_WIFI_FP, positionList);
		List<List<Position>> posLists = this.positionDao.getPosList(locatorId, PositionDao.TYPE_WIFI_FP);
		ShortestPathFilter pathFilter = new ShortestPathFilter(posLists);
		List<Position> path = pathFilter.getPath();

		L.debug("最短路径：" + path);

		// Only the first position of the path is returned. A null or empty path gives null, which
		// doFilter replaces with a fallback.
		return (path != null && path.size() > 0) ? path.get(0) : null;

	}

	protected Map<Position, Integer> calcPosAndRepeatSum(List<Position> posList) {
		// 位置对应的次数总和
		Map<Position, Integer> positionSumMap = new HashMap<Position, Integer>();
		Integer sum;
		// Counting relies on Position's equals and hashCode: [A, B, A, C, A, B] gives A=3, B=2,
		// C=1.
		for (Position position : posList) {
			sum = positionSumMap.get(position);
			sum = sum == null ? 1 : (sum + 1);

			positionSumMap.put(position, sum);
		}

		List<Map.Entry<Position, Integer>> list = WifiFingPrintPositionHandler.getSortedHashtableByValue(positionSumMap);
		// Copying into a LinkedHashMap keeps the descending count order for callers that iterate
		// it. Equal counts keep the order the HashMap gave them, since the sort is stable.
		positionSumMap = new LinkedHashMap<Position, Integer>();
		for (Map.Entry<Position, Integer> entry : list) {
			positionSumMap.put(entry.getKey(), entry.getValue());
		}

		return positionSumMap;

	}

	protected Position filterRepeatPostions(K locatorId, List<Position> posList) {
		Map<Position, Integer> positionSumMap = this.calcPosAndRepeatSum(posList);
		// 只保留多的几次位置
		List<Position> positionList = new ArrayList<Position>();
		Integer n = 0;
		// n starts at 0 and every count is at least 1, so the first entry is always taken. The
		// loop stops at the first smaller count, so {A=2, B=2, C=1} keeps [A, B].
		for (Map.Entry<Position, Integer> entry : positionSumMap.entrySet()) {
			int s = entry.getValue();
			if (n != 0) {
				if (n != s) {
					break;
				}
			}
			n = s;

			positionList.add(entry.getKey());
		}
		this.positionDao.addList(locatorId, PositionDao.TYPE_WIFI_FP, positionList);
		L.debug("出现最多的位置：" + positionList + ",次数：" + n);

		Position position = null;
		int s = positionList.size();
		// An empty posList leaves no candidates and returns null.
		if (s == 0) {
			position = null;
		} else if (s == 1) {
			position = positionList.get(0);
		} else {
			int sumPosX = 0, sumPosY = 0;
			for (Position p : positionList) {
				sumPosX += p.getPosX();
				sumPosY += p.getPosY();
			}

			// Positions are summed as integers and averaged as doubles. For example, A(0,0) and
			// B(4,0) give an average of (2.0, 0.0); both lie 2.0 away, and the strict comparison
			// keeps A, the first in list order.
			double avgPosX = (double) sumPosX / s;
			double avgPosY = (double) sumPosY / s;

			double errTemp;
			// Returns the tied position nearest the average; MAX_ERR caps the distance,
			// so a position farther than 100000 is never picked.
			double err = MAX_ERR;
			for (Position p : positionList) {
				errTemp = Math.sqrt(Math.pow(avgPosX - p.getPosX(), 2) + Math.pow(avgPosY - p.getPosY(), 2));
				if (err > errTemp) {
					err = errTemp;
					position = p;
				}
			}
		}

		return position;
	}

	/**
	 * Returns a new list sorted by descending value; the map itself is not changed.
	 */
	public static List<Map.Entry<Position, Integer>> getSortedHashtableByValue(Map<Position, Integer> map) {
		ArrayList<Map.Entry<Position, Integer>> l = new ArrayList<Map.Entry<Position, Integer>>(map.entrySet());
		Collections.sort(l, new Comparator<Map.Entry<Position, Integer>>() {
			@Override
			public int compare(Map.Entry<Position, Integer> o1, Map.Entry<Position, Integer> o2) {
				return o2.getValue() - o1.getValue();
			}
		});

		return l;
	}

	/**
	 * Returns the entry of allPosition nearest to (posX, posY), keeping the first one when
	 * distances are equal. Returns null when allPosition is null or empty.
	 */
	protected Position calcNearestGrid(double posX, double posY) {
		double err;
		double minErr = Double.MAX_VALUE;
		Position pos = null;

		if (this.allPosition == null || this.allPosition.size() == 0) {
			L.debug("该楼层路径层信息为空!");
			return pos;
		}

		for (Position position : this.allPosition) {
			err = Math.sqrt(Math.pow(posX - position.getPosX(), 2) + Math.pow(posY - position.getPosY(), 2));
			if (err < minErr) {
				minErr = err;
				pos = position;
			}
		}

		return pos;
	}
}
