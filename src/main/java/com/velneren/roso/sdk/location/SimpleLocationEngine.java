/*
 * A single-session facade over LocationEngine<String> that passes DEFAULT_KEY as the key on every
 * call, so callers work with one stream of signals and positions without handling keys. The
 * wrapped engine's setup order still applies: call initSceneEngine before adding WiFi signals, and
 * call both init methods before requestLocation. The getters read the wrapped engine's last scene
 * and floor ids and its DAOs.
 */
package com.velneren.roso.sdk.location;

import com.velneren.roso.sdk.location.dao.FloorDao;
import com.velneren.roso.sdk.location.dao.PositionDao;
import com.velneren.roso.sdk.location.dao.SceneDao;
import com.velneren.roso.sdk.location.dao.SignalDao;
import com.velneren.roso.sdk.location.dao.impl.MemoryPositionDao;
import com.velneren.roso.sdk.location.dao.impl.MemorySignalDao;
import com.velneren.roso.sdk.model.Position;
import com.velneren.roso.sdk.model.Signal;

import java.util.List;

public class SimpleLocationEngine {
    private LocationEngine<String> engine;
    /**
     * Public and not final, so reassigning it makes later calls from every instance read and write
     * under the new key.
     */
    public static String DEFAULT_KEY = "session_default_key";

    public SimpleLocationEngine(SignalDao<String> signalDao, PositionDao<String> positionDao) {
        engine = new LocationEngine<String>(signalDao, positionDao);
    }

    public SimpleLocationEngine() {
        // Uses in-memory signal and position storage.
        this(new MemorySignalDao(), new MemoryPositionDao());
    }

    public Position requestLocation() {
        return engine.requestLocation(DEFAULT_KEY);
    }

    public void addBLESignal(Signal signal) {
        engine.addBLESignal(DEFAULT_KEY, signal);
    }

    public void addBLESignal(List<Signal> signalList) {
        engine.addBLESignal(DEFAULT_KEY, signalList);
    }

    public void addWIFISignal(Signal signal) {
        engine.addWIFISignal(DEFAULT_KEY, signal);
    }

    public void addWIFISignal(List<Signal> signalList) {
        engine.addWIFISignal(DEFAULT_KEY, signalList);
    }

    /**
     * Gives access to the wrapped engine for keyed calls that share the same DAOs and scene and
     * floor setup.
     */
    public LocationEngine<String> getEngine() {
        return engine;
    }

    public void initSceneEngine(SceneDao dao) {
        engine.initSceneEngine(dao);
    }

    public void initFloorEngine(FloorDao dao) {
        engine.initFloorEngine(dao);
    }

    public String getFloorId() {
        return engine.getFloorId();
    }

    public String getSceneId() {
        return engine.getSceneId();
    }

    public PositionDao<String> getPositionDao() {
        return engine.getPositionDao();
    }

    public SignalDao<String> getSignalDao() {
        return engine.getSignalDao();
    }
}
