/*
 * Mutable, Serializable record of one calibration set: a mac, a distance and a list of readings,
 * all changeable after construction.
 */
package com.velneren.roso.sdk.model.survey;

import java.io.Serializable;
import java.util.List;

/**
 * 距离标定数据：在已知距离length处采集到的一个BLE基站的信号强度样本
 */
public class DistSurveyData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mac;

	/** 采集点到基站的距离 */
	private int length;

	/** 信号强度样本 */
	private List<Integer> data;

	public DistSurveyData() {
	}

	/**
	 * With this constructor mac stays null; call setMac before relying on it.
	 */
	public DistSurveyData(int length, List<Integer> data) {
		this.length = length;
		this.data = data;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public List<Integer> getData() {
		return data;
	}

	public void setData(List<Integer> data) {
		this.data = data;
	}
}
