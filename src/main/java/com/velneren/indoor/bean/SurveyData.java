/*
 * Serializable record for one survey point: its Position, a flag telling live scans from earlier
 * ones, and its signal readings held as a list of lists of Signal. toString prints the position
 * and the data but not the flag.
 */
package com.velneren.indoor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 表示一个勘测点的全部数据。
 *
 */
public class SurveyData implements Serializable {
	
	private static final long serialVersionUID = -1876586073288966576L;
	
	// 记录是实时扫描的信号还是之前收集到信号
	private boolean survey = false;
	// 记录该SurveyData所对应的勘测点位置信息。
	private Position position;
	// 记录该勘测点所扫描到的各WiFi信号。
	private List<List<Signal>> data;
	
	public boolean isSurvey() {
		return survey;
	}

	public void setSurvey(boolean survey) {
		this.survey = survey;
	}

	public Position getPosition() {
		return position;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	public List<List<Signal>> getData() {
		return data;
	}

	public void setData(List<List<Signal>> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SurveyData [position=" + position + ", data=" + data + "]";
	}

}
