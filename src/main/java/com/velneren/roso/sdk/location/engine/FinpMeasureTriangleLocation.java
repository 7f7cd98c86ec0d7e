/*
 * Triangulation engine that turns each MAC's RSSI list into a distance with a FingerprintMeasure
 * built from distance survey data.
 */
package com.velneren.roso.sdk.location.engine;

import com.velneren.roso.sdk.location.DistanceMeasure;
import com.velneren.roso.sdk.model.survey.Beacon;
import com.velneren.roso.sdk.model.survey.DistSurveyData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinpMeasureTriangleLocation<K> extends TriangleLocation<K> {
	private List<DistSurveyData> distSurveyDataList = new ArrayList<DistSurveyData>();

	public FinpMeasureTriangleLocation(List<Beacon> beacons, int mapSizeX, int mapSizeY) {
		super(beacons, mapSizeX, mapSizeY);
	}

	public FinpMeasureTriangleLocation(List<Beacon> beacons, int mapSizeX, int mapSizeY,
			List<DistSurveyData> distSurveyDataList) {
		this(beacons, mapSizeX, mapSizeY);
		this.distSurveyDataList = distSurveyDataList;
	}

	@Override
	protected Map<String, Integer> calcDistFromClientToAP(Map<String, List<Integer>> macRssiMap) {
		// The measure is rebuilt on every call from distSurveyDataList. With the three-argument
		// constructor that list is empty, so every bucket stays empty and each MAC gets distance
		// 0.
		DistanceMeasure distanceMeasure = new FingerprintMeasure(distSurveyDataList);
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (Map.Entry<String, List<Integer>> entry : macRssiMap.entrySet()) {
			map.put(entry.getKey(), distanceMeasure.getDistance(entry.getValue()));
		}
		return map;
	}

}
