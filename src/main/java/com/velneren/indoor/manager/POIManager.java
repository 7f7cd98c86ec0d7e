/*
 * Holds the current scene id and its floors with their POIs in static fields shared across the
 * process. It searches them and turns JSON text into POIEntity objects. The lookups iterate
 * floorAndPoiList, so setFloorAndPoiList or quitScene must run first; with the initial null list
 * they throw NullPointerException. quitScene replaces the list with an empty one, after which the
 * lookups return null or an empty list.
 */
package com.velneren.indoor.manager;

import com.velneren.indoor.bean.FloorAndPoi;
import com.velneren.indoor.bean.POIEntity;
import com.velneren.indoor.bean.Position;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POIManager {
	private static String sceneId = null;
	private static List<FloorAndPoi> floorAndPoiList = null;

	public static void setFloorAndPoiList(List<FloorAndPoi> floorAndPoiList) {
		POIManager.floorAndPoiList = floorAndPoiList;
	}

	public static void setSceneId(String sceneId) {
		POIManager.sceneId = sceneId;
	}

	public static List<FloorAndPoi> getFloorAndPoiList() {
		return POIManager.floorAndPoiList;
	}

	public static String getSceneId() {
		return POIManager.sceneId;
	}

	public static void quitScene() {
		POIManager.sceneId = "";
		POIManager.floorAndPoiList = new ArrayList<FloorAndPoi>();
	}
	
	/**
	 * Returns the first POI whose id matches regardless of case, searching floors in list order;
	 * it returns null when none matches.
	 */
	public static POIEntity getPOIEntity(String poiId){
		POIEntity poi = null;
		for( FloorAndPoi floorAndPoi : floorAndPoiList){
			List<POIEntity> list = floorAndPoi.getPoiEntityList();
			for(POIEntity entity : list){
				if(entity.getId().equalsIgnoreCase(poiId)){
					poi = entity;
					return poi;
				}
			}
		}
		return poi; 
	}
	
	/**
	 * Adds whole floors and checks the size only after each one, so the result can pass 20. Floors
	 * of 15 and 10 give 25; floors of 10, 10 and 5 give 25, because 20 is not more than 20.
	 */
	public static List<POIEntity> getAllPOIEntity(){
		List<POIEntity> list = new ArrayList<POIEntity>();
		for(FloorAndPoi fap : floorAndPoiList){
			list.addAll(fap.getPoiEntityList());
			if(list.size()>20)
				break;
		}
		return list;
	}
	
	/**
	 * Expects a JSON array of objects. Every listed key and the integer position fields are
	 * required, and a missing one throws JSONException, so no partial list is returned.
	 */
	public static List<POIEntity> stringToEntity(String poiList) throws JSONException {
		List<POIEntity> poiEntityList = new ArrayList<POIEntity>();
		JSONArray array = new JSONArray(poiList);
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			POIEntity poiEntity = new POIEntity();
			poiEntity.setId(object.getString("id"));
			poiEntity.setSceneId(object.getString("sceneId"));
			poiEntity.setSceneName(object.getString("sceneName"));
			poiEntity.setFloorId(object.getString("floorId"));
			poiEntity.setFloorCode(object.getString("floorCode"));
			poiEntity.setFloorName(object.getString("floorName"));

			poiEntity.setPoiName(object.getString("poiName"));

			poiEntity.setPoiDes(object.getString("poiDes"));
			poiEntity.setPoiTypeId(object.getString("poiTypeId"));
			poiEntity.setPoiTypeName(object.getString("poiTypeName"));
			JSONObject ob = object.getJSONObject("position");
			Position p = new Position();
			p.setPosX(ob.getInt("posX"));
			p.setPosY(ob.getInt("posY"));
			p.setPosH(ob.getInt("posH"));
			poiEntity.setPosition(p);
			poiEntityList.add(poiEntity);
		}
		return poiEntityList;
	}

	/**
	 * Parses one object under the same key rules as stringToEntity.
	 */
	public static POIEntity stringToPOIEntity(String poi) throws JSONException {
		JSONObject object = new JSONObject(poi);
		POIEntity entity = new POIEntity();
		entity.setId(object.getString("id"));
		entity.setSceneId(object.getString("sceneId"));
		entity.setSceneName(object.getString("sceneName"));
		entity.setFloorId(object.getString("floorId"));
		entity.setFloorCode(object.getString("floorCode"));
		entity.setFloorName(object.getString("floorName"));
		entity.setPoiName(object.getString("poiName"));
		entity.setPoiDes(object.getString("poiDes"));
		entity.setPoiTypeId(object.getString("poiTypeId"));
		entity.setPoiTypeName(object.getString("poiTypeName"));
		JSONObject ob = object.getJSONObject("position");
		Position p = new Position();
		p.setPosX(ob.getInt("posX"));
		p.setPosY(ob.getInt("posY"));
		p.setPosH(ob.getInt("posH"));
		entity.setPosition(p);
		return entity;
	}
}
