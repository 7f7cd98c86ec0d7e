/*
 * Shows one place of interest (POI), passed in the "poi" intent extra, on a Baidu map, and lets
 * the user pick other places on the same map. location() starts fixes every 5000 ms. The first fix
 * stores the user's position in startLoc, then places and zooms to the target, computes its
 * distance and enables the list button. Marker clicks, long presses, map POI taps and results from
 * the search screen all replace the shared current POI (mPoiBean) and highlighted marker
 * (indexMarker), then start a reverse geocode. onGetReverseGeoCodeResult fills in the distance and
 * address for that POI.
 */
package com.velneren.roso.baidumap;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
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
import com.velneren.roso.BaseActivity;
import com.velneren.roso.MapConstant;
import com.velneren.roso.R;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.utils.ActivityStack;
import com.velneren.roso.utils.StringUtil;
import com.velneren.roso.utils.ToastUtil;
import com.velneren.roso.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class HosPoiMapActivity extends BaseActivity implements OnGetGeoCoderResultListener { // 位置详情地图界面

	private MapView mMapView = null; // 地图
	private BaiduMap mBaiduMap = null;
	private UiSettings mUiSettings = null;
	private ImageView myLoc, pushBack;
	private RelativeLayout mapListTop, mapListSeaLay, mapListPoiTop;
	private LinearLayout myLocalGo, goIndoor;
	private TextView hosName, hosNameTop, distance, address;
	/**
	 * Created when the field is initialised, so it already exists when location() registers it.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	private GeoCoder mGeoCoder = null;
	/**
	 * Cleared by the first location callback, so the target setup in MyLocationListenner runs once
	 * per activity instance.
	 */
	private boolean isFirstLoc = true; // 是否是首次定位
	/**
	 * Only caches the last zoom read by setZoomLevel for the limit checks.
	 */
	private float zoomLevel = 3;
	/**
	 * indexMarker is the highlighted marker, drawn with icon_openmap_mark while the others use
	 * icon_openmap_focuse_mark. marker is the last ad hoc marker from a long press or a map POI
	 * tap, and it is removed before the next one is added.
	 */
	private Marker indexMarker, marker; // 全局变量，每次点击就修改图标，防止出现多个红色的图标
	/**
	 * Null until the first fix. Distance calculations and the locate-me button depend on it.
	 */
	private LatLng startLoc = null; // 位置定位点
	private boolean isZoomBetweenLimits = true;
	/**
	 * Set when a search result comes back. The back button and back key then reopen the search
	 * screen once instead of finishing.
	 */
	private boolean formSearch;
	/**
	 * The POIs handed to the POI list screen, each with its distance already set.
	 */
	private List<PoiBean> mPoiBeans = new ArrayList<PoiBean>();
	/**
	 * The POI that the indoor and route buttons act on. Every selection path replaces it.
	 */
	private PoiBean mPoiBean;

	private void addPoiList(PoiBean poiBean) {
		this.mPoiBeans.add(poiBean);
	}

	private void clearPoiList() {
		mPoiBeans.clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.o_activity_hospoi_map);

		// Order matters: init reads mPoiBean, findView binds the views, and bindListener uses
		// both.
		init();
		findView();
		bindListener();
	}

	private void init() {
		// Precondition: the intent must carry a "poi" extra, because bindListener reads
		// mPoiBean.getSceneId() without a null check.
		mPoiBean = (PoiBean) getIntent().getSerializableExtra("poi");
		// 初始化搜索模块，注册事件监听
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
	}

	private void findView() {
		// 获取地图控件引用
		mMapView = findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		myLoc = findViewById(R.id.myLoc);
		mapListTop = findViewById(R.id.mapListTop);
		myLocalGo = findViewById(R.id.myLocalGo);
		goIndoor = findViewById(R.id.goIndoor);
		hosName = findViewById(R.id.hosName);
		hosNameTop = findViewById(R.id.hosNameTop);
		distance = findViewById(R.id.distance);
		address = findViewById(R.id.address);
		pushBack = findViewById(R.id.pushBack);
		mapListSeaLay = findViewById(R.id.mapListSeaLay);
		mapListPoiTop = findViewById(R.id.mapListPoiTop);
		// Stays disabled until the first location fix has added the target, with its distance, to
		// mPoiBeans.
		mapListPoiTop.setEnabled(false);
	}

	private void bindListener() {
		// 百度地图定位
		location();
		// 显示位置信息
		downLoadingPoiInfo(mPoiBean);
		// The indoor button appears only when the POI has a non-empty scene id. Otherwise the
		// layout's default visibility is left as it is.
		if (!TextUtils.isEmpty(mPoiBean.getSceneId())) {
			goIndoor.setVisibility(View.VISIBLE);
		}
		mapListTop.setVisibility(View.VISIBLE);

		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// Runs once the map has loaded, so the widget positions it reads come from a
				// completed layout.
				setScaleControlPositionByMyloc();
				mUiSettings.setCompassPosition(new Point(mapListTop.getRight() - 100,
						mapListTop.getBottom() + 100));
			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Example: with A highlighted, a click on B turns A to the unhighlighted icon, B
				// to the highlighted one, and B becomes indexMarker. A second click on B skips the
				// swap.
				if (indexMarker != marker) {
					indexMarker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_openmap_focuse_mark));
					marker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_openmap_mark));
					indexMarker = marker;
				}
				// Reads back the PoiBean that overlay() stored under the "marker" key.
				PoiBean poi = (PoiBean) marker.getExtraInfo().getSerializable("marker");
				LatLng latLng = getLatLng(poi);
				setGoIndoorVisibility(poi);
				downLoadingPoiInfo(poi);
				setmPoiBean(poi);
				setMapStatus(latLng);
				reverseGeoCode(latLng);
				return false;
			}
		});
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			/**
			 * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
			 * 
			 * @param status
			 */
			public void onMapStatusChangeStart(MapStatus status) {
			}

			/**
			 * 地图状态变化中
			 * 
			 * @param status
			 *            当前地图状态
			 */
			public void onMapStatusChange(MapStatus status) {
			}

			/**
			 * 地图状态改变结束
			 * 
			 * @param status
			 *            地图状态改变结束后的地图状态
			 */
			public void onMapStatusChangeFinish(MapStatus status) {
				setZoomLevel();
			}
		});
		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
			/**
			 * 地图长按事件监听回调函数 记得要移除之前的标记点（使用标记类remove函数）
			 * 
			 * @param point
			 *            长按的地理坐标
			 */
			@Override
			public void onMapLongClick(LatLng point) {
				// The old highlight is dimmed first. If it was the previous ad hoc marker, the
				// remove below also drops it.
				if (indexMarker != null) {
					indexMarker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_openmap_focuse_mark));
				}
				if (marker != null) {
					marker.remove();
				}
				setMapStatus(point);
				hosName.setText("地图上的点:");
				distance.setText("0m");
				address.setText("正在加载数据...");
				// Builds a POI from the pressed coordinate so that the route and indoor buttons
				// have something to act on.
				PoiBean pb = new PoiBean();
				pb.setName("地图上的点");
				pb.setLatitude(point.latitude);
				pb.setLongitude(point.longitude);
				pb.setType(2);
				marker = overlay(point, pb, R.drawable.icon_openmap_mark);
				setmPoiBean(pb);
				setindexMarker(marker);
				// 反Geo搜索
				reverseGeoCode(point);
			}

		});
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			public void onMapClick(LatLng point) {
				// Any tap means the map may no longer be centred on the user, so the icon switches
				// back to the "return to my location" image.
				myLoc.setImageResource(R.drawable.icon_back_myloc);
			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			public boolean onMapPoiClick(MapPoi poi) {
				if (indexMarker != null) {
					indexMarker.setIcon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_openmap_focuse_mark));
				}
				if (marker != null) {
					marker.remove();
				}
				// Same flow as the long press, but it uses the tapped map POI's own name and
				// position.
				setMapStatus(poi.getPosition());
				hosName.setText(poi.getName());
				distance.setText("0m");
				address.setText("正在加载数据...");
				PoiBean pb = new PoiBean();
				pb.setName(poi.getName());
				pb.setLatitude(poi.getPosition().latitude);
				pb.setLongitude(poi.getPosition().longitude);
				pb.setType(2);
				marker = overlay(poi.getPosition(), pb, R.drawable.icon_openmap_mark);
				setmPoiBean(pb);
				setindexMarker(marker);
				// 反Geo搜索
				reverseGeoCode(poi.getPosition());
				return false;
			}

		});
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// 地图移动
					myLoc.setImageResource(R.drawable.icon_back_myloc);
				}
			}

		});

		myLoc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// If no fix has arrived yet, startLoc is still null and the button does nothing.
				if (startLoc == null) {
					return;
				}
				// The location icon marks that the view is now centred on the user again.
				myLoc.setImageResource(R.drawable.main_icon_location);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(startLoc);
				mBaiduMap.animateMapStatus(u);
			}
		});

		goIndoor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.goIndoorMapActivity(HosPoiMapActivity.this, mPoiBean);
			}
		});

		myLocalGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HosPoiMapActivity.this, RoutePlanActivity.class);
				intent.putExtra("poi", mPoiBean);
				startActivity(intent);
			}
		});

		mapListSeaLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The old search screen is removed from the stack first, so opening it again does
				// not leave two copies.
				ActivityStack.getInstance().killSearchAct();
				UIHelper.goHosSearchActivity(HosPoiMapActivity.this, hosNameTop.getText());
			}
		});

		pushBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same branching as onKeyDown, so the button and the back key behave alike.
				if (formSearch) {
					formSearch = false;
					UIHelper.goHosSearchActivity(HosPoiMapActivity.this, hosNameTop.getText(), true);
				} else {
					finish();
				}
			}
		});

		mapListPoiTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the current list. Before the first fix it would still be empty, which is
				// why this view starts disabled.
				UIHelper.goPoiListActivity(HosPoiMapActivity.this, hosNameTop.getText(), mPoiBeans);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key the result stays false even after the screen has finished or search has
		// reopened. Every other key is passed to the superclass.
		boolean isConsumedEvent = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按了返回键
			if (formSearch) {
				formSearch = false;
				UIHelper.goHosSearchActivity(HosPoiMapActivity.this, hosNameTop.getText(), true);
			} else {
				finish();
			}
		} else {
			isConsumedEvent = super.onKeyDown(keyCode, event);
		}
		return isConsumedEvent;
	}

	/**
	 * 调整比例尺的位置
	 */
	private void setScaleControlPositionByMyloc() {
		int myLoclY = 0;
		int[] location = new int[2];
		myLoc.getLocationOnScreen(location);
		myLoclY = location[1];
		// The scale sits 50 px to the right of the locate button's right edge, at the button's
		// on-screen y.
		Point point = new Point(myLoc.getRight() + 50, myLoclY);
		mMapView.setScaleControlPosition(point);
	}

	/**
	 * 反地理编码查询
	 * 
	 * @param latLng
	 */
	private void reverseGeoCode(LatLng latLng) {
		// Asynchronous. The answer comes back in onGetReverseGeoCodeResult, which fills in the
		// distance and address.
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	/**
	 * 地图缩放控制
	 * 
	 * @param view
	 */
	public void zoomClick(View view) {
		// Only the zoomIn and zoomOut ids act. Any other view is ignored. After each step
		// setZoomLevel checks whether a limit was reached.
		switch (view.getId()) {
		case R.id.zoomIn:
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
			setZoomLevel();
			break;
		case R.id.zoomOut:
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
			setZoomLevel();
			break;
		}
	}

	/**
	 * 加载位置数据
	 * 
	 * @param poiBean
	 */
	private void downLoadingPoiInfo(PoiBean poiBean) {
		// Placeholders shown until the reverse geocode result replaces them.
		distance.setText("0m");
		address.setText("正在加载数据...");
		hosName.setText(poiBean.getName());
		hosNameTop.setText(poiBean.getName());
	}

	/**
	 * 修改缩放级别，如果拖动或者地图缩放完成后出现缩放达到最大最小级别后，进行提示
	 */
	private void setZoomLevel() {
		zoomLevel = mBaiduMap.getMapStatus().zoom;
		// Exact float comparison works because the SDK clamps zoom to its min and max.
		// isZoomBetweenLimits lets the toast show once per reach of a limit and rearms when the
		// zoom leaves both ends.
		if (mBaiduMap.getMinZoomLevel() == zoomLevel) {
			// Example: zooming in until the maximum is reached shows one toast and clears the
			// flag. Further zoom-ins stay at the maximum and stay silent. One zoom-out sets the
			// flag again.
			if (isZoomBetweenLimits) {
				isZoomBetweenLimits = false;
				ToastUtil.showLong(this, "已缩放至最小级别");
			}

		} else {
			if (mBaiduMap.getMaxZoomLevel() == zoomLevel) {
				if (isZoomBetweenLimits) {
					isZoomBetweenLimits = false;
					ToastUtil.showLong(this, "已缩放至最大级别");
				}
			} else {
				if (!isZoomBetweenLimits) {
					isZoomBetweenLimits = true;
				}
			}
		}
	}

	private PoiBean setDistance(PoiBean poi) {
		LatLng latLng = new LatLng(poi.getLatitude(), poi.getLongitude());
		// Changes the given bean in place and returns it. The distance from startLoc is cast to
		// int, so 153.7 becomes 153. startLoc must already be set.
		poi.setDistance((int) DistanceUtil.getDistance(startLoc, latLng));
		return poi;
	}

	private LatLng getLatLng(PoiBean poi) {
		return new LatLng(poi.getLatitude(), poi.getLongitude());
	}

	//-------------------------------百度地图定位-------------------------------

	private MyLocationConfiguration.LocationMode mCurrentMode;
	private LocationClient mLocClient;

	/**
	 * 百度地图定位
	 */
	private void location() {
		// 开启定位图层
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		// bd09ll coordinates match the map, so startLoc and POI positions can be compared
		// directly.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setOpenGps(true);
		// Asks for a new fix every 5000 ms, so the callback below runs repeatedly, not once.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		// The listener is registered before start so that the first fix is not lost.
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();
	}

	/**
	 * 定位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Once onDestroy has nulled mMapView, late fixes are dropped here.
			if (location == null || mMapView == null)
				return;
			// 定位数据构造器
			MyLocationData locData = new MyLocationData.Builder()
					// 设定图标方向
					.direction(location.getDirection())
					// 经纬度
					.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Refreshed on every fix, so later distances use the newest position.
			startLoc = new LatLng(location.getLatitude(), location.getLongitude());
			// 首次定位时显示目标位置
			if (isFirstLoc) {
				isFirstLoc = false;
				// The target is set up on the first fix, not in onCreate, because setDistance
				// needs startLoc.
				reverseGeoCode(getLatLng(mPoiBean));
				addPoiList(setDistance(mPoiBean));
				LatLng latLng = getLatLng(mPoiBean);
				mBaiduMap.addOverlay(new MarkerOptions().position(getLatLng(mPoiBean)).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.icon_openmap_mark)));
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
						getLatLng(mPoiBean), 17));
				downLoadingPoiInfo(mPoiBean);
				setGoIndoorVisibility(mPoiBean);
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
				setmPoiBean(mPoiBean);
				setindexMarker(overlay(latLng, mPoiBean, R.drawable.icon_openmap_mark));
				// mPoiBeans now holds the target, so the list screen can be opened.
				mapListPoiTop.setEnabled(true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Location updates and the geocoder are released before the map is destroyed. mMapView is
		// then nulled, which makes any late location callback return early.
		mLocClient.stop();
		mGeoCoder.destroy();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful returns from the search screen are handled. Cancelled or unrelated
		// results leave the map as it was.
		if (requestCode == MapConstant.ACT_INTERACTION_TO_HOSSEA && resultCode == RESULT_OK) {
			formSearch = true;
			// Removes every overlay, so old markers and the old highlight disappear before the new
			// ones are drawn.
			mBaiduMap.clear();
			// Any type other than 1 or 2, including the default 0, leaves the map empty.
			int type = data.getIntExtra("type", 0);
			switch (type) {
			case 1: // 列表
				clearPoiList();
				String name = data.getStringExtra("name");
				@SuppressWarnings("unchecked")
				List<PoiBean> pois = (List<PoiBean>) data.getSerializableExtra("pois");
				if (pois != null) {
					PoiBean poiBean = new PoiBean();
					for (int i = 0; i < pois.size(); i++) {
						poiBean = pois.get(i);
						addPoiList(setDistance(poiBean));
						LatLng latLng = getLatLng(poiBean);
						// The first POI in the list becomes the selection and is centred. The
						// others are drawn with the unhighlighted icon. For example, three results
						// give one highlighted marker and two dimmed ones.
						if (i == 0) {
							setindexMarker(overlay(latLng, poiBean, R.drawable.icon_openmap_mark));
							setmPoiBean(poiBean);
							setMapStatus(latLng);
							reverseGeoCode(latLng);
							setGoIndoorVisibility(poiBean);
							downLoadingPoiInfo(poiBean);
							hosNameTop.setText(name);
						} else {
							overlay(latLng, poiBean, R.drawable.icon_openmap_focuse_mark);
						}
					}
				}
				break;
			case 2: // 弹窗
				// A single POI comes back. Its distance is set before it becomes mPoiBean.
				PoiBean poi = setDistance((PoiBean) data.getSerializableExtra("poi"));
				mPoiBean = poi;
				LatLng latLng = getLatLng(poi);
				mBaiduMap.addOverlay(new MarkerOptions().position(getLatLng(poi)).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.icon_openmap_mark)));
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(getLatLng(poi), 17));
				downLoadingPoiInfo(poi);
				setGoIndoorVisibility(poi);
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
				// The list screen then shows only this POI.
				updatePoiList(poi);
				setmPoiBean(poi);
				setindexMarker(overlay(latLng, poi, R.drawable.icon_openmap_mark));
				break;
			}
		}
	}

	private void updatePoiList(PoiBean poi) {
		mPoiBeans.clear();
		mPoiBeans.add(poi);
	}

	private void setmPoiBean(PoiBean poiBean) {
		mPoiBean = poiBean;
	}

	private void setGoIndoorVisibility(PoiBean poi) {
		// A null POI hides the indoor button, just as an empty scene id does.
		if (poi == null) {
			goIndoor.setVisibility(View.INVISIBLE);
		} else {
			if (!TextUtils.isEmpty(poi.getSceneId())) {
				goIndoor.setVisibility(View.VISIBLE);
			} else {
				goIndoor.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void setMapStatus(LatLng latLng) {
		// Any programmatic recentre also counts as leaving the user's location.
		myLoc.setImageResource(R.drawable.icon_back_myloc);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
	}

	private void setindexMarker(Marker marker) {
		indexMarker = marker;
	}

	/**
	 * drawable is a drawable resource id. The PoiBean is stored in the marker's bundle so click
	 * handlers can get it back.
	 */
	private Marker overlay(LatLng latLng, PoiBean poi, int drawable) {
		// 生成一个图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(drawable);
		OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap);
		// 覆盖物添加到地图中
		Marker marker = (Marker) mBaiduMap.addOverlay(option);
		// 添加附加信息 , 生成地图标注时绑定Bundle数据
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("marker", poi);
		marker.setExtraInfo(mBundle);
		return marker;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result and an error code both only show a toast. Distance and address then keep
		// their placeholders.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtil.showLong(this, "抱歉，未能找到结果");
		} else {
			// The distance shown is from the latest fix to the geocoded location, formatted by
			// StringUtil.distance. It replaces the "0m" placeholder.
			double dis = DistanceUtil.getDistance(startLoc, result.getLocation());
			distance.setText(StringUtil.distance(dis));
			String addr = result.getAddress();
			address.setText(addr);
		}
	}

}
