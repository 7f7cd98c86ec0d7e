/*
 * Keeps position history in memory, in two static Hashtables shared by every instance: one holds
 * single positions and the other holds whole position lists. Each entry is keyed by sid and type
 * code joined into one string. Each holds a FIFOQueue that add and addList create on first use and
 * put back after appending. Lookups return null for a key that was never added, and remove drops
 * all five type codes of a sid from both maps.
 */
package com.velneren.roso.sdk.location.dao.impl;

import com.velneren.roso.sdk.location.FIFOQueue;
import com.velneren.roso.sdk.location.dao.PositionDao;
import com.velneren.roso.sdk.model.Position;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * MemoryPositionDao是{@link PositionDao PositionDao}的实现类，数据都是存放在Hashtable中，<br>
 * 采用先进先出队列的方式存放数据，数据队列的大小为固定值。<br>
 * </p>
 */
public class MemoryPositionDao<K> implements PositionDao<K> {
	private static Map<String, FIFOQueue<Position>> POSITION_MAP = new Hashtable<String, FIFOQueue<Position>>();
	public static Map<String, FIFOQueue<List<Position>>> POSITION_LIST_MAP = new Hashtable<String, FIFOQueue<List<Position>>>();
	/**
	 * Passed to FIFOQueue only when this instance creates a key's queue; queues already in the
	 * shared maps were sized by whichever instance made them.
	 */
	private int queueSize = 10;
	private int posListSize = 3;
	
	public Position getLast(K sid, int type) {
		FIFOQueue<Position> queue = getQueue(sid, type);
		return queue == null ? null : queue.getLast();
	}

	@SuppressWarnings("unchecked")
	public List<Position> getList(K sid, int type) {
		FIFOQueue<Position> queue = getQueue(sid, type);
		return queue == null ? null : (List<Position>)queue.getQueue();
	}
	
	public List<Position> add(K sid, int type, Position position){
		FIFOQueue<Position> queue = getQueue(sid, type);
		if(queue == null){
			queue = new FIFOQueue<Position>(queueSize);
		}
		queue.add(position);
		POSITION_MAP.put(getKey(sid, type), queue);
		return (List<Position>)queue.getQueue();
	}
	
	public static FIFOQueue<Position> getQueue(Object sid, int type){
		return POSITION_MAP.get(getKey(sid, type));
	}
	
	/**
	 * For example, sid "u7" and type 3 give "u7.3". remove rebuilds the same keys from a String
	 * sid, so it only matches when that string equals the K sid's toString.
	 */
	private static String getKey(Object sid, int type){
		return String.format("%s.%d", sid, type);
	}
	
	public List<List<Position>> getPosList(K sid, int type){
		FIFOQueue<List<Position>> queue = POSITION_LIST_MAP.get(getKey(sid, type));
		return queue == null ? null : (List<List<Position>>)queue.getQueue();
	}
	
	public List<List<Position>> addList(K sid, int type, List<Position> posList) {
		FIFOQueue<List<Position>> queue = POSITION_LIST_MAP.get(getKey(sid, type));
		if(queue == null){
			queue = new FIFOQueue<List<Position>>(posListSize);
		}
		queue.add(posList);
		POSITION_LIST_MAP.put(getKey(sid, type), queue);
		return (List<List<Position>>)queue.getQueue();
	}
	
	public void remove(String sid){
		for(int i=PositionDao.TYPE_FINAL_LOCATION;i<=PositionDao.TYPE_BLE_TRI;i++){
			POSITION_MAP.remove(getKey(sid, i));
			POSITION_LIST_MAP.remove(getKey(sid, i));
		}
	}
	
	public void removeAll(){
		POSITION_MAP.clear();
		POSITION_LIST_MAP.clear();
	}

}
