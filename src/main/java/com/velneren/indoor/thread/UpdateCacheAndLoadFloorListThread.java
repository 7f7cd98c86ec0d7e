/*
 * Loads every floor of one scene on a background thread. For each floor it fetches the POI JSON
 * from RosoService and the SVG map text from a local cache file or the server, and bundles floor,
 * POIs and SVG into a FloorAndPoi. A default floor is posted with what CODE_DEFAULT as soon as it
 * is built, and after the loop the whole list goes out with what CODE_ALL, both to the one Handler
 * given to the constructor. The scene name comes from the first floor and goes to the
 * InitSceneName callback, and network failures are reported through SurveyToastHandler.
 */
package com.velneren.indoor.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velneren.indoor.activity.IndoorMainActivity;
import com.velneren.indoor.bean.FloorAndPoi;
import com.velneren.indoor.bean.FloorEntity;
import com.velneren.indoor.manager.POIManager;
import com.velneren.indoor.service.RosoService;
import com.velneren.indoor.utils.L;
import com.velneren.indoor.utils.SharedPerferenceUtils;
import com.velneren.indoor.utils.SurveyToastHandler;
import com.velneren.roso.utils.FileUtils;
import com.velneren.roso.utils.SDCardUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class UpdateCacheAndLoadFloorListThread extends Thread {
	private Context context;
	private String sceneId;
	private Handler defaultFloorHandler; // 用于初始化显示默认楼层
	private Handler allFloorHandler;// 用于显示所有楼层
	private IndoorMainActivity.InitSceneName isn;// 用于初始化场景名称
	private SharedPerferenceUtils mSharedPerferenceUtils;
	public static final int CODE_DEFAULT = -99; // 第一次显示
	public static final int CODE_ALL = -98;// 显示所有楼层

	public UpdateCacheAndLoadFloorListThread(Context context, String sceneId,
			Handler floorHandler, IndoorMainActivity.InitSceneName isn) {
		this.context = context;
		this.defaultFloorHandler = floorHandler;
		// Both handler fields hold the same object, so the receiver tells the two messages apart
		// by what.
		this.allFloorHandler = floorHandler;
		this.sceneId = sceneId;
		this.isn = isn;
	}

	/**
	 * Returns true when the stored timestamp for the floor equals the server's; otherwise saves
	 * the server value and returns false. If the query throws NullPointerException, the stored
	 * value is reused, so the result is true, and a SERVICE_ERROR toast is posted.
	 */
	private boolean getUpdate(String floorId) {
		boolean isUpdate = false;
		long updatetimestamp = 0;
		mSharedPerferenceUtils = new SharedPerferenceUtils(context,
				SharedPerferenceUtils.CACHE_TIMESTAMP);
		long timestamp = mSharedPerferenceUtils.getFloorTimestamp(floorId);
		try {
			updatetimestamp = RosoService.queryTimeStamp(floorId);
		} catch (NullPointerException e) {
			updatetimestamp = timestamp;
			SurveyToastHandler.get()
					.sendEmptyMessage(SurveyToastHandler.SERVICE_ERROR);
		}
		if (timestamp == updatetimestamp) {
			isUpdate = true;
		} else {
			mSharedPerferenceUtils.setFloorTimestamp(floorId, updatetimestamp);
		}
		return isUpdate;
	}

	public void run() {
		super.run();
		String s_filepath = SDCardUtils.S_FILEPATH;
		File s_file = new File(s_filepath);
		if (!s_file.exists()) {
			s_file.mkdirs();
		}
		List<FloorEntity> floorEntityList = RosoService.queryBySceneId(sceneId);

		// A null list posts nothing; an empty list keeps the scene name and posts an empty CODE_ALL.
		if (floorEntityList != null) {

			/************** 初始化场景名称Start ***************/
			if (floorEntityList.size() > 0) {
				isn.initSceneName(floorEntityList.get(0).getSceneName());
			}
			/************** 初始化场景名称end ***************/

			List<String> poiList = new ArrayList<String>();
			List<String> svgList = new ArrayList<String>();
			List<FloorAndPoi> listMap = new ArrayList<FloorAndPoi>();
			int index = 0;
			L.i("step 1");
			for (FloorEntity floor : floorEntityList) {
				L.i("step 2" + "   " + floor.getId());
				String poi = RosoService.findPoiByFloorId(floor.getId());
				L.i("poi::" + poi);
				String tag = "svg_" + floor.getImageId();
				String svg = "";
				// A cached file that reads as null or empty is fetched again and rewritten; with
				// no cached file the SVG is fetched and written. An IOException while reading
				// leaves svg as the empty string.
				if (FileUtils.exists(tag)) {
					try {

							svg = FileUtils.readJsonData(s_filepath + tag);
							if ((svg == null)||(svg.equalsIgnoreCase("")))
							{
								svg = this.getSvgString(floor.getImageId());
								FileUtils.writeJsonData(tag, svg);
							}
				

					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					svg = this.getSvgString(floor.getImageId());
					FileUtils.writeJsonData(tag, svg);

				}
				poiList.add(poi);
				svgList.add(svg);
				FloorAndPoi fap = new FloorAndPoi();
				fap.setFe(floor);
				fap.setPoi(poi);
				fap.setSvg(svg);
				try {
					fap.setPoiEntityList(POIManager.stringToEntity(poi));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				listMap.add(fap);
				// arg1 is the floor's position in the list and arg2 the floor count, e.g. the
				// third of five floors gives 2 and 5; each floor flagged 1 sends its own message.
				if (floor.getIsDefault() == 1) {
					// 默认显示控制
					Message msg = defaultFloorHandler.obtainMessage();
					msg.what = CODE_DEFAULT;
					msg.obj = fap;
					msg.arg1 = index;
					msg.arg2 = floorEntityList.size();
					msg.sendToTarget();
				}

				index++;
			}
			Message msg = allFloorHandler.obtainMessage();
			msg.what = CODE_ALL;
			msg.obj = listMap;
			msg.sendToTarget();
		}
	}

	/**
	 * Returns null and posts a NO_INTERNET toast when the image query gives no bytes; otherwise
	 * decodes the bytes with the platform default charset.
	 */
	private String getSvgString(String imageId) {
		byte[] b = RosoService.queryFloorImage(context, imageId);
		String s = null;
		if (b == null) {
			SurveyToastHandler.get().sendEmptyMessage(
					SurveyToastHandler.NO_INTERNET);
		} else {

			s = new String(b);
		}
		return s;
	}

}
