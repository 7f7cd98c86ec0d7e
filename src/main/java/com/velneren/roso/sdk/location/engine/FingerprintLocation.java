/*
 * Picks the surveyed grid points whose stored signal fingerprints best match a scan. The
 * constructor indexes each non-null survey record by its list position, so the indices can have
 * gaps. doRequestLocation scores every grid by a summed error over the scanned MACs, ranks the
 * grids ascending into errSigVec and returns the positions tied for the lowest score. errSigVec
 * holds only the ranking from the most recent call.
 */
package com.velneren.roso.sdk.location.engine;

import com.velneren.roso.sdk.location.AbstractLocationEngine;
import com.velneren.roso.sdk.location.util.SignalUtils;
import com.velneren.roso.sdk.model.Position;
import com.velneren.roso.sdk.model.Signal;
import com.velneren.roso.sdk.model.survey.SurveyData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FingerprintLocation<K> extends AbstractLocationEngine<K> {
	/**
	 * Penalty added for each scanned MAC that the grid lacks, or whose stored average differs from
	 * the scan by more than 15.
	 */
	private static int MAX_ERR = 20000;
	private Map<Integer, Position> gridPositionMap;
	private Map<Integer, Map<String, List<Signal>>> gridSignalListMap;
	private Map<Integer, Double> errSigVec;

	/**
	 * 
	 * @param surveyDataList
	 *            数据库中的指纹库
	 */
	public FingerprintLocation(List<SurveyData> surveyDataList) {
		gridPositionMap = new HashMap<Integer, Position>();
		gridSignalListMap = new HashMap<Integer, Map<String, List<Signal>>>();
		errSigVec = new LinkedHashMap<Integer, Double>();

		for (int i = 0; i < surveyDataList.size(); i++) {
			SurveyData surveyData = surveyDataList.get(i);
			if (surveyData != null && surveyData.getData() != null) {
				gridPositionMap.put(i, surveyData.getPosition());
				gridSignalListMap.put(i, SignalUtils.listToMap(surveyData.getData()));
			}
		}
	}

	/**
	 * Fills errSigVec in ascending error order and returns the positions of the grids tied at the
	 * smallest error.
	 */
	public List<Position> doRequestLocation(List<Signal> signalList) {
		List<Position> posList = new ArrayList<Position>();
		Map<Integer, Double> posIdxErrMap = new HashMap<Integer, Double>(); // 为那几个候选点及其误差

		for (int posIdx : gridSignalListMap.keySet()) {
			double errSum = 0;
			for (Signal signal : signalList) {
				double sigErr;
				List<Signal> signalDB = gridSignalListMap.get(posIdx).get(signal.getMac());
				if (signalDB != null) { // 若是该候选单元中有此AP的数据
					// 先计算平均的信号强度
					int rssiSum = 0;
					for (Signal s : signalDB) {
						rssiSum += s.getRssi();
					}
					// Integer division truncates toward zero: stored -60 and -63 sum to -123 and
					// average -61, so a scan of -65 then adds (-61+65)^2 = 16.
					int rssiAvg = rssiSum / signalDB.size();
					if (Math.abs(rssiAvg - signal.getRssi()) > 15) {
						sigErr = MAX_ERR;
					} else {
						sigErr = Math.pow(rssiAvg - signal.getRssi(), 2);
					}
				} else {
					sigErr = MAX_ERR;
				}
				errSum += sigErr;
			}
			posIdxErrMap.put(posIdx, errSum);
		}

		List<Map.Entry<Integer, Double>> list = getSortedHashtableByValue(posIdxErrMap);

		// Cleared first, so its order is this call's ranking (a re-put keeps the first order).
		errSigVec.clear();
		for(Map.Entry<Integer, Double> entry : list){
			errSigVec.put(entry.getKey(), entry.getValue());
			// Ties are exact Double equality with the first entry. An empty scan list gives every
			// grid a sum of 0, so every position is returned.
			if (entry.getValue().equals(list.get(0).getValue())) posList.add(gridPositionMap.get(entry.getKey()));
		}
		return posList;
	}

	public Map<Integer, Double> getErrSigVec() {
		return errSigVec;
	}

	public Map<Integer, Position> getGridPositionMap() {
		return gridPositionMap;
	}
	
	/**
	 * Sorts the entries ascending by value; equal values keep HashMap iteration order because
	 * Collections.sort is stable.
	 */
	public static <K> List<Map.Entry<K, Double>> getSortedHashtableByValue(Map<K, Double> h) {
		ArrayList<Map.Entry<K, Double>> l = new ArrayList<Map.Entry<K, Double>>(h.entrySet());
		Collections.sort(l, new Comparator<Map.Entry<K, Double>>() {

			@Override
			public int compare(Map.Entry<K, Double> o1, Map.Entry<K, Double> o2) {
				return o2.getValue() - o1.getValue() > 0 ? -1 : o2.getValue() - o1.getValue() < 0 ? 1 : 0;
			}
		});
		return l;
	}

}
