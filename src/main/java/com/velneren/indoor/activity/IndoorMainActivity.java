/*
 * Shows one indoor scene as an SVG map in a WebView and drives it through JSControl. A loader
 * thread reports the default floor, the full floor list and the scene name, and the page reports
 * when it has loaded. Until then, showFloor parks a floor in waitFloor, and loadData later draws
 * its svg, POIs, any route and the user's location. Search, floor, settings and route screens
 * answer through onActivityResult. Routing runs one request per leg on a background thread and
 * posts ROUTE_OK. WiFi location binds a service, then a LocationThread posts fixes that
 * showLocation places on the map.
 */
package com.velneren.indoor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneren.indoor.UIHelper;
import com.velneren.indoor.bean.FloorAndPoi;
import com.velneren.indoor.bean.POIEntity;
import com.velneren.indoor.bean.Position;
import com.velneren.indoor.direction.Direction;
import com.velneren.indoor.listener.WebAppInterface;
import com.velneren.indoor.manager.IndoorStatus;
import com.velneren.indoor.manager.JSControl;
import com.velneren.indoor.manager.POIManager;
import com.velneren.indoor.manager.WIFIManager;
import com.velneren.indoor.service.RosoService;
import com.velneren.indoor.thread.LocationThread;
import com.velneren.indoor.thread.UpdateCacheAndLoadFloorListThread;
import com.velneren.indoor.utils.L;
import com.velneren.indoor.utils.SharedPerferenceUtils;
import com.velneren.indoor.utils.SurveyToastHandler;
import com.velneren.indoor.utils.ToastUtil;
import com.velneren.indoor.view.NoZoomControllWebView;
import com.velneren.roso.R;
import com.velneren.roso.baidumap.bean.PoiBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 室内地图主界面：显示场景的楼层和POI，切换楼层、搜索、点击POI、路线和wifi定位
 */
public class IndoorMainActivity extends Activity {
	/** 路线计算完成，obj为每段路线的结果 */
	private static final int ROUTE_OK = 1997;

	/**
	 * Taken from the "poi" extra; used to reject location fixes from another scene and handed to
	 * POIManager.
	 */
	private String sceneId;
	/**
	 * Starts as the extra's name and is replaced by the name the loader thread reports; passed to
	 * the floor and settings screens and copied into myLocation.
	 */
	private String sceneName;
	private TextView title;
	private TextView floorDes;
	private TextView locate;
	private NoZoomControllWebView webView;
	/**
	 * The only way this screen draws on the map; created before the loader thread starts because
	 * handler cases call it.
	 */
	private JSControl jsControl;
	private LinearLayout poiCard;
	private TextView poiName;
	private TextView poiDes;
	private TextView poiFloor;

	/**
	 * Null until CODE_ALL arrives; buttons and POI clicks that need floors return early while it
	 * is null, and the floor lookups return null.
	 */
	private List<FloorAndPoi> listMap;
	private FloorAndPoi currentFloor;// 当前显示楼层
	private FloorAndPoi waitFloor;// 页面加载完后要显示的楼层
	/**
	 * Never reset once true; decides whether showFloor draws at once or parks the floor in
	 * waitFloor.
	 */
	private boolean isPageOk = false;
	/**
	 * Set first in onDestroy so javaBriDgeHandler drops any message still queued.
	 */
	private boolean isDestroyed = false;
	/**
	 * Holds an IndoorStatus value for the last map state; a blank click reads it to decide whether
	 * multi-result markers must be deleted.
	 */
	private int status = 0;
	/**
	 * The POI on the visible card; null while the card is hidden, so cardNav then does nothing.
	 */
	private POIEntity clickPoi;

	// 路线
	private POIEntity routeStart;
	/**
	 * Destinations in visiting order; more than one selects PATH_ON_MORE.
	 */
	private List<POIEntity> routeEnds;
	/**
	 * One server JSON string per leg, or null for a failed leg, where index 0 is start to first
	 * destination; while non-null, every loadData redraws the route for the new floor.
	 */
	private List<String> routePaths;

