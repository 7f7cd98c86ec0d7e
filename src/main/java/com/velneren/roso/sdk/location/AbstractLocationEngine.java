/*
 * Template for location engines. requestLocation may first filter the signal list with a
 * SignalHandler, then passes it to the subclass's doRequestLocation for candidate positions. It
 * reduces those candidates to one Position with a PositionHandler, or by taking the first
 * candidate. Both handlers are optional and are set through the setters before requesting. The
 * caller's key goes only to the handlers, never to doRequestLocation.
 */
package com.velneren.roso.sdk.location;

import com.velneren.roso.sdk.location.engine.handler.PositionHandler;
import com.velneren.roso.sdk.location.engine.handler.SignalHandler;
import com.velneren.roso.sdk.model.Position;
import com.velneren.roso.sdk.model.Signal;

import java.util.List;

public abstract class AbstractLocationEngine<K> {
	private PositionHandler positionHandler;
	private SignalHandler signalHandler;

	protected abstract List<Position> doRequestLocation(final List<Signal> allSignalList);

    /**
     * 定位
     * @param locationKey 定位与信号需要对应的键
     * @param allSignalList 信号集合
     * @return Position
     */
    public Position requestLocation(K locationKey, final List<Signal> allSignalList) {
        Position position = null;
        // A null list, or a non-empty list whose first element is null, yields null without
        // calling the subclass; an empty list still goes through.
        if (allSignalList != null && (allSignalList.size() <= 0 || allSignalList.get(0) != null)) {
            final List<Signal> handledSignalList;
            if (signalHandler != null) {// 如果信号需要过滤
                handledSignalList = signalHandler.doFilter(locationKey, allSignalList);
            } else {
                handledSignalList = allSignalList;
            }
            // 定位计算的核心在doRequestLocation()中，由子类实现
            List<Position> positionList = doRequestLocation(handledSignalList);

            if (positionHandler != null) {
                // When a handler is set, its result is final even if it is null; without one, a
                // null or empty candidate list gives null.
                position = positionHandler.doFilter(locationKey, positionList);
            } else if (positionList != null && positionList.size() > 0) {
                position = positionList.get(0);// 直接取出定位结果中的第一个坐标
            }
        }
        return position;
    }

    public void setPositionHandler(PositionHandler positionHandler) {
        this.positionHandler = positionHandler;
    }

    public void setSignalHandler(SignalHandler signalHandler) {
        this.signalHandler = signalHandler;
    }

}
