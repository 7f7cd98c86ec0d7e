/*
 * Describes one planned survey route on one floor of a scene: who planned it and when, its
 * creation and update dates, a status string, the ordered positions to walk and the surveys
 * recorded along it. The fields are written through setters only; no getters are defined.
 */
package com.velneren.indoor.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 计划的勘测路线。
 */
public class SurveyPathEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Together with floorId, places the route on one floor of one scene.
	 */
	private String sceneId;
	private String floorId;
	private String planAuthor;
	private Date planDate;
	private Date createDate;
	private Date updateDate;
	/**
	 * Kept as a free string; no set of allowed values is checked here.
	 */
	private String status;
	/**
	 * Points of the route in the order given by the caller.
	 */
	private List<Position> positionList;
	/**
	 * Surveys recorded along this route, each a SurveyEntity.
	 */
	private List<SurveyEntity> surveyList;

	public void setId(String id) {
		this.id = id;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public void setPlanAuthor(String planAuthor) {
		this.planAuthor = planAuthor;
	}

	public void setPlanDate(Date planDate) {
		this.planDate = planDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setPositionList(List<Position> positionList) {
		this.positionList = positionList;
	}

	public void setSurveyList(List<SurveyEntity> surveyList) {
		this.surveyList = surveyList;
	}

}