	// 定位
	private SharedPerferenceUtils spu;
	/**
	 * Cached preferences, read in onCreate and again in readSettings.
	 */
	private boolean wifiOn;
	private boolean guanxinOn;
	/**
	 * Set before the service is bound so the bind message is accepted; locationHandler ignores
	 * everything while it is false.
	 */
	private boolean isLocating = false;
	private WIFIManager wifiManager;
	private LocationThread locationThread;
	private Direction direction;
	/**
	 * Latest fix inside this scene; null when not locating or after a fix from elsewhere, and
	 * RESULT_ROUTE needs it non-null.
	 */
	private POIEntity myLocation;

	/**
	 * Called from the loader thread, so the implementation in onCreate moves the update to the UI
	 * thread.
	 */
	public interface InitSceneName {
		void initSceneName(String sceneName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The "poi" extra must hold a PoiBean, since getSceneId is called on it without a check.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_activity_indoor_main);
		SurveyToastHandler.init(getApplicationContext());
		PoiBean poi = (PoiBean) getIntent().getSerializableExtra("poi");
		sceneId = poi.getSceneId();
		sceneName = poi.getSceneName();

		title = findViewById(R.id.indoor_main_title);
		floorDes = findViewById(R.id.floorDes);
		locate = findViewById(R.id.locate);
		webView = findViewById(R.id.webview);
		poiCard = findViewById(R.id.poiCard);
		poiName = findViewById(R.id.poiName);
		poiDes = findViewById(R.id.poiDes);
		poiFloor = findViewById(R.id.poiFloor);
		title.setText(sceneName);

		spu = new SharedPerferenceUtils(this);
		wifiOn = spu.getWifiStatus();
		guanxinOn = spu.getGuanxinStatus();

