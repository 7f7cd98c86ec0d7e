/*
 * Each call builds a URL from a path constant in HttpUtil plus encoded arguments, performs the
 * request and returns the body, or a parsed list for floors. Every method except queryFloorImage
 * and queryTimeStamp catches any exception, logs it through L.e and returns null, so callers test
 * for null rather than catch.
 */
package com.velneren.indoor.service;

import android.content.Context;

import com.velneren.indoor.bean.FloorEntity;
import com.velneren.indoor.bean.Signal;
import com.velneren.indoor.utils.L;
import com.velneren.indoor.utils.PackageUtils;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Synchronous calls to the indoor server; callers run them on worker threads.
 */
public class RosoService {

	/**
	 * 根据场景id查询楼层，失败返回null
	 */
	public static List<FloorEntity> queryBySceneId(String sceneId) {
		try {
			// A network failure or a body that is not a JSON array both end in the catch and give
			// null.
			String result = HttpUtil.executeGet(HttpUtil.getAbsoluteUrl(HttpUtil.PROGRAM_FLOOR
					+ "queryBySceneId/" + encode(sceneId)));
			return PackageUtils.packageListFloorEntity(new JSONArray(result));
		} catch (Exception e) {
			L.e("queryBySceneId:" + e);
			return null;
		}
	}

	/**
	 * 查询楼层的POI，返回JSON数组字符串，失败返回null
	 */
	public static String findPoiByFloorId(String floorId) {
		try {
			return HttpUtil.executeGet(HttpUtil.getAbsoluteUrl(HttpUtil.POI + "findPoiByFloorId/"
					+ encode(floorId)));
		} catch (Exception e) {
			L.e("findPoiByFloorId:" + e);
			return null;
		}
	}

	/**
	 * 楼层图(svg)，失败返回null
	 */
	public static byte[] queryFloorImage(Context context, String imageId) {
		return HttpUtil.executeToByte(HttpUtil.getAbsoluteUrl(HttpUtil.PROGRAM_FLOOR
				+ "queryFloorImage/" + encode(imageId)));
	}

	/**
	 * 按名称模糊查询场景内POI，返回JSON数组字符串，失败返回null
	 */
	public static String findPoisLikeName(String sceneId, String name) {
		try {
			return HttpUtil.executeGet(HttpUtil.getAbsoluteUrl(HttpUtil.POI + "findPoisLikeName/"
					+ encode(sceneId) + "/" + encode(name)));
		} catch (Exception e) {
			L.e("findPoisLikeName:" + e);
			return null;
		}
	}

	/**
	 * 楼层时间戳；查询失败时拆箱null抛出NullPointerException
	 */
	public static long queryTimeStamp(String floorId) {
		Long timeStamp = null;
		try {
			// The body is trimmed so a trailing newline does not break parsing.
			timeStamp = Long.valueOf(HttpUtil.executeGet(HttpUtil.getAbsoluteUrl(
					HttpUtil.PROGRAM_FLOOR + "queryTimeStamp/" + encode(floorId))).trim());
		} catch (Exception e) {
			L.e("queryTimeStamp:" + e);
		}
		return timeStamp;
	}

	/**
	 * 上传多次扫描的wifi信号定位，返回{sceneId, floorId, position{posX, posY}}，失败返回null
	 */
	public static String getLocation(Context context, List<List<Signal>> scans) {
		try {
			// The body is an array of scans, each an array of {mac, ssid, model, rssi, channel};
			// two scans of three access points give [[3 objects], [3 objects]].
			JSONArray array = new JSONArray();
			for (List<Signal> scan : scans) {
				JSONArray signals = new JSONArray();
				for (Signal s : scan) {
					JSONObject object = new JSONObject();
					object.put("mac", s.getMac());
					object.put("ssid", s.getSsid());
					object.put("model", s.getModel());
					object.put("rssi", s.getRssi());
					object.put("channel", s.getChannel());
					signals.put(object);
				}
				array.put(signals);
			}
			return HttpUtil.httpPost(HttpUtil.getAbsoluteUrl(HttpUtil.PROGRAM_NAV + "getLocation"),
					array.toString());
		} catch (Exception e) {
			L.e("getLocation:" + e);
			return null;
		}
	}

	/**
	 * 两点间路径，返回路段JSON数组[{cost, nodes[{floorId, posX, posY}]}]，失败返回null
	 */
	public static String getPaths(int startX, int startY, String startFloorId, int endX, int endY,
			String endFloorId) {
		try {
			// Coordinates go into the query as plain integers; only the floor ids are encoded.
			return HttpUtil.executeGet(HttpUtil.getAbsoluteUrl(HttpUtil.PROGRAM_PATH + "getPaths?startX="
					+ startX + "&startY=" + startY + "&startFloorId=" + encode(startFloorId) + "&endX="
					+ endX + "&endY=" + endY + "&endFloorId=" + encode(endFloorId)));
		} catch (Exception e) {
			L.e("getPaths:" + e);
			return null;
		}
	}

	private static String encode(String s) {
		try {
			// URLEncoder turns a space into "+", so "+" is swapped for "%20", making "B1 Hall"
			// into "B1%20Hall". A literal "+" is already "%2B" by then and is left alone. On
			// failure the raw string is used.
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		} catch (Exception e) {
			return s;
		}
	}
}
