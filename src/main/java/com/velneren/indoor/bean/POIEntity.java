/*
 * A plain serializable POI, so whole instances can be put into and read back from Intent extras.
 * The main screen sends and receives them this way and builds one with the id "location" for the
 * user's own fix. A POI's floor is stored twice over: floorId for matching against floors, and
 * floorCode and floorName for display.
 */
package com.velneren.indoor.bean;

import java.io.Serializable;

/**
 * 室内POI，由POIManager.stringToEntity从服务器的POI JSON解析。
 */
public class POIEntity implements Serializable {

	/**
	 * Must stay the same for instances written earlier to be read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Map clicks arrive as this id and are resolved through POIManager.
	 */
	private String id;
	private String sceneId;
	private String sceneName;
	/**
	 * Compared case-insensitively with floor ids on the main screen.
	 */
	private String floorId;
	private String floorCode; // 楼层编号
	private String floorName;
	private String poiName;
	private String poiDes; // 描述
	private String poiTypeId;
	private String poiTypeName;
	/**
	 * Map coordinates sent to the page as posX and posY; code that draws a POI reads it without a
	 * null check.
	 */
	private Position position;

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

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public String getFloorId() {
		return floorId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public String getFloorCode() {
		return floorCode;
	}

	public void setFloorCode(String floorCode) {
		this.floorCode = floorCode;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public String getPoiName() {
		return poiName;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	public String getPoiDes() {
		return poiDes;
	}

	public void setPoiDes(String poiDes) {
		this.poiDes = poiDes;
	}

	public String getPoiTypeId() {
		return poiTypeId;
	}

	public void setPoiTypeId(String poiTypeId) {
		this.poiTypeId = poiTypeId;
	}

	public String getPoiTypeName() {
		return poiTypeName;
	}

	public void setPoiTypeName(String poiTypeName) {
		this.poiTypeName = poiTypeName;
	}

	public Position getPosition() {
		return position;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

}
