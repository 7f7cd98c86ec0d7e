/*
 * Chooses the floor whose per-MAC RSSI ranges best fit a scan, using the range table the FloorDao
 * returns for a scene. calcFloorId filters the scan, sums an error per floor and returns the floor
 * with the lowest sum. It returns null for a null or empty scan, or when no signal survives
 * filtering.
 */
package com.velneren.roso.sdk.location.engine;

import com.velneren.roso.sdk.location.Interval;
import com.velneren.roso.sdk.location.dao.FloorDao;
import com.velneren.roso.sdk.model.Signal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 楼层计算引擎
 *
 */
public class FloorEngine {
	private FloorDao floorDao;
	
	public FloorEngine(FloorDao floorDao){
		this.floorDao = floorDao;
	}
	
	/**
	 * 根据扫描到的信号源集合计算定位信息在哪一层
	 * @param sid 场景ID
	 * @param signalList 扫描到的信号源集合
	 * @return 所在的楼层ID
	 */
	public String calcFloorId(String sid, List<Signal> signalList){
		String floorid = null;
		if(signalList != null && signalList.size() != 0){
			Map<String, Map<String, Interval>> macFloorIntervalMap = floorDao.getMacFloorRssiMap(sid); //返回为：<mac, <floorid, interval>>
			
			//去除楼层指纹库中不存在的信号源信息
			Iterator<Signal> iterator = signalList.iterator();
			// Removes entries from the caller's list itself, so the list must support
			// Iterator.remove. It loses signals at or below -80 and signals whose MACs are absent
			// from the table.
			while(iterator.hasNext()){
				Signal signal = iterator.next();
				//筛除强度不高于-80的
				if(signal.getRssi() <= -80){
					iterator.remove();
					continue;
				}
				if(!macFloorIntervalMap.containsKey(signal.getMac())){
					iterator.remove();
					continue;
				}
			}

			int signalSize = signalList.size();
			Map<String, Double> floorErrSumMap = new HashMap<String, Double>();
			if(signalSize > 0){
				Set<String> floorSet = new HashSet<String>();
				for(Map.Entry<String, Map<String, Interval>> macFloorEntry : macFloorIntervalMap.entrySet()){
					for(Map.Entry<String, Interval> entry : macFloorEntry.getValue().entrySet()){
						floorSet.add(entry.getKey());
					}
				}
				
				for(int i=0;i<signalSize;i++){
					Signal signal = signalList.get(i);
					for(String floor : floorSet){
						Double floorErrSum = floorErrSumMap.get(floor);
						if(floorErrSum == null){
							floorErrSum = 0.0;
						}
						Map<String, Interval> flooridIntervalMap = macFloorIntervalMap.get(signal.getMac());
						if(flooridIntervalMap == null){
							floorErrSum += 20000;
						}else{
							Interval interval = flooridIntervalMap.get(floor);
							if(interval == null || signal.getRssi() < interval.getMinVal() || signal.getRssi() > interval.getMaxVal()){
								floorErrSum += 20000;
							}else{
								// A reading inside the range adds its squared gap to the range
								// maximum; for example, -60 in [-70,-55] adds 25. A floor with no
								// range for that MAC, or a reading outside its range, adds 20000.
								floorErrSum += Math.pow(signal.getRssi() - interval.getMaxVal(), 2);
							}
						}
						floorErrSumMap.put(floor, floorErrSum);
					}
				}
			}
			double minErr = Double.MAX_VALUE;
			for(Map.Entry<String, Double> entry : floorErrSumMap.entrySet()){
				// Strict less-than keeps the floor met first in HashMap order when sums tie.
				if(entry.getValue() < minErr){
					minErr = entry.getValue();
					floorid = entry.getKey();
				}
			}
		}
		return floorid;
	}
}
