/*
 * Runs indoor navigation for a POI on a WebView map. onCreate reads the "poi" extra, finds the
 * views and builds a JSControl bridge; loadAllData then starts a NavThread whose Handler drives
 * the map. Message 199 loads a floor once. Message 198 carries a JSON array of route segments: the
 * handler draws the segment that starts on the shown floor, updates the length and time text, and
 * shows a floor-change hint. floorIndex, isNaving and isLoadOk link those callbacks to the click
 * handlers. Zoom and floor buttons do nothing until a 198 result has parsed, and onDestroy stops
 * the thread.
 */
package com.velneren.indoor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneren.roso.R;
import com.velneren.indoor.bean.FloorAndPoi;
import com.velneren.indoor.bean.POIEntity;
import com.velneren.indoor.listener.WebAppInterface;
import com.velneren.indoor.manager.JSControl;
import com.velneren.indoor.manager.POIManager;
import com.velneren.indoor.manager.WIFIManager;
import com.velneren.indoor.thread.NavThread;
import com.velneren.indoor.utils.L;
import com.velneren.indoor.utils.ToastUtil;
import com.velneren.indoor.view.NoZoomControllWebView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 室内导航类
 */
public class IndoorNavActivity extends Activity {
	/* 地图容器 */
	private NoZoomControllWebView webView;
	/* H5交互桥接类 */
	private JSControl jsControl;
	/* 必须在页面加载完成后才能访问API 此标记代表加载状态 */
	private boolean isLoadOk = false;
	/* 导航线程 */
	private NavThread navThread;
	/* 地图对象集合 */
	private List<FloorAndPoi> listFloor;
	/* 顶部显示楼描述 */
	private TextView floorDes;
	/**
	 * Read from the "poi" intent extra; it supplies the title and is passed to NavThread.
	 */
	private POIEntity poi;
	private RelativeLayout noBegin;
	private RelativeLayout begin;
	private TextView gofloor;
	/* 当前楼层 */
	private int floorIndex = 0;
	/* 总楼层数 */
	private int floorSize = 0;
	private TextView pathTime;
	private TextView pathLength;
	private boolean isNaving = false;// 是否开始进行导航

	// 缩放控件布局
	private RelativeLayout zoomRl;
	// 非开始导航时，右侧显示层数切换的布局
	private RelativeLayout changeFloorRl;
	private TextView pathLength2;
	private TextView pathTime2;
	// 第一次加载
	private boolean isFirstLoad = true;

