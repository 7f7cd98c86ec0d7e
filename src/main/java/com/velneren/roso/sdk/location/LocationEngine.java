/*
 * Computes a position for each caller key from its stored WiFi signals in three steps. SceneEngine
 * picks a scene, FloorEngine picks a floor in it, and FingerprintLocation matches the floor's
 * survey data, wrapped in WiFi signal and position handlers. Signals enter the SignalDao through
 * the add methods, and results go to the PositionDao under TYPE_FINAL_LOCATION. initSceneEngine
 * and initFloorEngine must run first: the scene engine supplies the access point list that admits
 * WiFi signals, and requestLocation uses both engines whenever WiFi signals exist.
 */
package com.velneren.roso.sdk.location;

import com.velneren.roso.sdk.location.dao.BeaconDao;
import com.velneren.roso.sdk.location.dao.FloorDao;
import com.velneren.roso.sdk.location.dao.PositionDao;
import com.velneren.roso.sdk.location.dao.SceneDao;
import com.velneren.roso.sdk.location.dao.SignalDao;
import com.velneren.roso.sdk.location.dao.impl.MemoryPositionDao;
import com.velneren.roso.sdk.location.dao.impl.MemorySignalDao;
import com.velneren.roso.sdk.location.engine.FingerprintLocation;
import com.velneren.roso.sdk.location.engine.FloorEngine;
import com.velneren.roso.sdk.location.engine.SceneEngine;
import com.velneren.roso.sdk.location.engine.handler.impl.WifiFingPrintPositionHandler;
import com.velneren.roso.sdk.location.engine.handler.impl.WifiFingPrintSignalHandler;
import com.velneren.roso.sdk.model.Position;
import com.velneren.roso.sdk.model.Signal;
import com.velneren.roso.sdk.model.survey.SurveyData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocationEngine<K> {
    private SignalDao<K> signalDao;
    private PositionDao<K> positionDao;
    private BeaconDao beaconDao;
    private SceneEngine sceneEngine;
    private FloorEngine floorEngine;
    private FloorDao floorDao;
    private String sceneId;
    private String floorId;
    /**
     * Holds the MACs from the scene engine's AP list; only WiFi signals from these MACs are
     * stored.
     */
    private Set<String> whitelisting = new HashSet<String>();

    public LocationEngine(SignalDao<K> signalDao, PositionDao<K> positionDao) {
        this.signalDao = signalDao;
        this.positionDao = positionDao;
    }

    public LocationEngine() {
        // Defaults to in-memory signal and position storage.
        this(new MemorySignalDao(), new MemoryPositionDao());
    }

    public Position requestLocation(K key){
        Position position = null;
        List<Signal> wifiSignalList = signalDao.getLastWIFISignalList(key);
        List<Signal> bleSignalList = signalDao.getLastBLESignalList(key);
        // Without WiFi signals no scene or floor is computed, and position stays null.
        if(wifiSignalList != null && wifiSignalList.size() > 0){
            // 场景计算
            sceneId = sceneEngine.calcSceneId(wifiSignalList);
            if(sceneId != null) {
                // 楼层计算
                floorId = floorEngine.calcFloorId(sceneId, wifiSignalList);
                if(floorId != null) {
                    List<SurveyData> surveyDataList = floorDao.getSurveyDataListByFloorid(floorId);
                    FingerprintLocation fingerprintLocation = new FingerprintLocation<K>(surveyDataList);
                    fingerprintLocation.setSignalHandler(new WifiFingPrintSignalHandler<K>(signalDao));
                    // Each request builds a fresh matcher and fresh handlers; the position handler
                    // receives every survey point on the floor along with positionDao.
                    fingerprintLocation.setPositionHandler(new WifiFingPrintPositionHandler<>(getAllPositionList(surveyDataList),positionDao));
                    position = fingerprintLocation.requestLocation(key, wifiSignalList);
                }
            }

            // 场景计算失败，或者楼层计算失败，直接返回null，无需给出位置
            if(sceneId == null || floorId == null){
                return null;
            }

            if(position == null) {
                // If the fingerprint step gives nothing, the last position stored for the key
                // (below) is used instead.
                position = positionDao.getLast(key, PositionDao.TYPE_FINAL_LOCATION);
            }
        }

        if(bleSignalList != null && bleSignalList.size() > 0){
            /*
            * BLE 定位尚未实现
             */
        }

        // The result is stored even when it is null, for example when there were no WiFi signals.
        positionDao.add(key, PositionDao.TYPE_FINAL_LOCATION, position);
        return position;
    }

    private List<Position> getAllPositionList(List<SurveyData> surveyDataList){
        List<Position> posList = new ArrayList<>();
        for(SurveyData surveyData : surveyDataList){
            posList.add(surveyData.getPosition());
        }
        return posList;
    }

    public void addBLESignal(K key, Signal signal) {
        signalDao.addBLESignal(key, signal);
    }

    public void addBLESignal(K key, List<Signal> signalList) {
        signalDao.addBLESignal(key, signalList);
    }

    public void addWIFISignal(K key, Signal signal) {
        // Signals whose MAC is not whitelisted are dropped silently, so WiFi signals added before
        // initSceneEngine are lost.
        if(whitelisting.contains(signal.getMac())) {
            signalDao.addWIFISignal(key, signal);
        }
    }

    public void addWIFISignal(K key, List<Signal> signalList) {
        for(Signal signal : signalList) {
            addWIFISignal(key, signal);
        }
    }

    public void setSignalDao(SignalDao signalDao) {
        this.signalDao = signalDao;
    }

    public void setBeaconDao(BeaconDao beaconDao) {
        this.beaconDao = beaconDao;
    }

    public void initSceneEngine(SceneDao dao) {
        sceneEngine = new SceneEngine(dao);
        // Calling this again adds the new scene's APs without removing earlier ones.
        whitelisting.addAll(sceneEngine.getApList());
    }

    public void initFloorEngine(FloorDao dao) {
        floorDao = dao;
        // floorDao is kept as well because requestLocation loads survey data from it directly.
        floorEngine = new FloorEngine(dao);
    }

    public String getFloorId() {
        return floorId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public PositionDao<K> getPositionDao() {
        return positionDao;
    }

    public SignalDao<K> getSignalDao() {
        return signalDao;
    }
}
