/*
 * Wraps one SharedPreferences file, named after the package or a given name, with an Editor
 * created once in the constructor; every setter writes through that editor with apply(), so writes
 * are asynchronous. It stores two switches, a timestamp per floor under floorId plus
 * "_floortimestamp", and a per-scene POI history kept as comma-separated ids under "poi" plus
 * sceneId.
 */
package com.velneren.indoor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPerferenceUtils {
	public static final String CACHE_TIMESTAMP = "timestamp";
	public static final boolean DEFAULT_VALUE = false;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	public SharedPerferenceUtils(Context context) {
		sharedPreferences = context.getSharedPreferences(context
				.getPackageName(), Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	public SharedPerferenceUtils(Context context, String name) {
		sharedPreferences = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	public void setWifiOn(boolean isSign) {
		editor.putBoolean("wifi", isSign).apply();
	}

	public boolean getWifiStatus() {
		return false;
	}

	public void setGuanxinOn(boolean isSign) {
		editor.putBoolean("guanxin", isSign).apply();
	}

	public boolean getGuanxinStatus() {
		return sharedPreferences.getBoolean("guanxin", false);
	}

	public void setFloorTimestamp(String floorId, long floortimestamp) {

		editor.putLong(floorId + "_floortimestamp", floortimestamp).apply();
	}

	public long getFloorTimestamp(String floorId) {

		// Returns 0 for a floor never stored.
		return sharedPreferences.getLong(floorId + "_floortimestamp", 0);
	}

	public String getHistory(String sceneId) {
		// An empty string means the scene has no history, and the history methods below test for
		// it.
		return sharedPreferences.getString("poi" + sceneId, "");
	}

	// 移除历史
	public void removeHistory(String sceneId, String poiId) {
		editor.putString("poi" + sceneId, deleteHistory(sceneId, poiId))
				.apply();
	}

	/**
	 * 保存历史记录
	 * 
	 * @param sceneId
	 * @param poiId
	 */
	public void setHistory(String sceneId, String poiId) {
		editor.putString("poi" + sceneId, dealHistory(sceneId, poiId)).apply();
	}

	private String deleteHistory(String sceneId, String poiId) {
		String history = getHistory(sceneId);
		String newhistory = "";
		// An empty history gives an empty string, and removing the only id also stores "".
		if (!history.equalsIgnoreCase("")) {
			// Ids equal to poiId, ignoring case, are dropped; every kept id is added with a
			// leading comma, which is cut off below, e.g. "a,b,c" minus "b" gives "a,c".
			String[] history_array = history.split(",");
			for (String s : history_array) {
				if (!poiId.equalsIgnoreCase(s)) {
					newhistory += "," + s;
				}
			}
			if (!newhistory.equalsIgnoreCase("")) {
				if (newhistory.length() >= 2) {
					newhistory = newhistory.substring(1);
				}
			}

		}

		return newhistory;
	}

	/**
	 * 处理历史记录，新记录放在最前，最多保留之前的19条
	 * 
	 * @param sceneId
	 * @param poiId
	 * @return
	 */
	private String dealHistory(String sceneId, String poiId) {
		// Puts poiId first, then copies up to the first 19 old ids, leaving out any equal to poiId
		// ignoring case; e.g. history "b,a,c" with poiId "a" becomes "a,b,c".
		String history = getHistory(sceneId);
		String newhistory = poiId;
		if (!history.equalsIgnoreCase("")) {
			String[] history_array = history.split(",");
			int size = 19;
			if (history_array.length < 19) {
				size = history_array.length;
			}
			for (int i = 0; i < size; i++) {

				if (!poiId.equalsIgnoreCase(history_array[i])) {
					newhistory += "," + history_array[i];
				}
			}
		}

		return newhistory;
	}
}
