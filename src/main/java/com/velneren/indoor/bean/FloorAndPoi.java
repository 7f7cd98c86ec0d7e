/*
 * Serializable holder that pairs one floor's FloorEntity with a poi String, an svg String and a
 * list of POIEntity objects. It offers only plain getters and setters, with no checks or derived
 * values.
 */
package com.velneren.indoor.bean;

import java.io.Serializable;
import java.util.List;

public class FloorAndPoi implements Serializable {
	
	private FloorEntity fe;//楼层信息
	private String poi;//当前楼层POI信息
	private String svg;
	private List<POIEntity> poiEntityList;
	
	public List<POIEntity> getPoiEntityList() {
		return poiEntityList;
	}
	public void setPoiEntityList(List<POIEntity> poiEntityList) {
		this.poiEntityList = poiEntityList;
	}
	public FloorEntity getFe() {
		return fe;
	}
	public void setFe(FloorEntity fe) {
		this.fe = fe;
	}
	public String getPoi() {
		return poi;
	}
	public void setPoi(String poi) {
		this.poi = poi;
	}
	public String getSvg() {
		return svg;
	}
	public void setSvg(String svg) {
		this.svg = svg;
	}
	
}
