/*
 * Contract for per-sid position history, kept apart for each of five type codes, with single
 * positions and whole position lists stored side by side and removable per key or all at once.
 */
package com.velneren.roso.sdk.location.dao;

import com.velneren.roso.sdk.model.Position;

import java.util.List;

/**
 * <p>
 * PositionDao定义了位置集合的操作接口。<br>
 * </p>
 */
public interface PositionDao<K> {
	
	public static final int TYPE_FINAL_LOCATION = 0;
	public static final int TYPE_WIFI_FP = 1;
	public static final int TYPE_WIFI_TRI = 2;
	public static final int TYPE_BLE_FP = 3;
	public static final int TYPE_BLE_TRI = 4;
	
	public Position getLast(K sid, int type);

	public List<Position> getList(K sid, int type);

	public List<Position> add(K sid, int type, Position position);

	public List<List<Position>> getPosList(K sid, int type);

	public List<List<Position>> addList(K sid, int type, List<Position> posList);
	
	public void remove(String key);

	void removeAll();
}
