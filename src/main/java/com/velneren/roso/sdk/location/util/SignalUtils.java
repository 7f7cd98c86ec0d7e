/*
 * Groups Signal objects by MAC address, from either a list of scan lists or a single list. All
 * readings of one MAC end up in one list, in the order they are met.
 */
package com.velneren.roso.sdk.location.util;

import com.velneren.roso.sdk.model.Signal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类型转换工具
 *
 */
public class SignalUtils {
	/**
	 * 将List转化为Map
	 *
	 * @param lists 包含Signal的列表lists
	 * @return 包含Signal的列表lists的mac为key，signal的list为value的map
	 */
	public static Map<String, List<Signal>> listToMap(List<List<Signal>> lists) {
		Map<String, List<Signal>> map = new HashMap<String, List<Signal>>();
		// Scans [[a1,b1],[a2]] give a→[a1,a2] and b→[b1].
		for (List<Signal> list : lists) {
			for (Signal signal : list) {
				List<Signal> signals = map.get(signal.getMac());
				if (signals == null) {
					signals = new ArrayList<Signal>();
				}
				signals.add(signal);
				// A list is created on a MAC's first sighting; later puts store the same list
				// again.
				map.put(signal.getMac(), signals);
			}
		}
		return map;
	}

	/**
	 * 将List转化为Map
	 *
	 * @param list 包含Signal的列表list
	 * @return 包含Signal的列表list的mac为key，signal的list为value的map
	 */
	public static Map<String, List<Signal>> simpleListToMap(List<Signal> list) {
		Map<String, List<Signal>> map = new HashMap<String, List<Signal>>();
		for (Signal signal : list) {
			List<Signal> signals = map.get(signal.getMac());
			if (signals == null) {
				signals = new ArrayList<Signal>();
			}
			signals.add(signal);
			map.put(signal.getMac(), signals);
		}
		return map;
	}

}
