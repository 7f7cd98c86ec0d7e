/*
 * Removes from the given list, in place, each signal whose RSSI is below minRssi or above maxRssi.
 * Values equal to a bound are kept, and the same list is returned.
 */
package com.velneren.roso.sdk.location.filter.signal;

import com.velneren.roso.sdk.model.Signal;

import java.util.Iterator;
import java.util.List;

public class RangeSignalFilter {
	private int maxRssi;
	private int minRssi;
	
	public RangeSignalFilter(int maxRssi, int minRssi) {
		this.maxRssi = maxRssi;
		this.minRssi = minRssi;
	}
	
	public List<Signal> filter(List<Signal> list){
		// Removing through the iterator avoids ConcurrentModificationException while looping.
		for (Iterator<Signal> iterator = list.iterator(); iterator.hasNext();) {
			Signal signal = iterator.next();
			
			if(signal.getRssi() < minRssi || signal.getRssi() > maxRssi){
				iterator.remove();
			}
		}
		return list;
	}
}
