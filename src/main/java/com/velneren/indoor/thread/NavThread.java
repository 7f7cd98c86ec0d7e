/*
 * Every two seconds, reads the WiFi signal lists, asks RosoService.getLocation for a JSON position
 * and parses sceneId, floorId and position from it. Each parsed result posts the floorId with what
 * 199. When sceneId matches POIManager.getSceneId() ignoring case, it also asks
 * RosoService.getPaths for a route from the current point to the target POI and posts that with
 * what 198. A null result or bad JSON skips the round, and the loop keeps going until setOff().
 */
package com.velneren.indoor.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velneren.indoor.bean.POIEntity;
import com.velneren.indoor.bean.Position;
import com.velneren.indoor.bean.Signal;
import com.velneren.indoor.manager.POIManager;
import com.velneren.indoor.manager.WIFIManager;
import com.velneren.indoor.service.RosoService;
import com.velneren.indoor.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WIFI定位
 */
public class NavThread extends Thread {

	private Handler handler;
	private POIEntity poi;
	private WIFIManager wifiManager;
	private Context context;

	private volatile boolean isOn = true;

	public NavThread(Context context, POIEntity poi, Handler handler) {
		this.handler = handler;
		this.context = context;
		this.poi = poi;
		wifiManager = WIFIManager.getWIFIManager(context);
	}

	public void setOff() {
		this.isOn = false;
		L.i("NavThread \u7ed3\u675f");
	}

	@Override
	public void run() {
		super.run();
		// The loop stops through setOff() or an interrupt during sleep, which is logged.
		while (isOn) {
			try {
				sleep(2000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				return;
			}
			List<List<Signal>> list = new ArrayList<List<Signal>>();
			list.addAll(wifiManager.getSignalLists());
			if (list.size() != 0) {
				String result = RosoService.getLocation(context, list);
				if (result != null) {
					try {
						JSONObject object = new JSONObject(result);
						// getString throws when a key is missing, so a reply without sceneId or
						// floorId sends neither message and only logs the raw result.
						String sceneId = object.getString("sceneId");
						String floorId = object.getString("floorId");

						Message floorMsg = handler.obtainMessage();
						floorMsg.obj = floorId;
						floorMsg.what = 199;
						// The floor is posted before the scene check, so the receiver learns the
						// floor even when the user is in another scene.
						handler.sendMessage(floorMsg);

						if (POIManager.getSceneId().equalsIgnoreCase(sceneId)) {
							// 定位到同一场景，计算导航路径

							JSONObject positionObject = object
									.getJSONObject("position");
							int x = positionObject.getInt("posX");
							int y = positionObject.getInt("posY");
							Position p = poi.getPosition();

							Message msg = handler.obtainMessage();
							msg.what = 198;
							// Arguments go start first, then target: the current posX, posY and
							// floorId, then the POI's posX, posY and floor id.
							msg.obj = RosoService.getPaths(x, y, floorId,
									p.getPosX(), p.getPosY(), poi.getFloorId());
							handler.sendMessage(msg);
						} else {
							// 不同场景
							L.i("\u4e0d\u540c\u573a\u666f");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						L.i("resule:" + result);
					}

				}

			}
		}
	}
}
