package com.velneren.roso.sdk.location.dao;

import com.velneren.roso.sdk.model.Signal;

import java.util.List;

/**
 * <p>
 * SignalDao定义了信号源集合的操作接口。<br>
 * 主要用于连接信号源集合。<br>
 * 注意：这里的信号源集合一般是取出最近的一次扫描结果的集合。
 * </p>
 */
public interface SignalDao<K> {
	
	/**
	 * 获取存放在WiFi信号源队列中的信息
	 * @param sid 位置的唯一标识ID
	 * @return 最近一次的WIFI信号源集合
	 */
	public List<Signal> getLastWIFISignalList(K sid);
	
	/**
	 * 获取存放在BLE信号源队列中的信息
	 * @param sid 位置的唯一标识ID
	 * @return 最近一次的BLE信号源集合
	 */
	public List<Signal> getLastBLESignalList(K sid);

	/**
	 * 获取所有的WiFi信号源信息
	 * @param sid 位置的唯一标识ID 
	 * @return 所有的WiFi信号源信息
	 */
	public List<Signal> getWIFISignalList(K sid);
	
	/**
	 * 获取所有的BLE信号源信息
	 * @param sid 位置的唯一标识ID 
	 * @return 所有的BLE信号源信息
	 */
	public List<Signal> getBLESignalList(K sid);

	/**
	 * 添加WiFi信号源信息
	 * 
	 * @param sid
	 *            位置的唯一标识ID
	 * @param wifiSignal
	 *            WiFi信号源对象
	 */
	public void addWIFISignal(K sid, Signal wifiSignal);

	/**
	 * 添加WiFi信号源信息
	 * 
	 * @param sid
	 *            位置的唯一标识ID
	 * @param wifiSignalList
	 *            WiFi信号源信息集合
	 */
	public void addWIFISignal(K sid, List<Signal> wifiSignalList);

	/**
	 * 添加BLE信号源信息
	 * 
	 * @param sid
	 *            位置的唯一标识ID
	 * @param bleSignal
	 *            BLE信号源对象
	 */
	public void addBLESignal(K sid, Signal bleSignal);

	/**
	 * 添加BLE信号源信息
	 * 
	 * @param sid
	 *            位置的唯一标识ID
	 * @param bleSignalList
	 *            BLE信号源信息集合
	 */
	public void addBLESignal(K sid, List<Signal> bleSignalList);
	
	/**
	 * 移除某个key对应的信号源信息
	 * @param sid
	 */
	public void remove(String sid);
	
	/**
	 * 移除所有信号源信息
	 */
	public void removeAll();
}
