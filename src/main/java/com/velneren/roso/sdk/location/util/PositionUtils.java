/*
 * Picks the most frequent value in a list. calcPosAndRepeatSum counts occurrences by
 * equals/hashCode and returns them ordered by descending count. The callers then collect the
 * leading entries that share the top count. For strings the first of these wins; tied positions
 * are settled by closeness to their mean.
 */
package com.velneren.roso.sdk.location.util;

import com.velneren.roso.sdk.location.LLog;
import com.velneren.roso.sdk.model.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PositionUtils {
	/**
	 * This is the starting error for the tie-break; if every tied position lay at least this far
	 * from the mean, the result would stay null.
	 */
	private static final double MAX_ERR = 100000;
	private static LLog L = new LLog();
	
	/**
	 * Delegates to calcNearestFloor and works for any strings.
	 */
	public static final String calcMostData(List<String> list){
		return calcNearestFloor(list);
	}
	
	/**
	 * <p>Function:calcNearestFloor</p>
	 * 返回出现最多的楼层
	 */
	public static final String calcNearestFloor(List<String> list) {
		if (list == null || list.size() == 0) {
			return null;
		}

		Map<String, Integer> floorSumMap = calcPosAndRepeatSum(list);

		List<String> floorList = new ArrayList<String>();
		int sum = 0;
		for (Map.Entry<String, Integer> entry : floorSumMap.entrySet()) {
			int n = entry.getValue();
			// Entries arrive in descending count, so the loop takes the leading run with the
			// highest count and stops at the first lower one. Counts start at 1, so sum is 0 only
			// on the first entry.
			if (sum == 0 || sum == n) {
				sum = n;
				floorList.add(entry.getKey());
			} else {
				break;
			}
		}
		L.debug("出现最多的位置："+floorList+",次数："+sum);
		String floor = null;
		int s = floorList.size();
		if (s == 0) {
			return null;
		} else if (s >= 1) {
			// On a tie the first entry wins; the stable sort leaves equal counts in HashMap order.
			floor = floorList.get(0);
		}
		return floor;
	}

	/**
	 * <p>Function:calcNearestPos</p>
	 * 返回出现最多的位置，若有多个则取最接近它们平均位置的那个
	 */
	public static final Position calcNearestPos(List<Position> posList) {
		if (posList == null || posList.size() == 0) {
			return null;
		}

		Map<Position, Integer> positionSumMap = calcPosAndRepeatSum(posList);

		List<Position> positionList = new ArrayList<Position>();
		int sum = 0;
		for (Map.Entry<Position, Integer> entry : positionSumMap.entrySet()) {
			int n = entry.getValue();
			if (sum == 0 || sum == n) {
				sum = n;
				positionList.add(entry.getKey());
			} else {
				break;
			}
		}
		L.debug("出现最多的位置："+positionList+",次数："+sum);
		Position position = null;
		int s = positionList.size();
		if (s == 0) {
			return null;
		} else if (s == 1) {
			return positionList.get(0);
		} else if (s > 1) {
			int sumPosX = 0, sumPosY = 0;
			double err = MAX_ERR;
			for (Position p : positionList) {
				sumPosX += p.getPosX();
				sumPosY += p.getPosY();
			}

			// For example, tied positions (0,0), (2,0) and (10,0) have mean (4,0), so (2,0), at
			// distance 2, is chosen.
			double avgPosX = (double) sumPosX / s, avgPosY = (double) sumPosY / s;
			for (Position p : positionList) {
				double errTemp = Math.sqrt(Math.pow(avgPosX - p.getPosX(), 2)
						+ Math.pow(avgPosY - p.getPosY(), 2));
				if (err > errTemp) {
					err = errTemp;
					position = p;
				}
			}
		}
		return position;
	}
	
	
	/**
	 * Counts each element, then copies the entries in sorted order into a LinkedHashMap so that
	 * iteration yields the highest counts first. For example, [A,B,A] gives {A=2, B=1}.
	 */
	protected static <E> Map<E, Integer> calcPosAndRepeatSum(List<E> posList){
		Map<E, Integer> positionSumMap = new HashMap<E, Integer>();

		for (E e : posList) {
			Integer sum = positionSumMap.get(e);
			sum = sum == null ? 1 : sum + 1;
			positionSumMap.put(e, sum);
		}
		
		List<Map.Entry<E, Integer>> list =  getSortedHashtableByValue(positionSumMap);
		
		Map<E, Integer> posSumMap = new LinkedHashMap<E, Integer>();
		for (Map.Entry<E, Integer> entry : list) {
			posSumMap.put(entry.getKey(), entry.getValue());
		}
		
		return posSumMap;
	}
	
	public static <E> List<Map.Entry<E, Integer>> getSortedHashtableByValue(Map<E, Integer> h) {
		ArrayList<Map.Entry<E, Integer>> l = new ArrayList<Map.Entry<E, Integer>>(h.entrySet());
		Collections.sort(l, new Comparator<Map.Entry<E, Integer>>() {
			public int compare(Map.Entry<E, Integer> o1,
					Map.Entry<E, Integer> o2) {
				// o2 − o1 puts higher counts first.
				return o2.getValue() - o1.getValue();
			}
		});
		return l;
	}
}
