/*
 * Builds the app's bean objects from org.json data returned by the server. Required keys are read
 * with JSONObject getters that throw JSONException, which propagates and aborts the whole call.
 * Optional keys (dates, timeStamp, pixel, distince and a survey point's data) are caught one by
 * one and set to null. The survey path builder nests the others: it holds positions and survey
 * entities, each survey entity holds survey data, and each of those holds a position and a
 * two-level list of signals.
 */
package com.velneren.indoor.utils;

import com.velneren.indoor.bean.FloorEntity;
import com.velneren.indoor.bean.Position;
import com.velneren.indoor.bean.Signal;
import com.velneren.indoor.bean.SurveyData;
import com.velneren.indoor.bean.SurveyEntity;
import com.velneren.indoor.bean.SurveyPathEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageUtils {
	/**
	 * Produces one FloorEntity per array element in the same order; an empty array gives an empty
	 * list.
	 */
	public static List<FloorEntity> packageListFloorEntity(JSONArray array)
			throws JSONException {
		List<FloorEntity> floorEntityList = new ArrayList<FloorEntity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			FloorEntity fe = new FloorEntity();
			fe.setId(object.getString("id"));
			fe.setSceneId(object.getString("sceneId"));
			fe.setSceneName(object.getString("sceneName"));
			fe.setFloorCode(object.getString("floorCode"));
			fe.setFloorName(object.getString("floorName"));
			fe.setFloorDes(object.getString("floorDes"));
			fe.setImageId(object.getString("imageId"));
			fe.setImageFormat(object.getString("imageFormat"));
			fe.setIsDefault(object.getInt("isDefault"));
			fe.setActualX(object.getInt("actualX"));
			fe.setActualY(object.getInt("actualY"));
			fe.setPrecision(object.getDouble("precision"));
			fe.setFloorSort(object.getInt("floorSort"));
			fe.setActiveSwitch(object.getBoolean("activeSwitch"));

			// Dates arrive as epoch milliseconds; a missing key or a value that can't be read as a
			// long leaves the date null instead of failing the floor.
			try {
				Date updateDate = new Date(object.getLong("updateDate"));
				if (updateDate != null) {
					fe.setUpdateDate(updateDate);
				}
			} catch (JSONException e) {
				fe.setUpdateDate(null);
			}

			try {
				Date createDate = new Date(object.getLong("createDate"));
				if (createDate != null) {
					fe.setCreateDate(createDate);
				}
			} catch (JSONException e) {
				fe.setCreateDate(null);
			}

			try {
				long timeStamp = object.getLong("timeStamp");
				// A timeStamp of 0 skips the setter, so the entity keeps its own default, while a
				// missing key sets null explicitly.
				if (0 != timeStamp) {
					fe.setTimeStamp(timeStamp);
				}
			} catch (JSONException e) {
				fe.setTimeStamp(null);
			}

			// pixel and distince are optional integers: when absent they are stored as null.
			try {
				int pixel = object.getInt("pixel");
				fe.setPixel(pixel);
			} catch (JSONException e) {
				fe.setPixel(null);
			}

			try {
				int distince = object.getInt("distince");
				fe.setDistince(distince);
			} catch (JSONException e) {
				fe.setDistince(null);
			}
			floorEntityList.add(fe);
		}
		return floorEntityList;
	}

	/**
	 * 封装路线勘测路径实体
	 */
	public static SurveyPathEntity packageSurveyPathEntity(JSONObject object)
			throws JSONException {
		SurveyPathEntity se = new SurveyPathEntity();
		se.setId(object.getString("id"));
		se.setSceneId(object.getString("sceneId"));
		se.setFloorId(object.getString("floorId"));
		se.setPlanAuthor(object.getString("planAuthor"));
		try {
			Date dp = new Date(object.getLong("planDate"));
			if (dp != null) {
				se.setPlanDate(dp);
			}
		} catch (JSONException e) {
			se.setPlanDate(null);
		}
		try {
			Date dc = new Date(object.getLong("createDate"));
			if (dc != null) {
				se.setCreateDate(dc);
			}
		} catch (JSONException e) {
			se.setCreateDate(null);
		}
		try {
			Date du = new Date(object.getLong("updateDate"));
			if (du != null) {
				se.setUpdateDate(du);
			}
		} catch (JSONException e) {
			se.setUpdateDate(null);
		}
		se.setStatus(object.getString("status"));
		se.setPositionList(packageListPosition(object
				.getJSONArray("positionList")));
		se.setSurveyList(packageListSurveyEntity(object
				.getJSONArray("surveyList")));
		return se;
	}

	/**
	 * 包装位置
	 */
	public static List<Position> packageListPosition(JSONArray array)
			throws JSONException {
		List<Position> positionList = new ArrayList<Position>();

		// Each element must carry integer posH, posX and posY; the list keeps array order.
		for (int j = 0; j < array.length(); j++) {
			Position p = new Position();
			JSONObject positionObject = array.getJSONObject(j);
			p.setPosH(positionObject.getInt("posH"));
			p.setPosX(positionObject.getInt("posX"));
			p.setPosY(positionObject.getInt("posY"));
			positionList.add(p);
		}
		return positionList;

	}

	/**
	 * 封装路线勘测实体列表
	 */
	public static List<SurveyEntity> packageListSurveyEntity(JSONArray array)
			throws JSONException {
		List<SurveyEntity> surveyEntityList = new ArrayList<SurveyEntity>();
		// surveyDate is optional, while id, surveyAuthor, deviceId and surveyDataList must be
		// present.
		for (int k = 0; k < array.length(); k++) {
			SurveyEntity ss = new SurveyEntity();
			JSONObject surveyObject = array.getJSONObject(k);
			ss.setId(surveyObject.getString("id"));
			try {
				Date dsd = new Date(surveyObject.getLong("surveyDate"));
				if (dsd != null) {
					ss.setSurveyDate(dsd);
				}
			} catch (JSONException e) {
				ss.setSurveyDate(null);
			}
			ss.setSurveyAuthor(surveyObject.getString("surveyAuthor"));
			ss.setDeviceId(surveyObject.getString("deviceId"));
			ss.setSurveyDataList(packageListSurveyData(surveyObject
					.getJSONArray("surveyDataList")));
			surveyEntityList.add(ss);
		}
		return surveyEntityList;
	}

	/**
	 * 封装路线勘测数据列表
	 */
	public static List<SurveyData> packageListSurveyData(JSONArray array)
			throws JSONException {
		List<SurveyData> surveyDataList = new ArrayList<SurveyData>();
		for (int l = 0; l < array.length(); l++) {
			SurveyData sd = new SurveyData();
			JSONObject surveyDataObject = array.getJSONObject(l);
			sd.setPosition(packageosition(surveyDataObject
					.getJSONObject("position")));
			sd.setSurvey(surveyDataObject.getBoolean("survey"));
			// The catch covers the whole nested parse, so a missing data key and a single bad
			// signal inside it both leave data null, while the point itself is kept.
			try {
				sd.setData(packageListListSignal(surveyDataObject
						.getJSONArray("data")));
			} catch (JSONException e) {
				sd.setData(null);
			}
			surveyDataList.add(sd);
		}
		return surveyDataList;
	}

	/**
	 * 封装Signal
	 */
	public static Signal packageSignal(JSONObject object) throws JSONException {
		Signal objectSignal = new Signal();
		objectSignal.setMac(object.getString("mac"));
		objectSignal.setSsid(object.getString("ssid"));

		objectSignal.setModel(object.getString("model"));
		objectSignal.setRssi(object.getInt("rssi"));
		objectSignal.setChannel(object.getInt("channel"));

		return objectSignal;
	}

	/**
	 * 封装二维列表
	 */
	public static List<List<Signal>> packageListListSignal(JSONArray array)
			throws JSONException {
		List<List<Signal>> listOfSignalLists = new ArrayList<List<Signal>>();
		for (int i = 0; i < array.length(); i++) {
			JSONArray signalArray = array.getJSONArray(i);
			List<Signal> signalList = new ArrayList<Signal>();
			for (int k = 0; k < signalArray.length(); k++) {
				signalList.add(packageSignal(signalArray.getJSONObject(k)));
			}
			listOfSignalLists.add(signalList);
		}
		return listOfSignalLists;
	}

	/**
	 * 封装Position
	 */
	public static Position packageosition(JSONObject object)
			throws JSONException {
		Position p = new Position();
		p.setPosH(object.getInt("posH"));
		p.setPosX(object.getInt("posX"));
		p.setPosY(object.getInt("posY"));
		return p;
	}
}
