/*
 * Shows a location-tracking map with a bottom bar, a top search bar and an info panel for one
 * selected place, and setViewOperate switches among these panels. Places arrive from map POI taps,
 * long presses, marker taps, results of the search and list screens, and the single-place message
 * handled by actHandler. Each path drops a marker that carries its PoiBean, centres the map, fills
 * the panel with placeholder text and starts a reverse geocode whose result fills in distance and
 * address. The location listener keeps startLoc and locAddress current, and distances are measured
 * from startLoc. The fields mPoiBeans, mPoiBean and indexMarker hold the current result list, the
 * selected place and the highlighted marker across all these paths.
 */
package com.velneren.roso.baidumap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapLongClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velneren.indoor.activity.SettingsActivity;
import com.velneren.roso.BaseActivity;
import com.velneren.roso.MapConstant;
import com.velneren.roso.R;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.utils.AnimationUtil;
import com.velneren.roso.utils.SharedPerferenceUtils;
import com.velneren.roso.utils.StringUtil;
import com.velneren.roso.utils.ToastUtil;
import com.velneren.roso.utils.UIHelper;
import com.velneren.roso.utils.UpdateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Map status callbacks drive the zoom-limit check, and geocoder callbacks fill the info panel;
 * MapConstant supplies the SHOW_* panel codes and the request codes used without qualification.
 */
