/*
 * Carries one place between screens. It is Serializable, so it fits in an Intent extra, as the
 * tests pass it under "poi". Its fields are mutable, including scene, source and distance, and
 * toString prints the name, the coordinates and the scene only when one is set.
 */
package com.velneren.roso.baidumap.bean;

import java.io.Serializable;

/**
 * 机构(type 1)或地点(type 2)；字段名即服务端JSON的键
 */
public class PoiBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No setter exists for id, and the class itself never assigns it.
	 */
	private String id;
	private String name;
	/**
	 * Any int is stored as given; the class does not enforce the two type values listed above.
	 */
	private int type;
	private String address;
	private double latitude;
	private double longitude;
	private String organId;
	private String sceneId;
	private String sceneName;
	// 11 服务端, 12 地图联想, 13 历史记录
	private int source;
	// 距当前位置(米)
	private int distance;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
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

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	@Override
	public String toString() {
		// sceneName is appended only when sceneId is non-null. For example, name "A" at 1.5, 2.5
		// with no sceneId gives "A (1.5,2.5)". A null name prints as "null".
		return name + " (" + latitude + "," + longitude + ")" + (sceneId == null ? "" : " " + sceneName);
	}
}
