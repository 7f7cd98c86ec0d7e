/*
 * Shows a route between two points on a Baidu map, by car or on foot, and can hand that route to
 * turn-by-turn navigation. onCreate starts the navigation engine, reads the saved travel mode and
 * the optional start and end PoiBeans from the intent, then wires the views and starts periodic
 * location updates. A route search is sent right away when both points came in the intent;
 * otherwise it is sent on the first location fix, which fills in whichever point is missing. The
 * search callbacks draw the first returned route, show its distance and time, and close the
 * loading dialog that dialogShow opened.
 */
package com.velneren.roso.baidumap;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.velneren.roso.BaseActivity;
import com.velneren.roso.MapConstant;
import com.velneren.roso.R;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.utils.DensityUtil;
import com.velneren.roso.utils.DialogUtil;
import com.velneren.roso.utils.SharedPerferenceUtils;
import com.velneren.roso.utils.StringUtil;
import com.velneren.roso.utils.ToastUtil;
import com.velneren.roso.utils.UIHelper;

public class RoutePlanMapActivity extends BaseActivity implements MapConstant, OnGetRoutePlanResultListener {
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	private UiSettings mUiSettings = null;
	// 定位相关
	private LocationClient mLocClient;
	/**
	 * Created with the activity but only registered with the location client inside location().
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	private RoutePlanSearch mRoutePlanSearch = null; // 路线搜索
	/**
	 * startLoc and endLoc come from the intent POIs or from location fixes, and are read by both
	 * searches and by launchNavigator.
	 */
	private LatLng startLoc = null;
	private LatLng endLoc = null;
	/**
	 * Last fix received; the my-location button pans here, so before the first fix it points at
	 * 0,0.
	 */
	private double lat;
	private double lng;
	/**
	 * Gates the one-time camera move and route search done on the first fix.
	 */
	private boolean isFirstLoc = true; // 是否首次定位
	private boolean isZoomBetweenLimits = true;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	// UI相关
	private ImageView myLoc;
	private ImageView rouBack;
	private ImageView rouCar;
	private ImageView rouFoot;
	private RelativeLayout goToIndoor;
	private RelativeLayout navi;
	private TextView naviDis;
	private TextView naviTime;
	/**
	 * Holds "car" or "foot"; init overwrites this default with the saved preference, and any other
	 * value leaves both buttons unhighlighted and sends no search.
	 */
	private String rouWay = "";	
	/**
	 * Only a starting value; setZoomLevel replaces it with the map's real zoom.
	 */
	private float zoomLevel = 3;
	private SharedPerferenceUtils spu;
	private PoiBean startPoi;
	private PoiBean endPoi;
	/**
	 * Only the most recent dialog is kept; dialogCancel nulls it after cancelling.
	 */
	private Dialog mLoadingDialog = null;
	