public class OutdoorMapActivity extends BaseActivity implements
		OnMapStatusChangeListener, OnGetGeoCoderResultListener, MapConstant {
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	private UiSettings mUiSettings = null;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private LocationClient mLocClient;
	/**
	 * Created when the field is initialised, so it already exists when location() registers it.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	private GeoCoder mGeoCoder = null;
	/**
	 * Last zoom read by setZoomLevel; the initial 3 is overwritten on the first read.
	 */
	private float zoomLevel = 3;
	/**
	 * Stays true until the first fix, which alone recentres the map and stores the city.
	 */
	private boolean isFirstLoc = true;
	/**
	 * Edge flag so the limit toast shows once per arrival at the min or max zoom; it turns true
	 * again only after the zoom leaves the limit.
	 */
	private boolean isZoomBetweenLimits = true;
	/**
	 * Latest fix, null until the first fix arrives; it is the origin for every distance shown or
	 * stored.
	 */
	private LatLng startLoc = null;
	/**
	 * Current result list, rebuilt by search results, passed to the list screen and redrawn when
	 * that screen returns; init() replaces this initial list.
	 */
	private List<PoiBean> mPoiBeans = new ArrayList<PoiBean>();

	private LinearLayout roaNalLay;

	/**
	 * The single marker from a long press or a map POI tap; it is removed before the next one is
	 * placed, so those two paths leave at most one such marker.
	 */
	private Marker marker = null;
	/**
	 * Marker drawn with the highlighted icon; every other marker uses icon_openmap_focuse_mark,
	 * and a marker tap swaps the two icons.
	 */
	private Marker indexMarker;
	private RelativeLayout myInfoLay, hosInfoLay, mapListTop, mapPoiSearchTop;
	private RelativeLayout mapListSeaLay, mapListPoiTop;
	private ImageView myLoc;
	private LinearLayout myLocalGo;
	private TextView myLocAddress;
	private ImageView pushBack;
	private TextView hosNameTop;
	private TextView hosName, distance, address;
	/**
	 * Selected place handed to the route planning and indoor screens; a cancelled search sets it
	 * to null.
	 */
	private PoiBean mPoiBean;
	// 底部导航按钮
	private RelativeLayout mRoute, mHos, mNavi, mMore;
	private SharedPerferenceUtils spu;
	private String locAddress;
	// 标识由哪个页面点击进入主页面。用于点击返回键时候的跳转
	private int backCode = -1;
	private LinearLayout goIndoor;
	@SuppressLint("HandlerLeak")
	private Handler actHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				setViewOperate(SHOW_HOSINFO_LAY);
				PoiBean poi = setDistance((PoiBean) msg.obj);
				LatLng latLng = getLatLng((PoiBean) msg.obj);
				downLoadingPoiInfo(poi);
				setMapStatus(latLng);
				reverseGeoCode(latLng);
				setGoIndoorVisibility(poi);
				updatePoiList(poi);
				setmPoiBean(poi);
				setindexMarker(overlay(latLng, poi, R.drawable.icon_openmap_mark));
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setScaleControlPositionByMyloc();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before findView, and findView before bindListener, because bindListener
		// starts location through mBaiduMap and wires the views found there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.o_activity_outdoor_map);
		init();
		findView();
		bindListener();
	}

	/**
	 * 设置地图覆盖物
	 */
	private void setindexMarker(Marker marker) {
		indexMarker = marker;
	}

	/**
	 * 设置地图覆盖物信息类
	 * 
	 * @param poi
	 */
	private void setmPoiBean(PoiBean poi) {
		mPoiBean = poi;
	}

	/**
	 * 开始加载poi数据
	 * 
	 * @param poi
	 */
	private void downLoadingPoiInfo(PoiBean poi) {
		// Placeholder text that stays until onGetReverseGeoCodeResult overwrites distance and
		// address.
		distance.setText("0m");
		address.setText("正在加载数据...");
		hosName.setText(poi.getName());
		hosNameTop.setText(poi.getName());
	}

	/**
	 * 进入室内按钮状态设置
	 * 
	 * @param poi
	 */
	private void setGoIndoorVisibility(PoiBean poi) {
		// The indoor button is visible only for a non-null place with a non-empty sceneId;
		// onActivityResult passes null to hide it before handling any result.
		if (poi == null) {
			goIndoor.setVisibility(View.INVISIBLE);
		} else if (!TextUtils.isEmpty(poi.getSceneId())) {
			goIndoor.setVisibility(View.VISIBLE);
		} else {
			goIndoor.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置标注物绑定poi信息
	 * 
	 * @param latLng
	 * @param poi
	 * @param drawable
	 * @return
	 */
	private Marker overlay(LatLng latLng, PoiBean poi, int drawable) {
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(drawable);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(latLng).icon(
				bitmap);
		// 在地图上添加Marker
		Marker marker = (Marker) mBaiduMap.addOverlay(option);
		// 绑定poi数据
		Bundle bundle = new Bundle();
		// The marker click listener reads the bean back under the key "marker", so both places
		// must use the same key.
		bundle.putSerializable("marker", poi);
		marker.setExtraInfo(bundle);
		// Returned so callers can keep it as indexMarker or in marker.
		return marker;
	}

	/**
	 * 反地理编码 经纬度到地址的转换
	 */
	private void reverseGeoCode(LatLng latLng) {
		// Asynchronous; the address arrives later in onGetReverseGeoCodeResult.
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	/**
	 * 设置地图状态 地图移到到预定义的经纬度
	 * 
	 * @param latLng
	 */
	private void setMapStatus(LatLng latLng) {
		// The icon switches to the back-to-my-location form once the map is moved away from the
		// user; the myLoc click sets it back.
		myLoc.setImageResource(R.drawable.icon_back_myloc);
		// Only the centre is animated, so the current zoom is kept.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
	}

	/**
	 * 用单个poi替换列表内容
	 * 
	 * @param poi
	 */
	private void updatePoiList(PoiBean poi) {
		// After a single search pick, the list screen therefore shows just that one entry.
		mPoiBeans.clear();
		mPoiBeans.add(poi);
	}

	/**
	 * 清除一组列表的信息
	 */
	private void clearPoiList() {
		mPoiBeans.clear();
	}

	/**
	 * 添加列表信息 以一组列表的方式存储
	 * 
	 * @param poi
	 */
	private void addPoiList(PoiBean poi) {
		mPoiBeans.add(poi);
	}

	/**
	 * 设置poi到当前位置的距离
	 * 
	 * @param poi
	 */
	private PoiBean setDistance(PoiBean poi) {
		LatLng latLng = new LatLng(poi.getLatitude(), poi.getLongitude());
		// Straight-line metres from startLoc, truncated to an int, so 1234.7 m is stored as 1234.
		poi.setDistance((int) DistanceUtil.getDistance(startLoc, latLng));
		return poi;
	}

	/**
	 * 获取poi的经纬度
	 * 
	 * @param poi
	 */
	private LatLng getLatLng(PoiBean poi) {
		return new LatLng(poi.getLatitude(), poi.getLongitude());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The search branch is checked first and resets backCode, so the next back press falls
		// through to the panel and exit logic.
		if(keyCode == KeyEvent.KEYCODE_BACK && backCode == ACT_INTERACTION_TO_HOSSEA){
			backCode = -1;
			UIHelper.goHosSearchActivity(OutdoorMapActivity.this, hosNameTop.getText());
		}else{
			// With the bottom bar hidden, back first closes the open panel and clears the markers.
			// Only from the plain map view does back leave the app. Any other key goes to the
			// default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && roaNalLay.getVisibility() == View.GONE) {
				mBaiduMap.clear();
				setViewOperate(SHOW_ROUNAL_LAY);
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				exitApp();
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The indoor button is hidden for every result; the branches that select a place show it
		// again if that place has a sceneId.
		setGoIndoorVisibility(null);
		switch (requestCode) {
		// Comes back from the POI list screen. Opening that screen cleared all markers, so they
		// are redrawn here from mPoiBeans.
		case 1:
			// 该请求码用于查看一组poi
			if (resultCode == Activity.RESULT_OK) {
				setViewOperate(SHOW_HOSINFO_LAY);
				// With exactly one entry only its marker is redrawn, and the panel text and
				// mPoiBean stay as they were.
				if (mPoiBeans.size() == 1 && mPoiBeans.size() != 0) {
					// 单个Poi的情况
					setindexMarker(overlay(
							getLatLng(mPoiBeans.get(0)),
									mPoiBeans.get(0), R.drawable.icon_openmap_mark));
				} else {
					// 一组POI的情况
					for (int i = 0; i < mPoiBeans.size(); i++) {
						PoiBean poi = mPoiBeans.get(i);
						LatLng latLng = getLatLng(poi);
						if (i == 0) {
							setindexMarker(overlay(latLng, poi,
									R.drawable.icon_openmap_mark));
							setmPoiBean(poi);
							setMapStatus(latLng);
							reverseGeoCode(latLng);
							setGoIndoorVisibility(poi);
							downLoadingPoiInfo(poi);
							hosNameTop.setText(poi.getName());
						} else {
							overlay(latLng, poi,
									R.drawable.icon_openmap_focuse_mark);
						}
					}
				}
			}
			break;
		case ACT_INTERACTION_TO_HOSSEA:
			// 查看来至地图页中心名字的poi搜索信息(搜索到一组poi)
			// 查看来至顶部搜索框的poi搜索信息
			mBaiduMap.clear();
			if (resultCode == Activity.RESULT_OK) {
				backCode = ACT_INTERACTION_TO_HOSSEA;
				setViewOperate(SHOW_HOSINFO_LAY);
				// Type 1 returns a list plus a title, type 2 returns one place, and any other type
				// (missing defaults to 0) shows the panel without drawing markers.
				int type = data.getIntExtra("type", 0);
				switch (type) {
				case 1:
					clearPoiList();
					// 返回ListView
					String name = data.getStringExtra("name");
					// A List of PoiBean is expected under "pois"; the panel title uses the
					// returned name, not the first place's name.
					List<PoiBean> pois = (List<PoiBean>) data
							.getSerializableExtra("pois");
					if (pois != null) {
						PoiBean poi = new PoiBean();
						for (int i = 0; i < pois.size(); i++) {
							poi = pois.get(i);
							// Each place gets its distance before it is stored in the list.
							addPoiList(setDistance(poi));
							LatLng latLng = getLatLng(poi);
							if (i == 0) {
								setindexMarker(overlay(latLng, poi,
										R.drawable.icon_openmap_mark));
								setmPoiBean(poi);
								setMapStatus(latLng);
								reverseGeoCode(latLng);
								setGoIndoorVisibility(poi);
								downLoadingPoiInfo(poi);
								hosNameTop.setText(name);
							} else {
								overlay(latLng, poi,
										R.drawable.icon_openmap_focuse_mark);
							}
						}
					}
					break;
				case 2:
					// Routed through actHandler so the single-place flow runs on a later pass of
					// the message loop.
					actHandler
							.obtainMessage(
									1,
									(PoiBean) data.getSerializableExtra("poi"))
							.sendToTarget();
					break;
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// A cancel returns to the bottom bar and drops the selection; backCode keeps its
				// value.
				setViewOperate(SHOW_ROUNAL_LAY);
				setmPoiBean(null);
			}
			break;
		}
	}

	/**
	 * 初始化函数
	 */
	private void init() {
		spu = new SharedPerferenceUtils(this);
		mPoiBeans = new ArrayList<PoiBean>();
		// Starts the app update check when the screen is created.
		UpdateManager.getUpdateManager().checkAppUpdate(this, false, "5");
	}

	private void findView() {
		mMapView = findViewById(R.id.bmapView);
		// The built-in zoom buttons are hidden; zoomClick handles the layout's own zoom views.
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setBuildingsEnabled(true);
		mUiSettings = mBaiduMap.getUiSettings();

		roaNalLay = findViewById(R.id.roaNalLay);
		myInfoLay = findViewById(R.id.myInfoLay);
		hosInfoLay = findViewById(R.id.hosInfoLay);
		mapListTop = findViewById(R.id.mapListTop);
		mapPoiSearchTop = findViewById(R.id.mapPoiSearchTop);
		mapListSeaLay = findViewById(R.id.mapListSeaLay);
		mapListPoiTop = findViewById(R.id.mapListPoiTop);

		myLoc = findViewById(R.id.myLoc);
		myLocalGo = findViewById(R.id.myLocalGo);
		goIndoor = findViewById(R.id.goIndoor);
		pushBack = findViewById(R.id.pushBack);
		myLocAddress = findViewById(R.id.myLocAddress);
		hosNameTop = findViewById(R.id.hosNameTop);
		hosName = findViewById(R.id.hosName);
		distance = findViewById(R.id.distance);
		address = findViewById(R.id.address);
		mRoute = findViewById(R.id.mRoute);
		mHos = findViewById(R.id.mHos);
		mNavi = findViewById(R.id.mNavi);
		mMore = findViewById(R.id.mMore);
	}

	/**
	 * 让比例尺和定位按钮处于同一水平线
	 */
	private void setScaleControlPositionByMyloc() {
		// The y value is myLoc's top in screen coordinates, and x is 50 px past myLoc's right edge
		// within its parent, which keeps the scale bar level with the button.
		int[] location = new int[2];
		myLoc.getLocationOnScreen(location);
		int y = location[1];
		mMapView.setScaleControlPosition(new Point(myLoc.getRight() + 50, y));
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListener() {
		// Location tracking starts before the map listeners are bound.
		location();
		mBaiduMap.setOnMapStatusChangeListener(this);
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				setScaleControlPositionByMyloc();
				// The compass sits 70 px left of the search bar's right edge and 80 px below its
				// bottom, measured once the map has loaded and the layout is known.
				mUiSettings.setCompassPosition(new Point(mapPoiSearchTop
						.getRight() - 70, mapPoiSearchTop.getBottom() + 80));
			}
		});
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// 恢复上个地图覆盖物的样式
				if (indexMarker != marker) {
					indexMarker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_openmap_focuse_mark));
					// 更新最新的标注物覆盖
					marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_openmap_mark));
					indexMarker = marker;
				}
				PoiBean poi = (PoiBean) marker.getExtraInfo().getSerializable(
						"marker");
				LatLng latLng = getLatLng(poi);
				setGoIndoorVisibility(poi);
				downLoadingPoiInfo(poi);
				setmPoiBean(poi);
				setMapStatus(latLng);
				reverseGeoCode(latLng);
				// Returning false leaves the SDK's default marker-click handling in place.
				return false;
			}
		});
		mBaiduMap.setOnMapLongClickListener(new OnMapLongClickListener() {
			@Override
			public void onMapLongClick(LatLng latLng) {
				// The previous highlight is dimmed and the previous long-press or POI-tap marker
				// is removed before the new one is placed.
				if (indexMarker != null)
					indexMarker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_openmap_focuse_mark));
				if (marker != null)
					marker.remove();

				setMapStatus(latLng);
				setViewOperate(SHOW_HOSINFO_LAY_1);
				hosName.setText("地图上的点:");
				distance.setText("0m");
				address.setText("正在加载数据...");
				PoiBean pb = new PoiBean();
				pb.setName("地图上的点");
				pb.setLatitude(latLng.latitude);
				pb.setLongitude(latLng.longitude);
				// Type 2 is the same value that map POI taps give their beans.
				pb.setType(2);
				marker = overlay(latLng, pb, R.drawable.icon_openmap_mark);
				setmPoiBean(pb);
				setindexMarker(marker);
				reverseGeoCode(latLng);
			}
		});
		mBaiduMap.setOnMapTouchListener(new OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent event) {
				// Only a drag (ACTION_MOVE) resets the locate icon and closes the my-info panel;
				// plain taps reach onMapClick instead.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					myLoc.setImageResource(R.drawable.icon_back_myloc);
					if (myInfoLay.getVisibility() == View.VISIBLE) {
						setViewOperate(SHOW_ROUNAL_LAY);
					}
				}
			}
		});
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				if (indexMarker != null)
					indexMarker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_openmap_focuse_mark));
				if (marker != null)
					marker.remove();
				// If the panel is closed, SHOW_HOSINFO_LAY_1 opens it and hides the indoor button;
				// if it is already open, only the indoor button is hidden.
				if (hosInfoLay.getVisibility() != View.VISIBLE) {
					setViewOperate(SHOW_HOSINFO_LAY_1);
				} else {
					goIndoor.setVisibility(View.INVISIBLE);
				}
				setMapStatus(mapPoi.getPosition());
				hosName.setText(mapPoi.getName());
				distance.setText("0m");
				address.setText("正在加载数据...");
				PoiBean pb = new PoiBean();
				pb.setName(mapPoi.getName());
				pb.setLatitude(mapPoi.getPosition().latitude);
				pb.setLongitude(mapPoi.getPosition().longitude);
				pb.setType(2);
				marker = overlay(mapPoi.getPosition(), pb,
						R.drawable.icon_openmap_mark);
				setmPoiBean(pb);
				setindexMarker(marker);
				reverseGeoCode(mapPoi.getPosition());
				return false;
			}

			@Override
			public void onMapClick(LatLng latLng) {
				myLoc.setImageResource(R.drawable.icon_back_myloc);
				if (myInfoLay.getVisibility() == View.VISIBLE) {
					setViewOperate(SHOW_ROUNAL_LAY);
				}
			}
		});
		// 搜索结果监听器
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);

		mapListSeaLay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both this and pushBack reopen the search with the current title as its text.
				UIHelper.goHosSearchActivity(OutdoorMapActivity.this,hosNameTop.getText());
			}
		});
		pushBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.goHosSearchActivity(OutdoorMapActivity.this,hosNameTop.getText());
			}
		});
		mapListPoiTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Markers are cleared before the list screen opens; request code 1 redraws them
				// from mPoiBeans.
				mBaiduMap.clear();
				setViewOperate(SHOW_ROUNAL_LAY);
				UIHelper.goPoiListActivity(OutdoorMapActivity.this,hosNameTop.getText(), mPoiBeans);
			}
		});
		myLocalGo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Route planning gets the selected place, then the map returns to the bottom bar
				// and back no longer leads to the search.
				UIHelper.goRoutePlanActivity(OutdoorMapActivity.this, mPoiBean);
				mBaiduMap.clear();
				setViewOperate(SHOW_ROUNAL_LAY);
				backCode = -1;
			}
		});
		myLoc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// startLoc is null until the first fix arrives; until then the button does nothing.
				if (startLoc == null) {
					return;
				}
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(startLoc));
				myLoc.setImageResource(R.drawable.main_icon_location);
				if (hosInfoLay.getVisibility() != View.VISIBLE) {
					setViewOperate(SHOW_MYINFO_LAY);
				}
				if (!TextUtils.isEmpty(locAddress)) {
					myLocAddress.setText(locAddress);
				}
			}
		});
		mHos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.goHosListActivity(OutdoorMapActivity.this);
			}
		});
		mRoute.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.goRoutePlanActivity(OutdoorMapActivity.this);
			}
		});
		mNavi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Navigation opens only once a fix exists, because startLoc is its origin.
				if (startLoc != null) {
					UIHelper.goNaviDestSearchActivity(
							OutdoorMapActivity.this, startLoc);
				}
			}
		});
		mMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(OutdoorMapActivity.this,
						MoreActivity.class);
				startActivity(intent);
			}
		});
		goIndoor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIHelper.goIndoorMapActivity(OutdoorMapActivity.this,
						mPoiBean);
				mBaiduMap.clear();
				setViewOperate(SHOW_ROUNAL_LAY);
			}
		});
	}

	/**
	 * 设置图层信息/默认模式
	 */
	private void location() {
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		// bd09ll coordinates match what the map draws. A 5000 ms scan span gives a fix every 5 s,
		// and address output feeds locAddress and getCity.
		option.setCoorType("bd09ll");
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setOpenGps(true);
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();
	}

	/**
	 * 地图放大缩小操作函数
	 * 
	 * @param view
	 */
	public void zoomClick(View view) {
		// The clicked view's id picks the zoom direction, and setZoomLevel then checks whether a
		// limit was reached.
		switch (view.getId()) {
		// 地图的放大动作
		case R.id.zoomIn:
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
			setZoomLevel();
			break;
		// 地图的缩小动作
		case R.id.zoomOut:
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
			setZoomLevel();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置页点击事件
	 * 
	 * @param view
	 */
	public void settings(View view) {
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * 搜索页
	 */
	public void searchClick(View view) {
		UIHelper.goHosSearchActivity(this);
	}

	/**
	 * 设置地图的级别监听。超出范围Toast提示
	 */
	private void setZoomLevel() {
		// Exact float comparison against the map limits. For example, reaching the minimum shows
		// the toast once and sets the flag false, further zoom-outs stay silent, and zooming back
		// to a middle level sets the flag true again.
		zoomLevel = mBaiduMap.getMapStatus().zoom;
		if (mBaiduMap.getMinZoomLevel() == zoomLevel) {
			if (isZoomBetweenLimits) {
				isZoomBetweenLimits = false;
				ToastUtil.showLong(this, "已缩放至最小级别");
			}
		} else if (mBaiduMap.getMaxZoomLevel() == zoomLevel) {
			if (isZoomBetweenLimits) {
				isZoomBetweenLimits = false;
				ToastUtil.showLong(this, "已缩放至最大级别");
			}
		} else {
			if (!isZoomBetweenLimits)
				isZoomBetweenLimits = true;
		}
	}

	/**
	 * 主页地图tab标签的显示和隐藏
	 * 
	 * @param showCode
	 */
	private void setViewOperate(int showCode) {
		// Each known code sets the visibility of every panel it names; an unknown code changes
		// nothing but still posts the scale-bar realign.
		switch (showCode) {
		case SHOW_ROUNAL_LAY:
			mapPoiSearchTop.setVisibility(View.VISIBLE);
			roaNalLay.setVisibility(View.VISIBLE);
			roaNalLay.setAnimation(AnimationUtil.animationIn(this));
			myInfoLay.setAnimation(AnimationUtil.animationOut(this));
			myInfoLay.setVisibility(View.GONE);
			mapListTop.setVisibility(View.GONE);
			hosInfoLay.setVisibility(View.GONE);
			break;
		case SHOW_MYINFO_LAY:
			mapPoiSearchTop.setVisibility(View.VISIBLE);
			roaNalLay.setVisibility(View.GONE);
			myInfoLay.setVisibility(View.VISIBLE);
			mapListTop.setVisibility(View.GONE);
			hosInfoLay.setVisibility(View.GONE);
			break;
		case SHOW_HOSINFO_LAY:
			mapPoiSearchTop.setVisibility(View.GONE);
			roaNalLay.setVisibility(View.GONE);
			myInfoLay.setVisibility(View.GONE);
			mapListTop.setVisibility(View.VISIBLE);
			hosInfoLay.setVisibility(View.VISIBLE);
			break;
		case SHOW_HOSINFO_LAY_1:
			goIndoor.setVisibility(View.INVISIBLE);
			mapPoiSearchTop.setVisibility(View.VISIBLE);
			roaNalLay.setVisibility(View.GONE);
			myInfoLay.setVisibility(View.GONE);
			mapListTop.setVisibility(View.GONE);
			hosInfoLay.setVisibility(View.VISIBLE);
			hosInfoLay.setAnimation(AnimationUtil.animationIn(this));
			break;
		}
		// Realigns the scale bar 10 ms later, after the visibility changes have been laid out.
		handler.sendMessageDelayed(new Message(), 10);
	}

	// 定位监听器
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Once onDestroy has nulled mMapView, late fixes are ignored.
			if (location == null || mMapView == null) {
				return;
			} else {
				MyLocationData locData = new MyLocationData.Builder()
						.direction(location.getDirection())
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				locAddress = location.getAddrStr();
				if (startLoc != null) {
					startLoc = null;
				}
				// Replaced on every fix, so distances always use the latest position.
				startLoc = new LatLng(location.getLatitude(), location
						.getLongitude());
				// 设置定位数据
				mBaiduMap.setMyLocationData(locData);
				// On the first fix only, the city is saved to preferences and the map zooms to
				// level 17 on the user; later fixes move only the location dot.
				if (isFirstLoc) {
					isFirstLoc = false;
					spu.setPreferenceValues("city", location.getCity());
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLngZoom(startLoc, 17.0f);
					mBaiduMap.animateMapStatus(u);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		// The map view's lifecycle is forwarded with each activity callback.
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
		// Location updates are stopped, the geocoder and the pending scale-bar moves are released
		// before the map is destroyed. mMapView is then nulled, which makes any late callback
		// return early.
		mLocClient.stop();
		mGeoCoder.destroy();
		handler.removeCallbacksAndMessages(null);
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// Runs after every finished status change, whether from gestures, animations or the zoom
		// buttons.
		setZoomLevel();
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null result or an error a toast is shown, and the panel keeps its placeholder text.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtil.showLong(OutdoorMapActivity.this, "抱歉，未能找到结果");
		} else {
			// The distance is measured from startLoc to the geocoded point and formatted by
			// StringUtil.distance; the 10 ms message then realigns the scale bar.
			double dis = DistanceUtil.getDistance(startLoc,
					result.getLocation());
			distance.setText(StringUtil.distance(dis));
			String addr = result.getAddress();
			address.setText(addr);
			handler.sendMessageDelayed(new Message(), 10);
		}

	}
}