	private TextView qidian;
	/* 本界面绑定了wifi扫描服务 */
	private boolean wifiBound = false;
	private TextView zhongdian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_activity_indoor_nav);
		// The caller must supply this extra: it is dereferenced on the next lines without a null
		// check.
		poi = (POIEntity) this.getIntent().getSerializableExtra("poi");
		final TextView title = this.findViewById(com.velneren.roso.R.id.indoor_main_title);
		title.setText(poi.getSceneName());
		webView = this.findViewById(com.velneren.roso.R.id.webview);
		floorDes = this.findViewById(com.velneren.roso.R.id.floorDes);
		// javaBriDgeHandler is a field initializer, so it already exists here; it answers
		// WebAppInterface.SCALE by calling jsControl.initScale.
		jsControl = new JSControl(this, webView, javaBriDgeHandler);
		noBegin = this.findViewById(com.velneren.roso.R.id.noBegin);
		begin = this.findViewById(com.velneren.roso.R.id.begin);
		zoomRl = this.findViewById(com.velneren.roso.R.id.zoomrl);
		changeFloorRl = this.findViewById(com.velneren.roso.R.id.changefdu);
		pathTime = this.findViewById(com.velneren.roso.R.id.pathTime);
		pathTime2 = this.findViewById(com.velneren.roso.R.id.pathTime2);
		pathLength = this.findViewById(com.velneren.roso.R.id.pathLength);
		pathLength2 = this.findViewById(com.velneren.roso.R.id.pathLength2);
		gofloor = this.findViewById(com.velneren.roso.R.id.gofloor);
		loadAllData();
	}

	/* 获得所有楼层数据，StartPoi和EndPOI，用于定时请求 */
	@SuppressLint("HandlerLeak")
	private void loadAllData() {
		// 取得楼数据
		listFloor = POIManager.getFloorAndPoiList();

		// Unlike FloorActivity, there is no null check, so the list must exist. floorSize bounds
		// the wrap-around in changeFloorUp and changeFloorDown.
		floorSize = listFloor.size();
		// NavThread取SignalWIFIService的扫描：服务未运行（室内主界面未开定位）时在此绑定并开始扫描
		final WIFIManager wifiManager = WIFIManager.getWIFIManager(this);
		if (!wifiManager.isWorked()) {
			// Recorded so onDestroy tears down the WiFi service only when this screen bound it.
			wifiBound = true;
			wifiManager.bindService(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Only message 77 from the service leads to readyToLocation; all other codes
					// are ignored.
					if (msg.what == 77)
						wifiManager.readyToLocation(IndoorNavActivity.this);
				}
			});
		}
		// 取得地址详情
		navThread = new NavThread(this, poi, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 199) {// 加载第一层地图
					String floorId = (String) msg.obj;
					// Later 199 messages are ignored, so they cannot replace a floor the user has
					// since chosen.
					if (isFirstLoad) {
						loadFloor(floorId);
						isFirstLoad = false;
					}
				} else if (msg.what == 198) {
					String result = (String) msg.obj;
					L.i("result:" + result);
					// A null or empty result changes nothing, and isLoadOk stays as it was.
					if (result != null && !result.equalsIgnoreCase("")) {
						try {
							JSONArray array = new JSONArray(result);
							// 当前楼层id
							String floorId = getFloorId(array);
							// The map follows the route's floor only after startNav; before that,
							// the floor the user browsed to stays shown.
							if (isNaving) {
								loadFloor(floorId);
							}
							L.i("length:" + array.length());
							if (array.length() >= 1) {// 有线路规划
								// getRightNodes matches against the shown floor, not floorId, and
								// returns null when no segment starts there.
								String nodes = getRightNodes(array);
								jsControl.drawNav(nodes);// 画线
								if (array.length() >= 2) {// 根据楼层变化显示将要到达楼层文字
									JSONObject object2 = array.getJSONObject(1);
									String floorId2 = object2.getJSONArray("nodes").getJSONObject(0).getString("floorId");
									// When the second segment starts on the current floor, its
									// second node names the floor to go to. Example: current f1,
									// second segment nodes f1 then f2, so the text reads "至" plus
									// f2's name.
									if (floorId.equalsIgnoreCase(floorId2)) {
										String id = object2.getJSONArray("nodes").getJSONObject(1).getString("floorId");
										String floorName = getFloorInfo(id);
										gofloor.setText("至" + floorName);
										gofloor.setVisibility(View.VISIBLE);
									} else {
										gofloor.setVisibility(View.GONE);
									}

								} else {// 已在目的楼层，不再提示换层
									gofloor.setVisibility(View.GONE);
								}
							}
							// Set only after the array parsed and at least its first segment was
							// read; this unlocks the zoom and floor buttons.
							isLoadOk = true;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		navThread.start();// 启动线程
	}

	/* 根据楼层ID 获取楼名字 */
	private String getFloorInfo(String id) {
		for (FloorAndPoi fap : listFloor) {
			if (fap.getFe().getId().equalsIgnoreCase(id)) {
				return fap.getFe().getFloorName();
			}
		}
		// An unknown id leaves the hint as just "至".
		return "";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the NavThread loop so it no longer posts to this finished activity's handler.
		navThread.setOff();
		if (wifiBound)
			WIFIManager.getWIFIManager(this).onDestroy();
	}

	/** 返回 */
	public void gogoback(View v) {
		navThread.setOff();// 关闭定时器
		this.finish();
	}

	/** 取第一条线路的起始楼层 */
	private String getFloorId(JSONArray array) throws JSONException {
		// An empty array throws here; the 198 handler catches it, so nothing is drawn and isLoadOk
		// is not set.
		return getFloorId(array.getJSONObject(0));
	}

	private String getFloorId(JSONObject object) throws JSONException {
		return new JSONArray(object.getString("nodes")).getJSONObject(0).getString("floorId");
	}

	/**
	 * 取得当前楼层线路规划
	 */
	private String getRightNodes(JSONArray array) {
		// A JSONException in one segment is logged and the search moves on to the next segment.
		for (int i = 0; i < array.length(); i++) {
			JSONObject object;
			try {
				object = array.getJSONObject(i);
				String s = object.getString("nodes");
				JSONArray a = new JSONArray(s);
				JSONObject o = a.getJSONObject(0);
				String floorId = o.getString("floorId");
				if (listFloor.get(floorIndex).getFe().getId().equalsIgnoreCase(floorId)) {
					String cost = object.getString("cost");// 路程耗费成本
					// cost must parse as an int; a NumberFormatException is not caught. The
					// quotient is shown as metres and also split as seconds. Example: cost 2500
					// gives 125, shown as "125米" and "2分钟5秒".
					int _Length = Integer.parseInt(cost) / 20;
					pathLength.setText(_Length + "米");
					pathLength2.setText(_Length + "米");
					pathTime.setText(_Length / 60 + "分钟" + _Length % 60 + "秒");
					pathTime2.setText(_Length / 60 + "分钟" + _Length % 60 + "秒");
					return s;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		L.i("没有匹配的");
		return null;
	}

	/**
	 * 加载楼层
	 */
	private void loadFloor(String floorId) {
		// index tracks the position in listFloor so floorIndex matches the list order; an unknown
		// floorId loads nothing.
		int index = 0;
		for (FloorAndPoi fap : listFloor) {
			if (fap.getFe().getId().equalsIgnoreCase(floorId)) {
				loadData(fap, index);
				break;
			}
			index++;
		}
	}

	private void loadData(FloorAndPoi fap, int index) {
		jsControl.loadFloor(fap.getSvg());// 加载楼svg
		jsControl.loadPOI(fap.getPoi());// 加载楼POI
		floorDes.setText(fap.getFe().getFloorCode() + " ");
		// floorIndex drives getRightNodes and the up/down buttons, so it must follow whichever
		// floor was just drawn.
		floorIndex = index;
	}

	// ---------------------控件点击事件---------------------

	public void goBack(View view) {
		this.finish();
	}

	/** 导航界面切换 */
	public void startNav(View view) {
		// Swaps the panels and sets isNaving, so the next route result moves the map to the user's
		// floor.
		noBegin.setVisibility(View.GONE);
		// 开始导航时，层数切换控制按钮隐藏
		changeFloorRl.setVisibility(View.GONE);
		begin.setVisibility(View.VISIBLE);
		isNaving = true;
	}

	/** 退出导航 */
	public void goUp(View view) {
		dialog();
	}

	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出导航吗？");

		builder.setTitle("提示");

		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Confirming undoes startNav: the panels are restored and the map stops following
				// the route.
				noBegin.setVisibility(View.VISIBLE);
				changeFloorRl.setVisibility(View.VISIBLE);
				begin.setVisibility(View.GONE);
				isNaving = false;
			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/** 地图放大 */
	public void zoomIn(View view) {
		if (!isLoadOk) {
			ToastUtil.showLong(this, "等待页面加载完毕！");
			return;
		}
		this.webView.zoomIn();// 直接调用webview的api实现缩放
	}

	public void zoomOut(View view) {
		if (!isLoadOk) {
			ToastUtil.showLong(this, "等待页面加载完毕！");
			return;
		}
		this.webView.zoomOut();
	}

	/** 上层 */
	public void changeFloorUp(View view) {
		if (!isLoadOk) {
			ToastUtil.showLong(this, "等待页面加载完毕！");
			return;
		}
		floorIndex--;
		if (floorIndex < 0) {
			// The index wraps around: with 3 floors, going up from index 0 gives -1, which becomes
			// 2.
			floorIndex = floorSize - 1;
		}
		changeFloor(floorIndex);
	}

	/** 下层 */
	public void changeFloorDown(View view) {
		if (!isLoadOk) {
			ToastUtil.showLong(this, "等待页面加载完毕！");
			return;
		}
		floorIndex++;
		if (floorIndex >= floorSize) {
			// Going down wraps the same way: with 3 floors, index 2 becomes 3, which becomes 0.
			floorIndex = 0;
		}
		changeFloor(floorIndex);
	}

	private void changeFloor(int index) {
		if (!isLoadOk) {
			ToastUtil.showLong(this, "等待页面加载完毕！");
			return;
		}
		loadData(listFloor.get(index), index);
	}

	// ---------------------handler消息监听处理---------------------
	@SuppressLint("HandlerLeak")
	private Handler javaBriDgeHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WebAppInterface.SCALE:
				jsControl.initScale();
				break;
			}
		}

	};

}
