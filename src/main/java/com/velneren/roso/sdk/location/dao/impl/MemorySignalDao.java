/*
 * Keeps scanned WiFi and BLE signals in memory, in two static Hashtables shared by every instance
 * and keyed by sid itself. Each add fetches the sid's FIFOQueue, or a fresh unstored one sized
 * queueSize, appends the signals and puts the queue back. A queue therefore exists in the map only
 * after its first add. The get*SignalList methods return the whole queue, while the getLast*
 * methods reduce it to one reading per MAC.
 */
package com.velneren.roso.sdk.location.dao.impl;

import com.velneren.roso.sdk.location.FIFOQueue;
import com.velneren.roso.sdk.location.dao.SignalDao;
import com.velneren.roso.sdk.model.Signal;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * <p>
 * MemorySignalDao是{@link SignalDao SignalDao}的实现类，数据都是存放在Hashtable中，<br>
 * 采用先进先出队列的方式存放数据，数据队列的大小由默认或初始化时指定。<br>
 * </p>
 */
public class MemorySignalDao<K> implements SignalDao<K>{
	
	/**
	 * 存放ID和BLE信号源集合的Map
	 */
	private static Map<Object, FIFOQueue<Signal>> BLE_SIGNAL_MAP = new Hashtable<Object, FIFOQueue<Signal>>();
	/**
	 * 存放ID和WiFi信号源集合的Map
	 */
	private static Map<Object, FIFOQueue<Signal>> WIFI_SIGNAL_MAP = new Hashtable<Object, FIFOQueue<Signal>>();
	
	private int queueSize = 10;
	
	public MemorySignalDao(){}
	
	public MemorySignalDao(int queueSize){
		this.queueSize = queueSize;
	}

	public void addBLESignal(K sid, Signal signal) {
		FIFOQueue<Signal> queue = getBLESignalByKey(sid);
		queue.add(signal);
    	BLE_SIGNAL_MAP.put(sid, queue);
	}

	public void addBLESignal(K sid, List<Signal> signalList) {
		FIFOQueue<Signal> queue = getBLESignalByKey(sid);
		for(Signal signal : signalList){
			queue.add(signal);
		}
    	BLE_SIGNAL_MAP.put(sid, queue);
	}

	public void addWIFISignal(K sid, Signal signal) {
		FIFOQueue<Signal> queue = getWIFISignalByKey(sid);
		queue.add(signal);
    	WIFI_SIGNAL_MAP.put(sid, queue);
	}

	public void addWIFISignal(K sid, List<Signal> signalList) {
		FIFOQueue<Signal> queue = getWIFISignalByKey(sid);
		for(Signal signal : signalList){
			queue.add(signal);
		}
    	WIFI_SIGNAL_MAP.put(sid, queue);
	}

	/**
	 * Returns the stored queue or, for an unknown sid, a new queue that is not put in the map;
	 * callers that append must put it back themselves, as the add methods do.
	 */
	protected FIFOQueue<Signal> getBLESignalByKey(K sid) {
		FIFOQueue<Signal> queue = BLE_SIGNAL_MAP.get(sid);
		if(queue == null){
			queue = new FIFOQueue<Signal>(queueSize);
		}
		return queue;
	}

	protected FIFOQueue<Signal> getWIFISignalByKey(K sid) {
		FIFOQueue<Signal> queue = WIFI_SIGNAL_MAP.get(sid);
		if(queue == null){
			queue = new FIFOQueue<Signal>(queueSize);
		}
		return queue;
	}

	public List<Signal> getLastWIFISignalList(K sid) {
		return getSignalList(sid, true);
	}

	public List<Signal> getLastBLESignalList(K sid) {
		return getSignalList(sid, false);
	}
	
	/**
	 * For an unknown sid this reads the fresh unstored queue, so reading never adds an entry to
	 * the map.
	 */
	public List<Signal> getWIFISignalList(K sid) {
		Queue<Signal> queue = getWIFISignalByKey(sid).getQueue();
    	return queue == null ? new LinkedList<Signal>() : (LinkedList<Signal>) queue;
	}

	public List<Signal> getBLESignalList(K sid) {
		Queue<Signal> queue = getBLESignalByKey(sid).getQueue();
		return queue == null ? new LinkedList<Signal>() : (LinkedList<Signal>) queue;
	}

	/**
	 * Walks the queue's array from its last element back to the first and keeps only the first
	 * Signal met for each MAC. For example, [A -60, B -70, A -65] gives [A -65, B -70]. An unknown
	 * sid or an empty queue gives a new empty ArrayList.
	 */
	protected static List<Signal> getSignalList(Object sid, boolean isWifi) {
		FIFOQueue<Signal> fifoQueue = null;
		if(isWifi){
			fifoQueue = WIFI_SIGNAL_MAP.get(sid);
		}else{
			fifoQueue = BLE_SIGNAL_MAP.get(sid);
		}
		List<Signal> list;
		if(fifoQueue != null){
			Queue<Signal> queue = fifoQueue.getQueue();
    		if(queue != null && queue.size() != 0){
    			int size = queue.size();
	    		Signal[] signals = queue.toArray(new Signal[]{});
				list = new ArrayList<Signal>();
    			//遍历相同信号源的最新结果
    			List<String> macs = new ArrayList<String>(); //信号源MAC地址列表
    			for(int i=size-1;i>=0;i--){
    				Signal signal = signals[i];
    				if(!macs.contains(signal.getMac())){
    					list.add(signal);
    					macs.add(signal.getMac());
    				}
    			}
    			return list;
    		}
		}
		list = new ArrayList<Signal>();
		return list;
	}

	/**
	 * Removal matches by key equality, so only entries whose K key equals this String are cleared.
	 */
	public void remove(String sid) {
		BLE_SIGNAL_MAP.remove(sid);
		WIFI_SIGNAL_MAP.remove(sid);
	}
	
	public void removeAll(){
		BLE_SIGNAL_MAP.clear();
		WIFI_SIGNAL_MAP.clear();
	}
	
	/**
	 * Demo: stores 36 WiFi signals, four MACs repeated nine times, under each of nine keys, then
	 * prints the map and key 1's queue.
	 */
	public static void main(String[] args) {
		SignalDao<String> signalDao = new MemorySignalDao<String>();
		for(int i=1;i<10;i++){
			List<Signal> signals = new ArrayList<Signal>();
			for(int k=1;k<10;k++){
				for(int j=1;j<5;j++){
					signals.add(new Signal(-(k*j)-i-20, "mac_" + j));
				}
			}
			signalDao.addWIFISignal("signal_key_" + i, signals);
		}
		System.err.println(WIFI_SIGNAL_MAP);
		System.err.println(WIFI_SIGNAL_MAP.get("signal_key_1"));
		System.err.println(signalDao.getWIFISignalList("signal_key_1"));
	}
}