	/**
	 * Any message received moves the scale control next to the my-location button.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setScaleControlPositionByMyloc();
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The navigation engine is started before the layout so that launchNavigator can use it
		// later.
		BaiduNaviManager.getInstance().initEngine(this, StringUtil.getSdcardDir(),
				null, null);
		setContentView(R.layout.o_activity_routeplan_map);
		// Order matters: bindListener reads rouWay, the POIs and mRoutePlanSearch set by init, and
		// attaches listeners to views found by findView.
		init();
		findView();
		bindListener();
	}
	
	private void init() {
		spu = new SharedPerferenceUtils(this);
		// Read through the static accessor, while later mode changes are written through the spu
		// instance.
		this.rouWay = SharedPerferenceUtils.getPreferenceValues("rouWay");
		// Either extra may be absent, leaving that POI null so the location fix supplies the point
		// instead.
		startPoi = (PoiBean) getIntent().getSerializableExtra("startPoi");
		endPoi = (PoiBean) getIntent().getSerializableExtra("endPoi");
		// 初始化路线检索模块
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		// Search results come back asynchronously to the onGet...RouteResult methods of this
		// activity.
		mRoutePlanSearch.setOnGetRoutePlanResultListener(this);
	}
	
	private void findView() {
		// 初始化地图
		mMapView = findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		myLoc = findViewById(R.id.myLoc);
		rouBack = findViewById(R.id.rouBack);
		rouCar = findViewById(R.id.rouCar);
		rouFoot = findViewById(R.id.rouFoot);
		goToIndoor = findViewById(R.id.goToIndoor);
		goToIndoor.setVisibility(View.GONE);
		navi = findViewById(R.id.navi);
		naviDis = findViewById(R.id.naviDis);
		naviTime = findViewById(R.id.naviTime);
	}
	
	private void bindListener() {
		if (rouWay.equals("car")) {
			rouCar.setImageResource( R.drawable.common_topbar_route_car_pressed );
			rouFoot.setImageResource( R.drawable.common_topbar_route_foot_normal );
		} else if (rouWay.equals("foot")) {
			rouCar.setImageResource( R.drawable.common_topbar_route_car_normal );
			rouFoot.setImageResource( R.drawable.common_topbar_route_foot_pressed );
		}
		// With both points known, the search goes out now instead of waiting for a location fix.
		if (startPoi != null && endPoi != null) {
			dialogShow();
			startLoc = new  LatLng(startPoi.getLatitude(), startPoi.getLongitude());
			endLoc = new LatLng(endPoi.getLatitude(), endPoi.getLongitude());
			if (rouWay.equals("car"))
				drivingSearch();
			else if (rouWay.equals("foot"))
				walkingSearch();
		}
		if (startPoi != null) {
			startLoc = new  LatLng(startPoi.getLatitude(), startPoi.getLongitude());
		}
		if (endPoi != null) {
			endLoc = new LatLng(endPoi.getLatitude(), endPoi.getLongitude());
			// The indoor button, hidden in findView, appears only when the destination has a
			// non-empty scene id.
			if (!TextUtils.isEmpty(endPoi.getSceneId())) {
				goToIndoor.setVisibility(View.VISIBLE);
			}
		}
		location();
		// map事件接口setOnMapLoadedCallback
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				setScaleControlPositionByMyloc();
				// 指南针
				int mCompassWidth = getWindowManager().getDefaultDisplay().getWidth();
				mUiSettings.setCompassPosition(new Point(mCompassWidth -100, 100));
			}

		});

		// Zoom is rechecked after every gesture or animation ends, so pinch zooming also triggers
		// the limit toasts.
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				setZoomLevel();
			}
			
			@Override
			public void onMapStatusChange(MapStatus arg0) {}
		});
		
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			
			public void onTouch(MotionEvent event) {
				// Dragging the map switches the button to its "back to my location" icon; tapping
				// it restores the normal icon.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					myLoc.setImageResource(R.drawable.icon_back_myloc);
				}				
			}
		});
		
		myLoc.setOnClickListener( new View.OnClickListener() {	
			public void onClick( View v ) {
				myLoc.setImageResource( R.drawable.main_icon_location );
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
			}
		});
		
		rouBack.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View arg0 ) {
				finish();
			}
		});
		
		rouCar.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View arg0 ) {
				// Tapping the mode already selected does nothing; a new mode is saved so the next
				// launch starts with it.
				if (!rouWay.equals("car")) {
					dialogShow();
					rouWay = "car";
					spu.setPreferenceValues("rouWay", "car");
					rouCar.setImageResource( R.drawable.common_topbar_route_car_pressed );
					rouFoot.setImageResource( R.drawable.common_topbar_route_foot_normal );
					drivingSearch();
				}
			}
		});
		
		rouFoot.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View arg0 ) {
				if (!rouWay.equals("foot")) {
					dialogShow();
					rouWay = "foot";
					spu.setPreferenceValues("rouWay", "foot");
					rouCar.setImageResource( R.drawable.common_topbar_route_car_normal );
					rouFoot.setImageResource( R.drawable.common_topbar_route_foot_pressed );
					walkingSearch();
				}
			}
		});
		
		navi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				launchNavigator();
			}
		});
		
		goToIndoor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UIHelper.goIndoorMapActivity(RoutePlanMapActivity.this, endPoi);
				back();
			}
		});
	}
	
	/**
	 * Builds a driving request from the current startLoc and endLoc; the answer arrives in
	 * onGetDrivingRouteResult.
	 */
	private void drivingSearch() {
		PlanNode stNodec = PlanNode.withLocation(startLoc);
		PlanNode enNodec = PlanNode.withLocation(endLoc);
		mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(stNodec).to(enNodec));
	}
	
	/**
	 * Same as drivingSearch but for walking; the answer arrives in onGetWalkingRouteResult.
	 */
	private void walkingSearch() {
		PlanNode stNodec = PlanNode.withLocation(startLoc);
		PlanNode enNodec = PlanNode.withLocation(endLoc);
		mRoutePlanSearch.walkingSearch((new WalkingRoutePlanOption())
				.from(stNodec).to(enNodec));
	}
	
	/**
	 * Creates a new loading dialog on each call and keeps only the latest reference.
	 */
	private void dialogShow() {
		mLoadingDialog = DialogUtil
				.createLoadingDialog(this);
		mLoadingDialog.show();
	}

	private void dialogCancel() {
		// The reference is cleared after cancelling, so a second call does nothing.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.cancel();
			mLoadingDialog = null;
		}
	}
	
	/**
	 * Receives the clicked view; ids other than zoomIn and zoomOut are ignored. setMapStatus
	 * applies at once, so setZoomLevel reads the new zoom.
	 */
	public void zoomClick(View view) {
		switch (view.getId()) {
		// 放大地图
		case R.id.zoomIn:
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
			setZoomLevel();
			break;
		// 缩小地图
		case R.id.zoomOut:
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
			setZoomLevel();
			break;
		}
	}
	
	/**
	 * isZoomBetweenLimits lets the limit toast show once per arrival at the min or max zoom. It is
	 * reset only after leaving both limits. This matters because zoom buttons and the
	 * status-change callback both land here.
	 */
	private void setZoomLevel() {
		// The limits are compared with exact float equality, so only a zoom sitting exactly on a
		// limit counts as reaching it.
		this.zoomLevel = mBaiduMap.getMapStatus().zoom;
		if (mBaiduMap.getMinZoomLevel() == zoomLevel) {
			if (isZoomBetweenLimits == true) {
				isZoomBetweenLimits = false;
				ToastUtil.showLong(this, "已缩放至最小级别");
			}
		} else if (mBaiduMap.getMaxZoomLevel() == zoomLevel) {
			if (isZoomBetweenLimits == true) {
				isZoomBetweenLimits = false;
				ToastUtil.showLong(this, "已缩放至最大级别");
			}
		} else {
			if (isZoomBetweenLimits == false) {
				isZoomBetweenLimits = true;
			}
		}
	}
	
	protected void onResume() {
		// The map view's lifecycle is forwarded along with the activity's.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location updates stop and mMapView is nulled below, so a fix still in flight hits the
		// listener's null check and is dropped.
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mRoutePlanSearch.destroy();
		mMapView = null;
	}
	
	/**
	 * 初始化定位
	 */
	private void location() {
		// 设置定位图层配置
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// NORMAL mode keeps the camera still as fixes arrive, direction display is on, and null
		// uses the default location icon.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		
		// bd09ll degrees match the BD09LL coordinate type given to BNaviPoint in launchNavigator.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// 打开gps
		option.setOpenGps(true);
		// 需要设备方向
		option.setNeedDeviceDirect(true);
		// 定位间隔，小于1秒则一次定位;大于等于1秒则定时定位
		option.setScanSpan(5000);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		// 注册定位监听函数
		mLocClient.registerLocationListener(myListener);

		mLocClient.start();
	}

	/**
	 * Each fix updates the on-map location marker and lat/lng, and may supply the route's missing
	 * start or end point.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation( BDLocation location ) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.direction(location.getDirection()).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			lat = location.getLatitude();
			lng = location.getLongitude();
			// Without a start POI, startLoc follows the device on every fix.
			if (startPoi == null) {
				if (startLoc != null)
					startLoc = null;
				startLoc = new  LatLng(location.getLatitude(), location.getLongitude());
			}
			// Without an end POI, endLoc is taken once from the first fix; later fixes leave it
			// alone.
			if (endPoi == null && endLoc == null)
				endLoc = new  LatLng(location.getLatitude(), location.getLongitude());
			mBaiduMap.setMyLocationData( locData );
			// Only the first fix moves the camera, to zoom 17 on the start point, and possibly
			// sends a search.
			if (isFirstLoc) {
				isFirstLoc = false;
				myLoc.setImageResource( R.drawable.main_icon_location );
				mBaiduMap.animateMapStatus( MapStatusUpdateFactory.newLatLngZoom( startLoc, 17.0f ) );
				// When both POIs were given, the search was already sent from bindListener, so it
				// is not repeated here.
				if (startPoi == null || endPoi == null ) {		
					dialogShow();
					if( rouWay.equals("car") ) {
						drivingSearch();
					} else if(rouWay.equals("foot") ) {
						walkingSearch();
					}
				}
			}
		}
	}
	
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// The toast shows for a null result and for any error code, an ambiguous address included.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtil.showLong(this, "抱歉，未找到结果");
		}
		if (result == null) {
			dialogCancel();
			return;
		}
		// Only a clean result is drawn. Every other result, an ambiguous address included, just
		// closes the loading dialog.
		if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Clearing first removes the previous route and markers so that switching modes
				// does not stack overlays.
				mBaiduMap.clear();
				WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(overlay);
				// Only the first returned line is drawn, and its duration and distance go to the
				// labels through StringUtil.
				WalkingRouteLine routeLine = result.getRouteLines().get(0);
				int dur = routeLine.getDuration();
				int dis = routeLine.getDistance();
				naviTime.setText(StringUtil.time(dur));
				naviDis.setText(StringUtil.distance(dis));
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}
		dialogCancel();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Handled the same way as the walking result: toast on failure, draw only a result with no
		// error, and always close the dialog.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtil.showLong(this, "抱歉，未找到结果");
		}
		if (result == null) {
			dialogCancel();
			return;
		}
		if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				mBaiduMap.clear();
				DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(overlay);
				DrivingRouteLine routeLine = result.getRouteLines().get(0);
				int dur = routeLine.getDuration();
				int dis = routeLine.getDistance();
				naviTime.setText(StringUtil.time(dur));
				naviDis.setText(StringUtil.distance(dis));
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}
		dialogCancel();
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {}

	/**
	 * Replaces the overlay's default start and end markers with the app's own icons.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
	}
	
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
	}
	
	private void setScaleControlPositionByMyloc() {
		int[] p = new int[2];
		myLoc.getLocationOnScreen(p);
		// The scale control sits 50 px right of the button's right edge and 50 dp above its top on
		// screen; at density 3 with the right edge at 120 and the top at 1500 the point is (170,
		// 1350).
		Point point = new Point(myLoc.getRight() + 50, p[1] - DensityUtil.dip2px(this, 50));
		mMapView.setScaleControlPosition(point);
	}
	
	private void launchNavigator() {
		// Navigation needs both points, whether they came from POIs or from location fixes.
		if (startLoc != null && endLoc != null) {
			// BNaviPoint takes longitude first; the points are bd09ll degrees.
			BNaviPoint startPoint = new BNaviPoint(startLoc.longitude, startLoc.latitude, "", BNaviPoint.CoordinateType.BD09LL);
			BNaviPoint endPoint = new BNaviPoint(endLoc.longitude, endLoc.latitude, "", BNaviPoint.CoordinateType.BD09LL);
			BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, 2,
					true, 1, new BaiduNaviManager.OnStartNavigationListener() {// 开始导航
						public void onJumpToNavigator(Bundle configParams) {
							// The engine's configuration bundle is passed unchanged to the
							// navigation screen.
							Intent intent = new Intent(RoutePlanMapActivity.this, BNavigatorActivity.class);
							intent.putExtras(configParams);
							startActivity(intent);
						}

						@Override
						public void onJumpToDownloader() {}
					});
			
		} else {
			// Shown while either point is still unknown, for example before the first fix when a
			// POI is missing.
			ToastUtil.showLong( this, "无起点或终点地址，无法进行导航" );
		}
	}
	
}
