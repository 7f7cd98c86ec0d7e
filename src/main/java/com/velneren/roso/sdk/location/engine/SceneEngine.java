/*
 * Picks the scene whose AP MAC set shares the most MACs with a list of observed signals. It also
 * gathers the MACs of every scene's APs into one set. Both read the scene-to-MAC map from the
 * SceneDao given at construction.
 */
package com.velneren.roso.sdk.location.engine;

import com.velneren.roso.sdk.location.LLog;
import com.velneren.roso.sdk.location.dao.SceneDao;
import com.velneren.roso.sdk.location.util.Collections;
import com.velneren.roso.sdk.model.Signal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SceneEngine {

	private SceneDao sceneDao;

	public SceneEngine(SceneDao sceneDao) {
		this.sceneDao = sceneDao;
	}

	private LLog L = new LLog(false);

	/**
	 * Returns the key of the scene with the largest intersection count. A scene wins only with a
	 * strictly larger count, so on a tie the entry met first in map iteration is kept. If no scene
	 * shares any MAC, or there are no scenes, the result is null.
	 */
	public String calcSceneId(List<Signal> signalList) {
		List<String> apList = new ArrayList<String>();

		Iterator<Signal> iterator = signalList.iterator();
		Signal signal;
		while (iterator.hasNext()) {
			signal = iterator.next();
			apList.add(signal.getMac());
		}

		L.debug("当前的mac:" + apList);

		Map<String, Set<String>> sceneAPListMap = this.sceneDao.getSceneAPListMap();

		int maxSize = 0;
		String sceneId = null;
		Set<String> value = null;
		for (Map.Entry<String, Set<String>> entry : sceneAPListMap.entrySet()) {
			value = entry.getValue();
			@SuppressWarnings("unchecked")
			List<String> list = Collections.intersection(apList, value);
			L.debug(String.format("场景ID:%s，比较mac:%s，交集:%s", entry.getKey(), entry.getValue(), list));
			int s = list.size();
			if (maxSize < s) {
				maxSize = s;
				sceneId = entry.getKey();
			}
		}

		L.debug("得到场景ID:" + sceneId);

		return sceneId;
	}

	/**
	 * 获取所有场景AP的mac集合
	 */
	public Set<String> getApList() {
		// A MAC that several scenes share appears only once, because the result is a HashSet.
		Set<String> apList = new HashSet<String>();
		Map<String, Set<String>> sceneAPListMap = this.sceneDao.getSceneAPListMap();
		for (Map.Entry<String, Set<String>> entry : sceneAPListMap.entrySet()) {
			for (String mac : entry.getValue()) {
				apList.add(mac);
			}
		}
		return apList;
	}
}
