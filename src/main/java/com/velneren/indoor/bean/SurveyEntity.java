/*
 * Holds one fingerprint survey: its id, date, author, device and the SurveyData collected. The
 * fields are written through setters only; no getters are defined.
 */
package com.velneren.indoor.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 一次路线勘测（指纹采集）。
 */
public class SurveyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Set through its setter like every other field here.
	 */
	private String id;
	private Date surveyDate;
	private String surveyAuthor;
	private String deviceId;
	/**
	 * The collected data of this survey, stored by reference as given.
	 */
	private List<SurveyData> surveyDataList;

	public void setId(String id) {
		this.id = id;
	}

	public void setSurveyDate(Date surveyDate) {
		this.surveyDate = surveyDate;
	}

	public void setSurveyAuthor(String surveyAuthor) {
		this.surveyAuthor = surveyAuthor;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setSurveyDataList(List<SurveyData> surveyDataList) {
		this.surveyDataList = surveyDataList;
	}

}
