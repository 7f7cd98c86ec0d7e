/*
 * Serializable record of one survey sample: a position, a survey flag that starts false, and
 * nested lists of signals.
 */
package com.velneren.roso.sdk.model.survey;

import com.velneren.roso.sdk.model.Position;
import com.velneren.roso.sdk.model.Signal;

import java.io.Serializable;
import java.util.List;

/**
 * 原始数据
 */
public class SurveyData implements Serializable {
	private static final long serialVersionUID = -1876586073288966576L;

	private boolean isSurvey = false;

	private Position position;

	private List<List<Signal>> data; // 每个基站数据<信号强度>

	public boolean isSurvey() {
		return isSurvey;
	}

	public void setSurvey(boolean isSurvey) {
		this.isSurvey = isSurvey;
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
		// Leaves out isSurvey, so two samples that differ only in that flag print the same.
		return "SurveyData [position=" + position + ", data=" + data + "]";
	}
}
