/*
 * Immutable pair of ints set by the constructor, which does not check that minVal is at most
 * maxVal; toString prints e.g. "[-80,-60]".
 */
package com.velneren.roso.sdk.location;

import java.io.Serializable;

/**
 * 信号强度区间：某个信号源在某一楼层上出现过的RSSI范围 [minVal, maxVal]（dBm）
 */
public class Interval implements Serializable {
	private static final long serialVersionUID = 1L;

	private int minVal;
	private int maxVal;

	public Interval(int minVal, int maxVal) {
		this.minVal = minVal;
		this.maxVal = maxVal;
	}

	public int getMinVal() {
		return minVal;
	}

	public int getMaxVal() {
		return maxVal;
	}

	@Override
	public String toString() {
		return "[" + minVal + "," + maxVal + "]";
	}
}
