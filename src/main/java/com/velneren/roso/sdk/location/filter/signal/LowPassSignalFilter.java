/*
 * Smooths RSSI readings into one value: the first min(readings, weights) readings are multiplied
 * by their weights and the sum is rounded, so -60 and -70 with weights 0.7 and 0.3 give -63.
 */
package com.velneren.roso.sdk.location.filter.signal;

import java.util.List;

public class LowPassSignalFilter {
	private List<Float> weights;
	public LowPassSignalFilter(List<Float> weights) {
		this.weights = weights;
	}
	public Integer filter(List<Integer> rssiList){
		if(rssiList == null || weights == null){
			return null;
		}
		int rssiSize = rssiList.size();
		if(rssiSize == 0){
			return null;
		}
		int weightSize = weights.size();
		if(weightSize == 0){
			return null;
		}
		
		// A single reading is returned unweighted.
		if(rssiSize == 1){
			return rssiList.get(0);
		}
		
		int size = (weightSize > rssiSize) ? rssiSize : weightSize;
		
		float rssi = 0;
		for (int i = size - 1; i >= 0; i--) {
			int r = rssiList.get(i);
			float weight = weights.get(i);
			
			rssi += r * weight;
		}
		
		return Math.round(rssi);
	}
}
