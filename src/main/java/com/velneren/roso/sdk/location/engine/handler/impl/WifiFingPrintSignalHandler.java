package com.velneren.roso.sdk.location.engine.handler.impl;

import com.velneren.roso.sdk.location.dao.SignalDao;
import com.velneren.roso.sdk.location.engine.handler.SignalHandler;
import com.velneren.roso.sdk.location.filter.signal.RangeSignalFilter;
import com.velneren.roso.sdk.model.Signal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filters the current signals by RSSI range and returns the same list after filtering.
 */
public class WifiFingPrintSignalHandler<K> implements SignalHandler<K> {

	private SignalDao<K> signalDao;

	public WifiFingPrintSignalHandler(SignalDao<K> signalDao) {
		this.signalDao = signalDao;
	}

	/**
	 * 过滤信号列表
	 * @param signalList 信号列表
	 * @return List<Signal> 返回处理后的信号列表
	 */
	@Override
	public List<Signal> doFilter(K locatorId, List<Signal> signalList) {

		// 信号强度过滤器
		RangeSignalFilter signalFilter = new RangeSignalFilter(-20, -90);
		signalFilter.filter(signalList);

		List<Signal> signals = this.signalDao.getWIFISignalList(locatorId);

		Map<String, Integer> macRssiMap = new HashMap<String, Integer>();
		// Keeps the first RSSI seen for each MAC in the stored signals; firstSignals is built from
		// these but never returned.
		for (Signal signal : signals) {
			Integer rssi = macRssiMap.get(signal.getMac());
			if (rssi == null) {
				macRssiMap.put(signal.getMac(), signal.getRssi());
			}
		}

		List<Signal> firstSignals = new ArrayList<Signal>();
		for (Map.Entry<String, Integer> entry : macRssiMap.entrySet()) {
			firstSignals.add(new Signal(entry.getValue(), entry.getKey()));
		}

		return signalList;
	}
}
