/*
 * Estimates a distance from a set of RSSI readings using calibration data. init splits -121 to -30
 * into RSSI buckets. For each calibration record, it stores in each bucket the share of that
 * record's readings falling into it, under the record's length. getDistance multiplies, per
 * length, the shares of the buckets the readings fall into and returns the length with the largest
 * product.
 */
package com.velneren.roso.sdk.location.engine;

import com.velneren.roso.sdk.location.DistanceMeasure;
import com.velneren.roso.sdk.model.survey.DistSurveyData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过计算每个rssi关于length的概率分布，获取高概率的length
 */
public class FingerprintMeasure implements DistanceMeasure {
	private static int INTERVAL_LENGTH = 1;
	/**
	 * Maps each bucket to a map of length to share; a bucket that no calibration reading falls
	 * into keeps an empty map.
	 */
	public Map<RssiInterval, Map<Integer, Double>> interDistPdfMap = new HashMap<RssiInterval, Map<Integer, Double>>();
	

	public FingerprintMeasure(List<DistSurveyData> bleDistSurveyDataList) {
		init(bleDistSurveyDataList);
	}

	@Override
	public int getDistance(Collection<Integer> rssis) {
		Map<Integer, List<Double>> distPdfsMap = new HashMap<Integer, List<Double>>();
		for (int rssi : rssis) {
			// This is null for rssi outside -30 to -121; such an rssi, like one in an empty bucket,
			// adds no share.
			Map<Integer, Double> distPdfMap = getDisPdfMap(rssi, interDistPdfMap);
			if (distPdfMap == null) {
				continue;
			}
			for (Map.Entry<Integer, Double> entry : distPdfMap.entrySet()) {
				List<Double> pdfs = distPdfsMap.get(entry.getKey());
				if(pdfs==null){
					pdfs=new ArrayList<Double>();
				}
				pdfs.add(entry.getValue());
				distPdfsMap.put(entry.getKey(), pdfs);
			}
		}
		// Each reading that gave a length no share costs that length a factor of 1e-5. For
		// example, readings -50 and -60 with shares 0.5 and 0.25 for length 3 give 0.125, while
		// length 5 with only 0.8 for -50 gives 8e-6, so 3 wins.
		int size = rssis.size();
		// Starting at 0 means only a positive product can win, so with no matching share at all,
		// including an empty collection, the result is 0. Equal products keep the one met first in
		// HashMap order.
		double maxProd = 0;
		int dist = 0;
		for (Map.Entry<Integer, List<Double>> entry : distPdfsMap.entrySet()) {
			int s = entry.getValue().size();
			double prod=1;
			for(double d:entry.getValue()){
				prod=prod*d;
			}
			if(s<size){
				for(int i=0;i<size-s;i++){
					prod = prod*1e-5;
				}
			}
			if(maxProd<prod){
				maxProd = prod;
				dist=entry.getKey();
			}
		}
		return dist;
	}

	public Map<Integer, Double> getDisPdfMap(int rssi, Map<RssiInterval, Map<Integer, Double>> interdpMap) {
		Map<Integer, Double> map = null;
		for (RssiInterval rssiInterval : interdpMap.keySet()) {
			if (rssiInterval.belongTo(rssi)) {
				map = interdpMap.get(rssiInterval);
				break;
			}
		}
		return map;
	}

	public void init(List<DistSurveyData> bleCalibrationDatas) {
		initRssiInterval(INTERVAL_LENGTH);
		for (DistSurveyData surveyData : bleCalibrationDatas) {
			List<Integer> list = surveyData.getData();
			int len = list.size();
			Map<RssiInterval, Integer> intervalNumMap = new HashMap<RssiInterval, Integer>();
			for (int i : list) {
				// An rssi outside all buckets is left out of every bucket, but still counts in len.
				RssiInterval interval = getRssiInterval(i, interDistPdfMap);
				if (interval == null) {
					continue;
				}
				Integer num = intervalNumMap.get(interval);
				intervalNumMap.put(interval, num == null ? 1 : num + 1);
			}
			for (Map.Entry<RssiInterval, Integer> entry : intervalNumMap.entrySet()) {
				Map<Integer, Double> distPdfMap = interDistPdfMap.get(entry.getKey());
				// A later record with the same length overwrites this share in each bucket it
				// touches. For example, length 3 with [-50, -51, -60, -200] has len 4, so it
				// stores 0.5 in [-51,-50] and 0.25 in [-61,-60].
				distPdfMap.put(surveyData.getLength(), entry.getValue() * 1.0 / len);
			}
		}
	}

	public RssiInterval getRssiInterval(int rssi, Map<RssiInterval, Map<Integer, Double>> interdpMap) {
		RssiInterval interval = null;
		for (RssiInterval rssiInterval : interdpMap.keySet()) {
			if (rssiInterval.belongTo(rssi)) {
				interval = rssiInterval;
				break;
			}
		}
		return interval;
	}

	/**
	 * Both ends are inclusive, so len 1 makes two-value buckets [-31,-30], [-33,-32] and so on
	 * down to [-121,-120], 46 in all. The buckets do not overlap, so getRssiInterval and
	 * getDisPdfMap match at most one.
	 */
	public void initRssiInterval(int len) {
		int start = -30;
		int end = -120;
		for (int maxVal = start; maxVal >= end;) {
			int minVal = maxVal - len;
			interDistPdfMap.put(new RssiInterval(minVal, maxVal), new HashMap<Integer, Double>());
			maxVal = minVal -1;
		}
	}
	
	public static class RssiInterval {
		public int minValue;
		public int maxValue;

		public RssiInterval(int minValue, int maxValue) {
			super();
			this.minValue = minValue;
			this.maxValue = maxValue;
		}

		public boolean belongTo(int rssi) {
			return rssi >= minValue && rssi <= maxValue;
		}

		@Override
		public String toString() {
			return "[" + minValue + "," + maxValue + "]";
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + maxValue;
			result = prime * result + minValue;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			RssiInterval other = (RssiInterval) obj;
			if (maxValue != other.maxValue)
				return false;
			if (minValue != other.minValue)
				return false;
			return true;
		}

	}
}
