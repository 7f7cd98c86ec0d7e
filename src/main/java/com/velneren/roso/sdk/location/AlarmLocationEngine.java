/*
 * Locates from a whole batch of signal snapshots at once. requestLocation runs scene detection on
 * every snapshot and reduces the scene ids with PositionUtils.calcMostData, then does the same for
 * floor ids within that scene. It then runs fingerprint matching on the chosen floor's survey data
 * for each snapshot, collecting one grid-to-error map per snapshot. particleFilter multiplies
 * per-grid weights across those maps in snapshot order and maps the heaviest grid back to a
 * Position through gridPositionMap. Scene, floor and position are returned together in
 * AlarmLocation, with null for any step not reached.
 */
package com.velneren.roso.sdk.location;

import com.velneren.roso.sdk.location.dao.FloorDao;
import com.velneren.roso.sdk.location.dao.SceneDao;
import com.velneren.roso.sdk.location.engine.FingerprintLocation;
import com.velneren.roso.sdk.location.engine.FloorEngine;
import com.velneren.roso.sdk.location.engine.SceneEngine;
import com.velneren.roso.sdk.location.util.PositionUtils;
import com.velneren.roso.sdk.model.Position;
import com.velneren.roso.sdk.model.Signal;
import com.velneren.roso.sdk.model.survey.SurveyData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AlarmLocationEngine<K> {
	private List<List<Signal>> snapshots = null;
	private FloorDao floorDao;
	private SceneDao sceneDao;
	/**
	 * Maps grid index to Position and is overwritten from the fingerprint engine after each
	 * snapshot, so particleFilter looks grids up in the map from the last snapshot.
	 */
	private Map<Integer, Position> gridPositionMap = new HashMap<Integer, Position>();
	
	public AlarmLocationEngine(FloorDao floorDao,SceneDao sceneDao, List<List<Signal>> snapshots) {
		this.snapshots = snapshots;
		this.floorDao = floorDao;
		this.sceneDao = sceneDao;
	}
	
	public AlarmLocation requestLocation(){
		Position pos = null;
		
		String floorId = null;
		SceneEngine sceneEngine = new SceneEngine(sceneDao);
		FloorEngine floorEngine = new FloorEngine(floorDao);
		
		String sceneId = null;
		List<String> sceneIds = new ArrayList<String>();
		
		for(List<Signal> signalList:snapshots) {
			sceneIds.add(sceneEngine.calcSceneId(signalList));
		}
		
		sceneId = PositionUtils.calcMostData(sceneIds);
		// Without a scene, no floor is computed and both floor and position stay null.
		if(sceneId!=null) {
			List<String> floorIds = new ArrayList<String>();
			for(List<Signal> signalList:snapshots) {
				floorIds.add(floorEngine.calcFloorId(sceneId, signalList));
			}
			floorId = PositionUtils.calcMostData(floorIds);
			if(floorId!=null) {
				List<SurveyData> surveyDataList = floorDao.getSurveyDataListByFloorid(floorId);
				// One FingerprintLocation serves every snapshot; its return value is ignored, and
				// only its grid map and error vector are read after each call.
				FingerprintLocation<K> engine = new FingerprintLocation<K>(surveyDataList);
				
				List<Map<Integer, Double>> errSigVecList = new ArrayList<Map<Integer, Double>>();
				for(List<Signal> signalList:snapshots) {
					engine.doRequestLocation(signalList);
					gridPositionMap = engine.getGridPositionMap();
					// A fresh HashMap is stored for each snapshot, so every element of
					// errSigVecList is its own map.
					errSigVecList.add(new HashMap<Integer, Double>(engine.getErrSigVec()));
				}
				pos = particleFilter(errSigVecList);
			}
		}
		return new AlarmLocation(sceneId, floorId, pos);
	}

    /**
     * 滤波算法主方法，得出概率最大的位置grid,再由grid找出对应position
     * @param errSigVecList Map<Integer, Double>[numGrids] double:信号强度误差
     * @return: 概率最大的位置Positon
     */
    protected Position particleFilter(List<Map<Integer,Double>> errSigVecList){
        // Running weight per grid across snapshots; insertion order matters for ties in the final
        // sort.
        Map<Integer,Double> tP = new LinkedHashMap<>();

        Iterator<Map.Entry<Integer,Double>> errSigVecIterator;

        double maxVal, sum, v;
        Double orgV;
        for(Map<Integer,Double> errSigVec : errSigVecList){  // 信号源按时间序列计算概率
            // Each snapshot turns errors into normalised inverse weights; with errors 2 and 4, sum
            // = 0.5 + 0.25 = 0.75.
            sum = 0;
            errSigVecIterator = errSigVec.entrySet().iterator();
            while (errSigVecIterator.hasNext()){
                // A zero error is taken as 1e-6 (real errors are at least 1), so that grid keeps a
                // finite 1/error and takes nearly all the weight.
                sum += 1/Math.max(errSigVecIterator.next().getValue(), 1e-6);// sum+=1/误差
            }
            maxVal = 0;//max 求v
            errSigVecIterator = errSigVec.entrySet().iterator();// 初始概率下第i个信号i=1,2,3...
            Map.Entry<Integer,Double> entry = null;
            while(errSigVecIterator.hasNext()){
                entry = errSigVecIterator.next();
                orgV = tP.get(entry.getKey());
                if(null == orgV)
                    orgV = 1D;
                // A grid seen for the first time starts from weight 1. Continuing the example,
                // grid A gets 1 * (0.5 / 0.75) * 10 ≈ 6.67 and grid B ≈ 3.33, and the next
                // snapshot multiplies onto these. Grids absent from a snapshot keep their weight.
                v = orgV*(1/Math.max(entry.getValue(), 1e-6)/sum)*10D; //P(Xi)= P(Xi-1)*(1/Dist(Ok,Xi)/sum(Dist))*10
                if(v > maxVal)
                    maxVal = v;
                tP.put(entry.getKey(), v);
            }
            // Multiplying every weight by the same factor keeps their order while holding the
            // maximum between 0.001 and 1000, so products over many snapshots neither underflow to
            // 0 nor overflow.
            if(maxVal < 0.001){//如果概率太小<0.001 ，使所有概率*1000
                errSigVecIterator = tP.entrySet().iterator();
                while(errSigVecIterator.hasNext()){
                    entry = errSigVecIterator.next();
                    tP.put(entry.getKey(), entry.getValue()*1000D);
                }
            }else if(maxVal > 1000){//如果max概率>1000,使所有概率*0.001
                errSigVecIterator = tP.entrySet().iterator();
                while(errSigVecIterator.hasNext()){
                    entry = errSigVecIterator.next();
                    tP.put(entry.getKey(), entry.getValue()*0.001);
                }
            }else if (maxVal == 0){//概率为0，则map置空
                tP.clear();
            }
        }

        // tP must hold at least one grid here; because the sort is stable, on equal weights the
        // grid inserted first into tP wins.
        Map.Entry<Integer,Double> maxEntry= getSortedHashtableByValue(tP).get(0);//取出最大值
        return gridPositionMap.get(maxEntry.getKey());//由grid取出对应的position
    }
	
	/**
	 * Returns the map's entries in a new list, sorted from highest to lowest value; the map itself
	 * is not reordered.
	 */
	public static <K> List<Map.Entry<K,Double>> getSortedHashtableByValue(Map<K,Double> h){
        List<Map.Entry<K,Double>> l = new ArrayList<Map.Entry<K,Double>>(h.entrySet());
        Collections.sort(l,new Comparator<Map.Entry<K,Double>>() {

            @Override
            public int compare(Map.Entry<K, Double> o1, Map.Entry<K, Double> o2) {
                double v = o2.getValue()-o1.getValue();

                // Comparing the sign of the difference, rather than casting it to int, keeps small
                // gaps such as 0.4 from being treated as equal.
                return v > 0 ? 1:(v<0? -1:0);
            }
        });

        return l;
    }

    /**
     * Holds the three results of requestLocation; any of them may be null.
     */
    public static class AlarmLocation {
        private String sceneId;
        private String floorId;
        private Position position;

        public AlarmLocation(String sceneId, String floorId, Position position) {
            this.sceneId = sceneId;
            this.floorId = floorId;
            this.position = position;
        }

        public String getSceneId() {
            return sceneId;
        }

        public void setSceneId(String sceneId) {
            this.sceneId = sceneId;
        }

        public String getFloorId() {
            return floorId;
        }

        public void setFloorId(String floorId) {
            this.floorId = floorId;
        }

        public Position getPosition() {
            return position;
        }

        public void setPosition(Position position) {
            this.position = position;
        }

        @Override
        public String toString() {
            return "[sceneId=" + this.sceneId + ", floorId=" + this.floorId + ", position="+this.position+"]";
        }
    }
}
