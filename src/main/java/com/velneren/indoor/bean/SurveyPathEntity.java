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
	private String sceneId;
	private String floorId;
	private String planAuthor;
	private Date planDate;
	private Date createDate;
	private Date updateDate;
	private String status;
	private List<Position> positionList;
	private List<SurveyEntity> surveyList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getFloorId() {
		return floorId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public String getPlanAuthor() {
		return planAuthor;
	}

	public void setPlanAuthor(String planAuthor) {
		this.planAuthor = planAuthor;
	}

	public Date getPlanDate() {
		return planDate;
	}

	public void setPlanDate(Date planDate) {
		this.planDate = planDate;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<Position> getPositionList() {
		return positionList;
	}

	public void setPositionList(List<Position> positionList) {
		this.positionList = positionList;
	}

	public List<SurveyEntity> getSurveyList() {
		return surveyList;
	}

	public void setSurveyList(List<SurveyEntity> surveyList) {
		this.surveyList = surveyList;
	}

}