		// The loader thread posts CODE_DEFAULT and CODE_ALL to this handler; either order works
		// because CODE_ALL only shows the first floor when none is current or waiting.
		jsControl = new JSControl(this, webView, javaBriDgeHandler);
		new UpdateCacheAndLoadFloorListThread(this, sceneId, javaBriDgeHandler, new InitSceneName() {

			@Override
			public void initSceneName(final String name) {
				// 在工作线程中回调
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sceneName = name;
						title.setText(name);
					}
				});
			}
		}).start();
	}

	// ---------------------handler消息监听处理---------------------
	@SuppressLint("HandlerLeak")
	private Handler javaBriDgeHandler = new Handler() {
		// Created while the activity is built on the main thread, so every case runs there and may
		// touch views and fields without locking.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isDestroyed)
				return;
			switch (msg.what) {
			case 358:// 页面加载完毕
			case WebAppInterface.LOADHTML_OK:
				// A floor requested before the page finished is drawn now and cleared, so it is
				// not drawn a second time.
				isPageOk = true;
				if (waitFloor != null) {
					loadData(waitFloor);
					waitFloor = null;
				}
				break;
			case UpdateCacheAndLoadFloorListThread.CODE_DEFAULT:
				showFloor((FloorAndPoi) msg.obj);
				break;
			case UpdateCacheAndLoadFloorListThread.CODE_ALL:
				// POIManager gets the list and scene id here; later POI clicks resolve ids through
				// it.
				listMap = (List<FloorAndPoi>) msg.obj;
				POIManager.setFloorAndPoiList(listMap);
				POIManager.setSceneId(sceneId);
				// 没有默认楼层时显示第一层
				if (currentFloor == null && waitFloor == null && listMap.size() > 0)
					showFloor(listMap.get(0));
				if (wifiOn)
					startLocation();
				break;
			// Both kinds of click show the card, but only POIID changes status, so after a
			// multi-result click a later blank click still deletes the multi markers.
			case WebAppInterface.POIID:
			case WebAppInterface.MULTI_POIID:
				if (listMap == null)
					break;
				POIEntity poi = POIManager.getPOIEntity((String) msg.obj);
				if (poi != null) {
					if (msg.what == WebAppInterface.POIID)
						status = isLocating ? IndoorStatus.WIFI_POICLICK : IndoorStatus.NOWIFI_POICLICK;
					showPoiCard(poi);
				}
				break;
			case WebAppInterface.KONG_POIID:
				hidePoiCard();
				jsControl.deleteMaker();
				// Multi markers are removed only in the two multi-result states.
				if (status == IndoorStatus.NOWIFI_MULTI_POI || status == IndoorStatus.WIFI_MULTI_POI)
					jsControl.deleteMultiMaker();
				status = isLocating ? IndoorStatus.WIFI_BLANKCLICK : IndoorStatus.NOWIFI_BLANKCLICK;
				break;
			case WebAppInterface.SCALE:
				jsControl.initScale();
				break;
			case ROUTE_OK:
				routePaths = (List<String>) msg.obj;
				// For example, two destinations give PATH_ON_MORE and one gives PATH_ON.
				status = routeEnds.size() > 1 ? IndoorStatus.PATH_ON_MORE : IndoorStatus.PATH_ON;
				hidePoiCard();
				FloorAndPoi start = findFloorById(routeStart.getFloorId());
				// When the start is on another floor, loadData switches floors and draws the route
				// itself, because routePaths is already set; otherwise it is drawn here, so it is
				// never drawn twice.
				if (start != null && start != currentFloor)
					loadData(start);
				else
					drawRoute();
				break;
			}
		}
	};

	/** 定位消息：77服务已绑定，0定位结果 */
	@SuppressLint("HandlerLeak")
	private Handler locationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!isLocating)
				return;
			// After the service binds, a LocationThread posts fixes as what 0 back to this
			// handler; a compass is added only when that preference is on.
			if (msg.what == 77) {
				wifiManager.readyToLocation(IndoorMainActivity.this);
				locationThread = new LocationThread(getApplicationContext(), locationHandler);
				locationThread.start();
				if (guanxinOn)
					direction = new Direction(IndoorMainActivity.this, jsControl);
			} else if (msg.what == 0) {
				showLocation((String) msg.obj);
			}
		}
	};

	// ---------------------楼层---------------------

	private void showFloor(FloorAndPoi fap) {
		// Only the latest floor asked for before page load is kept; an earlier waiting floor is
		// overwritten.
		if (isPageOk)
			loadData(fap);
		else
			waitFloor = fap;
	}

	private void loadData(FloorAndPoi fap) {
		// Set before drawing because drawRoute and isOnFloor compare against it; a null svg is
		// sent as an empty string.
		currentFloor = fap;
		jsControl.loadFloor(fap.getSvg() == null ? "" : fap.getSvg());// 加载楼svg
		jsControl.loadPOI(fap.getPoi());// 加载楼POI
		floorDes.setText(fap.getFe().getFloorCode());
		if (routePaths != null)
			drawRoute();
		if (myLocation != null && isOnFloor(myLocation))
			jsControl.drawLocation("" + myLocation.getPosition().getPosX(), "" + myLocation.getPosition().getPosY());
	}

	private FloorAndPoi findFloorById(String floorId) {
		// Matches ids case-insensitively and returns the first match, or null when the list is not
		// loaded or nothing matches.
		if (listMap != null)
			for (FloorAndPoi fap : listMap)
				if (fap.getFe().getId().equalsIgnoreCase(floorId))
					return fap;
		return null;
	}

	/** 同一编号有多层时取第一层 */
	private FloorAndPoi findFloorByCode(String code) {
		if (listMap != null)
			for (FloorAndPoi fap : listMap)
				if (fap.getFe().getFloorCode().equalsIgnoreCase(code))
					return fap;
		return null;
	}

	private boolean isOnFloor(POIEntity poi) {
		// False while no floor is shown, so nothing is drawn then.
		return currentFloor != null && currentFloor.getFe().getId().equalsIgnoreCase(poi.getFloorId());
	}

	private void switchToFloorOf(POIEntity poi) {
		FloorAndPoi fap = findFloorById(poi.getFloorId());
		// Nothing happens when the floor is unknown or already shown.
		if (fap != null && fap != currentFloor)
			loadData(fap);
	}

	// ---------------------POI卡片---------------------

	private void showPoiCard(POIEntity poi) {
		clickPoi = poi;
		poiName.setText(poi.getPoiName());
		poiDes.setText(poi.getPoiDes());
		// The floor line joins code and name with one space; a null part appears as "null" through
		// string concatenation.
		poiFloor.setText(poi.getFloorCode() + " " + poi.getFloorName());
		poiCard.setVisibility(View.VISIBLE);
	}

	private void hidePoiCard() {
		clickPoi = null;
		poiCard.setVisibility(View.GONE);
	}

	// ---------------------控件点击事件---------------------

	public void goBack(View view) {
		this.finish();
	}

	public void goMore(View view) {
		UIHelper.goMore(this);
	}

	public void topSearch(View view) {
		// Search, floor change, route and navigation all need the floor list, so they return early
		// until it has arrived.
		if (listMap == null)
			return;
		UIHelper.goTopSearch(this);
	}

	public void changeFloor(View view) {
		if (listMap == null)
			return;
		UIHelper.goChangFloor(this, sceneName);
	}

	public void settings(View view) {
		UIHelper.settings(this, sceneName);
	}

	public void goRoute(View view) {
		if (listMap == null)
			return;
		// myLocation may be null when no fix is known.
		UIHelper.goRoute(this, myLocation);
	}

	public void goNav(View view) {
		if (listMap == null)
			return;
		UIHelper.goSearchNavActivity(this);
	}

	public void cardNav(View view) {
		if (clickPoi != null)
			UIHelper.goNavActivity(this, clickPoi);
	}

	public void zoomIn(View view) {
		webView.zoomIn();
	}

	public void zoomOut(View view) {
		webView.zoomOut();
	}

	public void locate(View view) {
		if (isLocating)
			stopLocation();
		else
			startLocation();
	}

	// ---------------------返回结果---------------------

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode rather than requestCode; each screen's result code selects how
		// its extras in data are read.
		switch (resultCode) {
		case UIHelper.RESULT_FLOOR:
			// Floors are chosen by code here, so when codes repeat the first floor with that code
			// wins.
			FloorAndPoi fap = findFloorByCode(data.getStringExtra("code"));
			if (fap != null) {
				hidePoiCard();
				loadData(fap);
			}
			break;
		case UIHelper.RESULT_SETTINGS:
			readSettings();
			break;
		case UIHelper.RESULT_TOPSEARCH:
			// A "list" extra equal to "0" means "data" holds one POI; any other value is read as a
			// list.
			if ("0".equals(data.getStringExtra("list"))) {
				POIEntity poi = (POIEntity) data.getSerializableExtra("data");
				// The floor is switched before the search point is placed so the marker lands on
				// the floor it belongs to.
				switchToFloorOf(poi);
				jsControl.deleteMultiMaker();
				jsControl.loadSearchPoint("" + poi.getPosition().getPosX(), "" + poi.getPosition().getPosY());
				jsControl.scrollPosition(poi.getPosition());
				status = isLocating ? IndoorStatus.WIFI_POICLICK : IndoorStatus.NOWIFI_POICLICK;
				showPoiCard(poi);
			} else {
				showMultiPoi((List<POIEntity>) data.getSerializableExtra("data"));
			}
			break;
		case RouteActivity2.locationAll:
			route((POIEntity) data.getSerializableExtra("dataStart"),
					(List<POIEntity>) data.getSerializableExtra("dataEnd"));
			break;
		case UIHelper.RESULT_ROUTE:
			// Routes from the current fix to the one chosen POI; without a fix only a toast is
			// shown.
			if (myLocation == null) {
				ToastUtil.showShort(this, getString(R.string.i_no_location));
			} else {
				List<POIEntity> ends = new ArrayList<POIEntity>();
				ends.add((POIEntity) data.getSerializableExtra("data"));
				route(myLocation, ends);
			}
			break;
		}
	}

	/** 标出所有搜索结果；当前楼层没有结果时切到第一个结果的楼层 */
	private void showMultiPoi(List<POIEntity> list) {
		if (list == null || list.size() == 0)
			return;
		// The floor is switched only when no hit is on the shown floor. With hits on F1 and F3
		// while F3 is shown, it stays on F3 and marks one point; with all hits on F2 while F1 is
		// shown, it moves to the first hit's floor.
		boolean onFloor = false;
		for (POIEntity poi : list)
			onFloor |= isOnFloor(poi);
		if (!onFloor)
			switchToFloorOf(list.get(0));
		JSONArray array = new JSONArray();
		try {
			// Only hits on the floor now shown go into the array; a JSON error stops the loop, and
			// points already added are still drawn.
			for (POIEntity poi : list)
				if (isOnFloor(poi))
					array.put(toJson(poi));
		} catch (JSONException e) {
			L.e("showMultiPoi:" + e);
		}
		hidePoiCard();
		jsControl.deleteMaker();
		jsControl.drawMultiPoint(array.toString());
		status = isLocating ? IndoorStatus.WIFI_MULTI_POI : IndoorStatus.NOWIFI_MULTI_POI;
	}

	private JSONObject toJson(POIEntity poi) throws JSONException {
		// Every field is copied flat except the position, which becomes a nested object; the POI
		// must have a position.
		JSONObject object = new JSONObject();
		object.put("id", poi.getId());
		object.put("sceneId", poi.getSceneId());
		object.put("sceneName", poi.getSceneName());
		object.put("floorId", poi.getFloorId());
		object.put("floorCode", poi.getFloorCode());
		object.put("floorName", poi.getFloorName());
		object.put("poiName", poi.getPoiName());
		object.put("poiDes", poi.getPoiDes());
		object.put("poiTypeId", poi.getPoiTypeId());
		object.put("poiTypeName", poi.getPoiTypeName());
		JSONObject position = new JSONObject();
		position.put("posX", poi.getPosition().getPosX());
		position.put("posY", poi.getPosition().getPosY());
		position.put("posH", poi.getPosition().getPosH());
		object.put("position", position);
		return object;
	}

	// ---------------------路线---------------------

	/** 逐段（起点→目的地1→目的地2…）请求路线 */
	private void route(final POIEntity start, final List<POIEntity> ends) {
		// The fields are set on the main thread before the worker starts; clearing routePaths
		// stops a floor switch in the meantime from drawing the old route.
		routeStart = start;
		routeEnds = ends;
		routePaths = null;
		new Thread() {
			@Override
			public void run() {
				// Legs are chained, so start plus ends [A, B] gives the two requests start→A and
				// A→B. A failed leg adds null and keeps each index matched to its leg.
				List<String> paths = new ArrayList<String>();
				POIEntity from = start;
				for (POIEntity to : ends) {
					paths.add(RosoService.getPaths(from.getPosition().getPosX(), from.getPosition().getPosY(),
							from.getFloorId(), to.getPosition().getPosX(), to.getPosition().getPosY(), to.getFloorId()));
					from = to;
				}
				javaBriDgeHandler.obtainMessage(ROUTE_OK, paths).sendToTarget();
			}
		}.start();
	}

	/** 画出当前楼层上的起点、目的地和各段路线 */
	private void drawRoute() {
		// Called first, before any start or end marker is drawn.
		jsControl.pathBack();
		if (isOnFloor(routeStart))
			jsControl.drawStartPoint(routeStart.getPosition().getPosX(), routeStart.getPosition().getPosY());
		for (POIEntity end : routeEnds)
			if (isOnFloor(end))
				jsControl.drawEndPoint(end.getPosition().getPosX(), end.getPosition().getPosY());
		String floorId = currentFloor.getFe().getId();
		// Leg 0 is drawn with drawPath and every later leg with drawOtherPath and its index; a
		// null leg shows a toast and is skipped.
		for (int i = 0; i < routePaths.size(); i++) {
			String path = routePaths.get(i);
			if (path == null) {
				ToastUtil.showShort(this, getString(R.string.i_route_fail));
				continue;
			}
			try {
				JSONArray segments = new JSONArray(path);
				for (int k = 0; k < segments.length(); k++) {
					JSONArray nodes = segments.getJSONObject(k).getJSONArray("nodes");
					// Only nodes on the shown floor are kept. A segment with nodes on F1, F1 and
					// F2 draws two points on F1 and is skipped on F2, since fewer than two nodes
					// cannot form a line.
					JSONArray onFloor = new JSONArray();
					for (int n = 0; n < nodes.length(); n++)
						if (nodes.getJSONObject(n).getString("floorId").equalsIgnoreCase(floorId))
							onFloor.put(nodes.getJSONObject(n));
					if (onFloor.length() < 2)
						continue;
					if (i == 0)
						jsControl.drawPath(onFloor.toString());
					else
						jsControl.drawOtherPath(onFloor.toString(), i);
				}
			} catch (JSONException e) {
				// A parse error drops the rest of that leg only; the loop goes on with the next
				// leg.
				L.e("path:" + path);
				ToastUtil.showShort(this, getString(R.string.i_route_fail));
			}
		}
	}

	// ---------------------定位---------------------

	private void readSettings() {
		wifiOn = spu.getWifiStatus();
		guanxinOn = spu.getGuanxinStatus();
		// Turning WiFi on starts locating; turning it off here leaves a running location alone.
		if (wifiOn && !isLocating)
			startLocation();
		// The compass is stopped when switched off, and created here only if the location thread
		// already runs; otherwise the bind message creates it.
		if (!guanxinOn && direction != null) {
			direction.stop();
			direction = null;
		} else if (guanxinOn && direction == null && locationThread != null) {
			direction = new Direction(this, jsControl);
		}
	}

	private void startLocation() {
		// Set before binding so locationHandler accepts the bind message; the button's selected
		// state mirrors it.
		isLocating = true;
		locate.setSelected(true);
		wifiManager = WIFIManager.getWIFIManager(getApplicationContext());
		wifiManager.bindService(locationHandler);
	}

	private void stopLocation() {
		// Returns at once when not locating, so onDestroy can call it unconditionally.
		if (!isLocating)
			return;
		isLocating = false;
		locate.setSelected(false);
		if (locationThread != null) {
			locationThread.setOff();
			locationThread = null;
		}
		if (direction != null) {
			direction.stop();
			direction = null;
		}
		wifiManager.onDestroy();
		// Clearing the fix makes the next one count as first, so the map follows it and scrolls to
		// it.
		myLocation = null;
		jsControl.deleteLocation();
	}

	/** 结果为{sceneId, floorId, position{posX, posY}} */
	private void showLocation(String result) {
		// A null result, such as a failed request, keeps the last shown location.
		if (result == null)
			return;
		try {
			JSONObject object = new JSONObject(result);
			String floorId = object.optString("floorId");
			FloorAndPoi fap = findFloorById(floorId);
			// A fix from another scene or on an unknown floor removes the location marker.
			if (!sceneId.equalsIgnoreCase(object.optString("sceneId")) || fap == null) {
				myLocation = null;
				jsControl.deleteLocation();
				return;
			}
			JSONObject position = object.getJSONObject("position");
			boolean first = myLocation == null;
			// The map follows only on the first fix or when the fix changes floor.
			boolean follow = first || !floorId.equalsIgnoreCase(myLocation.getFloorId());// 首次定位或换层时跟随
			// Replaced before loadData runs so the floor switch draws the new position.
			myLocation = new POIEntity();
			myLocation.setId("location");
			myLocation.setSceneId(sceneId);
			myLocation.setSceneName(sceneName);
			myLocation.setFloorId(floorId);
			myLocation.setFloorCode(fap.getFe().getFloorCode());
			myLocation.setFloorName(fap.getFe().getFloorName());
			myLocation.setPoiName(getString(R.string.i_my_location));
			myLocation.setPosition(new Position(position.getInt("posX"), position.getInt("posY")));
			// On the same floor the mark is moved. If the user has browsed away, for example the
			// fix stays on F2 while F1 is shown, the mark is removed and the floor is not
			// switched.
			if (follow && fap != currentFloor)
				loadData(fap);// 也画出位置
			else if (fap == currentFloor)
				jsControl.drawLocation("" + myLocation.getPosition().getPosX(), "" + myLocation.getPosition().getPosY());
			else
				jsControl.deleteLocation();
			if (first)
				jsControl.scrollPosition(myLocation.getPosition());
		} catch (JSONException e) {
			L.e("location:" + result);
		}
	}

	@Override
	protected void onDestroy() {
		// The flag is set before stopping location so messages still queued for the main handler
		// are dropped.
		isDestroyed = true;
		stopLocation();
		// Pairs with the scene id and floor list given to POIManager in CODE_ALL.
		POIManager.quitScene();
		super.onDestroy();
	}
}
