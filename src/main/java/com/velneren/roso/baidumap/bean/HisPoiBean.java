/*
 * Plain holder for one saved search-history row: a place's ids, scene, name, address, icon type
 * and coordinates, set and read only through its accessors.
 */
package com.velneren.roso.baidumap.bean;

/**
 * 搜索历史记录(his_poi表的一行)
 */
public class HisPoiBean {

	/**
	 * Has a setter but no getter here, so id can be written through this class but never read
	 * back.
	 */
	private String id;
	private String organId;
	private String senceId;
	private String sceneName;
	private String poiName;
	private String address;
	/**
	 * Any int is stored as given; the bean does not check it against a set of known icon types.
	 */
	private int iconType;
	private double lat;
	private double lng;

	public void setId(String id) {
		this.id = id;
	}

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public String getSenceId() {
		return senceId;
	}

	public void setSenceId(String senceId) {
		this.senceId = senceId;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public String getPoiName() {
		return poiName;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIconType() {
		return iconType;
	}

	public void setIconType(int iconType) {
		this.iconType = iconType;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
