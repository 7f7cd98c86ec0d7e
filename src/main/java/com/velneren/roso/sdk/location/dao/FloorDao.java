/*
 * Lookup contract for a scene's floor data: its floors, a per-MAC map of floor id to Interval, and
 * each floor's survey records.
 */
package com.velneren.roso.sdk.location.dao;

import com.velneren.roso.sdk.location.Floor;
import com.velneren.roso.sdk.location.Interval;
import com.velneren.roso.sdk.model.survey.SurveyData;

import java.util.List;
import java.util.Map;

public interface FloorDao {
	List<Floor> getListBySceneid(String sceneid);
	Map<String, Map<String, Interval>> getMacFloorRssiMap(String sceneid);
	List<SurveyData> getSurveyDataListByFloorid(String floorid);
}
