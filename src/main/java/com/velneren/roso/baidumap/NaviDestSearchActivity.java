/*
 * Lets the user choose a destination and starts Baidu turn-by-turn guidance to it from the start
 * point passed in the intent. While the search box is empty, the list shows saved history. Typing
 * schedules a delayed server keyword search, and then a Baidu suggestion request; both post their
 * results to actHandler, which merges them in the UI list through two buffers and suggestionCode,
 * state shared between the timer thread and the main thread. Tapping an entry either queries
 * places under an id and shows them in a dialog, navigates at once, or first geocodes the entry's
 * name in the saved city. Most picks are also saved to the local database as history.
 */
package com.velneren.roso.baidumap;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.velneren.roso.BaseActivity;
import com.velneren.roso.R;
import com.velneren.roso.baidumap.adapter.HosSearchAdapter;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.baidumap.db.BaiduMapDBManagerImpl;
import com.velneren.roso.baidumap.db.BaiduMapDBService;
import com.velneren.roso.baidumap.db.DBUtil;
import com.velneren.roso.baidumap.service.BHttpService;
import com.velneren.roso.utils.InflateUtil;
import com.velneren.roso.utils.SharedPerferenceUtils;
import com.velneren.roso.utils.SoftInputUtil;
import com.velneren.roso.utils.StringUtil;
import com.velneren.roso.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NaviDestSearchActivity extends BaseActivity implements
		OnGetSuggestionResultListener {

	private ListView naviDestHisSeaList;
	private ImageView pushBack;
	private EditText poiSearch;
	private RelativeLayout hosSelPoi;
	private ImageView search;
	/**
	 * Backs the main list: history while the box is empty, search results otherwise.
	 */
	private HosSearchAdapter mAdapter = null;
	/**
	 * Backs only the list inside the result dialog built in handler case 2.
	 */
	private HosSearchAdapter adapter = null;
	private SuggestionSearch mSuggestionSearch = null;// 模糊搜索

	// 查询经纬度
	private GeoCoder mGeoCoder = null;
	private MyOnGetGeoCoderResultListener myOnGetGeoCoderResultListener;

	// 存储缓存数据的管理器
	private BaiduMapDBManagerImpl dbManager = null;
	// 数据库中查询出来历史数据
	private List<PoiBean> hisPois = new ArrayList<PoiBean>();

	private double lat;// 纬度
	private double lng;// 经度
	/**
	 * Message code for posting suggestion results. Handler case 1 sets it to 3 or 4, and it starts
	 * at 0.
	 */
	private int suggestionCode;
	/**
	 * Read from shared preferences and used to scope both suggestion and geocode requests.
	 */
	private String city;

	/**
	 * Two buffers hold the merged keyword and suggestion results. They alternate between searches,
	 * and useBuffer1 tells case 3 which one holds the current keyword results.
	 */
	private List<PoiBean> mBuffer1 = new ArrayList<PoiBean>();
	private List<PoiBean> mBuffer2 = new ArrayList<PoiBean>();
	private boolean useBuffer1 = true;
	/**
	 * Set while a timer search task runs. onTextChanged schedules no new search while it is true.
	 */
	private boolean executeResult = false;
	private RelativeLayout poiSearching;
	/**
	 * Start point for every navigation, built in init from the intent extras.
	 */
	private LatLng sLoc = null;
	private PoiBean mPoiBean;
	/**
	 * Footer row under the history list; tapping it deletes all history.
	 */
	private View clearHistoryFooter;

	/**
	 * Runs on the main thread and receives the results of the background work: what 1 is keyword
	 * results, 2 a list for the pick dialog, 3 suggestions to append, and 4 suggestions shown
	 * alone.
	 */
	@SuppressLint("HandlerLeak")
	private Handler actHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Keyword results from the server. A non-empty list fills mBuffer1 when it is empty,
			// else replaces what mBuffer2 held, and useBuffer1 records which one, so the suggestion
			// results that follow (case 3) know where to append.
			case 1:
				// The clear-history footer is hidden while text is present, so it does not appear
				// under search results.
				if (!isEmptyEditText() && clearHistoryFooter.getVisibility() == View.VISIBLE)
					clearHistoryFooter.setVisibility(View.GONE);
				// 关键字搜索结果
				List<PoiBean> list = (List<PoiBean>) msg.obj;
				if (list.size() > 0) {
					suggestionCode = 3;
					if (mBuffer1.size() == 0) {
						useBuffer1 = true;
						mBuffer1.addAll(list);
					} else {
						useBuffer1 = false;
						mBuffer2.clear();
						mBuffer2.addAll(list);
					}
					// The text is checked again because the user may have cleared the box while
					// the search ran; otherwise results would replace the history list.
					if (!isEmptyEditText()) {
						mAdapter.setHosInfo(list);
						naviDestHisSeaList.setAdapter(mAdapter);
					}
				} else {
					suggestionCode = 4;
				}
				break;
			// Result of the search button or of an id query. This case re-enables the button
			// disabled in its click handler.
			case 2:
				search.setEnabled(true);
				List<PoiBean> pois = (List<PoiBean>) msg.obj;
				if (pois.size() == 0)
					ToastUtil.showLong(NaviDestSearchActivity.this,
							R.string.no_content);
				else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							NaviDestSearchActivity.this);
					View v = LayoutInflater.from(NaviDestSearchActivity.this)
							.inflate(R.layout.o_dialog_navi_poi_list, null);
					final ListView nlist = v.findViewById(R.id.nlist);
					// Cleared before filling, so the dialog shows only this result.
					adapter.clear();
					adapter.setHosInfo(pois);
					nlist.setAdapter(adapter);
					builder.setView(v);
					final AlertDialog ad = builder.create();
					ad.show();

					nlist.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							PoiBean poi = (PoiBean) adapter.getItem(position);
							// Marked as type 2 before it is saved, so tapping it later in history
							// navigates instead of querying.
							poi.setType(2);
							setmPoiBean(poi);
							// 保存历史记录
							DBUtil.savePoi(dbManager, poi);
							launchNavigator(
									sLoc,
									new LatLng(poi.getLatitude(), poi
											.getLongitude()), poi.getName());
							ad.cancel();
						}
					});
				}
				break;
			// Trace: a first search returns 5 items into empty mBuffer1 (useBuffer1 true), and 3
			// suggestions make the list show 8. On the next search mBuffer1 is not empty, so
			// mBuffer2 gets the keyword items and useBuffer1 is false; here mBuffer1 is cleared
			// and suggestions join mBuffer2. The search after that refills mBuffer1, and this case
			// clears mBuffer2.
			case 3:
				List<PoiBean> poiBeans = (List<PoiBean>) msg.obj;
				if (useBuffer1) {
					if (mBuffer2.size() == 0) {
						mBuffer1.addAll(poiBeans);
						if (!isEmptyEditText()) {
							mAdapter.setHosInfo(mBuffer1);
							naviDestHisSeaList.setAdapter(mAdapter);
						}
					} else if (mBuffer2.size() > 0) {
						mBuffer2.clear();
						mBuffer1.addAll(poiBeans);
						if (!isEmptyEditText()) {
							mAdapter.setHosInfo(mBuffer1);
							naviDestHisSeaList.setAdapter(mAdapter);
						}
					}
				} else {
					// Suggestions are shown here only when mBuffer2 holds this search's keyword
					// results.
					if (mBuffer2.size() > 0) {
						mBuffer1.clear();
						mBuffer2.addAll(poiBeans);
						if (!isEmptyEditText()) {
							mAdapter.setHosInfo(mBuffer2);
							naviDestHisSeaList.setAdapter(mAdapter);
						}
					}
				}
				// The progress indicator is hidden once suggestions land, since they arrive after
				// the keyword results.
				cancelProgress();
				break;
			// Posted when the server returned nothing, so the suggestions alone replace the list.
			case 4:
				if (!isEmptyEditText()) {
					mAdapter.setHosInfo((List<PoiBean>) msg.obj);
					naviDestHisSeaList.setAdapter(mAdapter);
				}
				cancelProgress();
				break;
			}
		}
	};

	private Timer timer = null;

	/**
	 * The navigation engine is set up before anything else. init must run before findview and
	 * bindListener, because bindListener uses the history and adapters from init and the views
	 * from findview.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// //////////////--------百度导航初始化-------///////////////////
		BaiduNaviManager.getInstance().initEngine(this, StringUtil.getSdcardDir(),
				null, null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.o_activity_navi_dest_search);
		init();
		findview();
		bindListener();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen and is consumed, so the default handling does not finish it again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Geocode callback for suggestion entries, which carry no coordinates. The tapped entry is
	 * stored in it before each request, so the result can fill in that entry's latitude and
	 * longitude and navigate.
	 */
	class MyOnGetGeoCoderResultListener implements OnGetGeoCoderResultListener {

		private PoiBean poiBean;

		public MyOnGetGeoCoderResultListener() {

		}

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				ToastUtil.showLong(NaviDestSearchActivity.this,
						R.string.no_error_address);
			} else {
				// If no entry was set before the request, a successful result does nothing.
				if (poiBean != null) {
					poiBean.setLatitude(result.getLocation().latitude);
					poiBean.setLongitude(result.getLocation().longitude);
					setmPoiBean(poiBean);
					DBUtil.savePoi(dbManager, poiBean);
					launchNavigator(sLoc, new LatLng(poiBean.getLatitude(),
							poiBean.getLongitude()), poiBean.getName());
				}
			}
		}

		/**
		 * No reverse geocoding is requested here, so this stays empty.
		 */
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		}

		public PoiBean getPoiBean() {
			return poiBean;
		}

		public void setPoiBean(PoiBean poiBean) {
			this.poiBean = poiBean;
		}

	}

	/**
	 * Starts turn-by-turn guidance from fromLoc to toLoc, with destName shown as the destination
	 * name. If either point is null, it only shows a toast. When the SDK is ready, it opens
	 * BNavigatorActivity with the configuration bundle the SDK supplies.
	 */
	private void launchNavigator(LatLng fromLoc, LatLng toLoc, String destName) {
		if (fromLoc == null || toLoc == null) {
			ToastUtil.showLong(NaviDestSearchActivity.this, R.string.no_navigator);
		} else {
			// BNaviPoint takes longitude before latitude, and the points are marked as BD09LL
			// coordinates (degrees, as the map gives them).
			BNaviPoint startPoint = new BNaviPoint(fromLoc.longitude,
					fromLoc.latitude, "", BNaviPoint.CoordinateType.BD09LL);
			BNaviPoint endPoint = new BNaviPoint(toLoc.longitude,
					toLoc.latitude, destName, BNaviPoint.CoordinateType.BD09LL);

			BaiduNaviManager.getInstance().launchNavigator(
					NaviDestSearchActivity.this, startPoint, endPoint,
					2, true,
					1,
					new BaiduNaviManager.OnStartNavigationListener() {

						@Override
						public void onJumpToNavigator(Bundle configParams) {
							Intent intent = new Intent(NaviDestSearchActivity.this,
									BNavigatorActivity.class);
							intent.putExtras(configParams);
							startActivity(intent);
						}

						@Override
						public void onJumpToDownloader() {

						}
					});
		}
	}

	/**
	 * The text counts as empty when nothing remains after StringUtil.replaceBlank. This check
	 * guards each list update, so late results do not cover the history.
	 */
	private boolean isEmptyEditText() {
		return TextUtils.isEmpty(StringUtil.replaceBlank(poiSearch.getText()
				.toString()));
	}

	private void init() {
		// Defaults of 30 and 120 apply when the extras are absent, so sLoc is never null in the
		// shown code.
		lat = getIntent().getDoubleExtra("lat", 30d);
		lng = getIntent().getDoubleExtra("lng", 120d);
		sLoc = new LatLng(lat, lng);

		// This activity receives suggestion results in onGetSuggestionResult.
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		mGeoCoder = GeoCoder.newInstance();
		myOnGetGeoCoderResultListener = new MyOnGetGeoCoderResultListener();
		mGeoCoder.setOnGetGeoCodeResultListener(myOnGetGeoCoderResultListener);

		dbManager = new BaiduMapDBManagerImpl(this);
		// 首先从数据库中查询缓存数据
		hisPois = BaiduMapDBService.getInstance().queryHisPoi(dbManager);

		mAdapter = new HosSearchAdapter(NaviDestSearchActivity.this);
		adapter = new HosSearchAdapter(NaviDestSearchActivity.this);

		city = SharedPerferenceUtils.getPreferenceValues("city");
	}

	private void findview() {
		naviDestHisSeaList = findViewById(R.id.naviDestHisSea);
		pushBack = findViewById(R.id.pushBack);
		poiSearch = findViewById(R.id.poiSearch);
		search = findViewById(R.id.search);
		// The search button stays hidden until text is typed, and the progress row until a search
		// is scheduled.
		search.setVisibility(View.INVISIBLE);
		hosSelPoi = findViewById(R.id.hosSelPoi);
		poiSearching = findViewById(R.id.poiSearching);
		poiSearching.setVisibility(View.INVISIBLE);
		// Inflated here but attached in bindListener only when history exists.
		clearHistoryFooter = InflateUtil.getView(this,
				R.layout.o_listview_his_search_clear);
	}

	private void showProgress() {
		poiSearching.setVisibility(View.VISIBLE);
	}

	private void cancelProgress() {
		poiSearching.setVisibility(View.INVISIBLE);
	}

	private void bindListener() {
		//判断是否有历史
		if (hisPois.size() > 0)
			naviDestHisSeaList.addFooterView(clearHistoryFooter);
		mAdapter.setHosInfo(hisPois);
		naviDestHisSeaList.setAdapter(mAdapter);
		
		poiSearch.setHint(R.string.hint_end);

		// 为listview注册条目点击监听器
		naviDestHisSeaList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {

				// ListView counts a footer after the adapter items, so position equal to getCount
				// is the footer: with 3 history items at positions 0 to 2, the footer is position
				// 3.
				if (position == mAdapter.getCount()) {
					// 删除历史记录
					BaiduMapDBService.getInstance().delete(dbManager);
					// Clears the database and the adapter. The tapped view v is the footer itself,
					// so removing it hides the clear row.
					mAdapter.clear();
					mAdapter.notifyDataSetChanged();
					// 去除脚部视图
					naviDestHisSeaList.removeFooterView(v);
				} else {

					PoiBean poi = (PoiBean) mAdapter.getItem(position);
					int type = poi.getType();
					int source = poi.getSource();
					// Type 1 entries query the places under an id, shown in the case 2 dialog;
					// type 2 entries navigate. Other types or sources do nothing.
					switch (type) {
					case 1:
						switch (source) {
						case 11:
							// 保存历史记录
							DBUtil.saveOrganTypePoi(dbManager, poi);
							// 查询该机构下的地点
							getPoisByOrganId(poi.getId());
							break;
						case 13:
							// Source 13 uses the entry's organId rather than its id and is not
							// saved again.
							getPoisByOrganId(poi.getOrganId());
							break;
						}
						break;
					case 2:
						setmPoiBean(poi);
						switch (source) {
						case 11:
							// 保存历史记录
							DBUtil.savePoi(dbManager, poi);
							launchNavigator(
									sLoc,
									new LatLng(poi.getLatitude(), poi.getLongitude()),
									poi.getName());
							break;
						case 12:
							// The entry must be stored in the listener before geocode is called,
							// since the callback reads it to navigate.
							myOnGetGeoCoderResultListener.setPoiBean(poi);
							mGeoCoder.geocode(new GeoCodeOption().city(city)
									.address(poi.getName()));
							break;
						case 13:
							// Source 13 entries already have coordinates and navigate without
							// being saved again.
							launchNavigator(
									sLoc,
									new LatLng(poi.getLatitude(), poi.getLongitude()),
									poi.getName());
							break;
						}
						break;
					}
				}
			}
		});

		// 触摸列表时收起软键盘
		naviDestHisSeaList.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the list, so it still scrolls and handles
				// clicks.
				SoftInputUtil.collapseSoftInputMethod(NaviDestSearchActivity.this,
						poiSearch);
				return false;
			}
		});

		// 搜索框内容发生变化
		poiSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// 如果为空，则显示历史记录
				if (s.length() <= 0) {
					cancelProgress();
					// A pending delayed search is cancelled, so it cannot fill the list after the
					// box is cleared.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					search.setVisibility(View.INVISIBLE);

					// History is read again, since picks made since onCreate may have added
					// entries.
					hisPois = BaiduMapDBService.getInstance().queryHisPoi(
							dbManager);
					if (hisPois.size() > 0) {
						clearHistoryFooter.setVisibility(View.VISIBLE);
						// The footer may only be hidden by case 1, so it is made visible and added
						// only when the list has none, which avoids a duplicate.
						if (naviDestHisSeaList.getFooterViewsCount() == 0)
							naviDestHisSeaList.addFooterView(clearHistoryFooter);
					}
					mAdapter.setHosInfo(hisPois);
					naviDestHisSeaList.setAdapter(mAdapter);

				} else {
					search.setVisibility(View.VISIBLE);
					// While a search task runs, keystrokes schedule nothing, so text typed in that
					// window is searched only after a later change.
					if (!executeResult) {
						if (!isEmptyEditText()) {
							showProgress();
							chronometer(s);
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Disabled until handler case 2 re-enables it, which keeps one button search at a
				// time.
				search.setEnabled(false);
				new Thread() {
					public void run() {
						super.run();
						List<PoiBean> stempPoiBeans = BHttpService
								.searchOrganAndPois(NaviDestSearchActivity.this,
										poiSearch.getText().toString());
						List<PoiBean> poiBeans = new ArrayList<PoiBean>();
						if (stempPoiBeans != null) {
							for(int i=0;i<stempPoiBeans.size();i++) {
								PoiBean poi = stempPoiBeans.get(i);
								// Type 1 entries are dropped from the button search. The rest are
								// marked source 11, so tapping them saves and navigates.
								if(poi.getType()!=1) {
									poi.setSource(11);
									poiBeans.add(poi);
								}
							}
						}
						actHandler.obtainMessage(2, poiBeans)
								.sendToTarget();
					}
				}.start();
			}
		});

		pushBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		hosSelPoi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(NaviDestSearchActivity.this,
						HosListActivity.class);
				i.putExtra("navi", true);
				// onActivityResult does not check this request code and acts on any RESULT_OK.
				startActivityForResult(i, 104);
			}
		});
	}

	private void getPoisByOrganId(final String organId) {
		new Thread() {
			public void run() {
				super.run();
				// The server call runs off the main thread, and its list is posted as is to case
				// 2.
				actHandler.obtainMessage(2,
						BHttpService.searchPoisByOrganId(
								NaviDestSearchActivity.this, organId))
						.sendToTarget();
			}
		}.start();
	}

	/**
	 * Debounces typing: each call cancels the pending task and schedules a new one 2000 ms later.
	 * Typing a at 0 s and b at 1 s gives one search for ab at 3 s.
	 */
	private void chronometer(final CharSequence s) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				mAdapter.setSearchValue(StringUtil.replaceBlank(s.toString()));
				executeResult = true;
				List<PoiBean> stempPoiBeans = BHttpService.searchOrganAndPois(
						NaviDestSearchActivity.this, s.toString());
				// 定义位置是为了区分地图数据与网络数据
				List<PoiBean> poiBeans = new ArrayList<PoiBean>();
				if (stempPoiBeans != null) {
					for (int i = 0; i < stempPoiBeans.size(); i++) {
						PoiBean poi = stempPoiBeans.get(i);
						// Each server entry is marked source 11, to tell it apart from suggestion
						// entries, which get source 12.
						poi.setSource(11);
						poiBeans.add(poi);
					}
				}
				// Posted before the suggestion request is sent, so the suggestionCode value it sets is
				// queued ahead of the suggestion callback.
				actHandler.obtainMessage(1, poiBeans).sendToTarget();
				try {
					mSuggestionSearch
							.requestSuggestion((new SuggestionSearchOption())
									.keyword(s.toString()).city(city));
				} catch (IllegalStateException e) {
					// The suggestion searcher is destroyed in onDestroy, but a task already running
					// then can still get here.
					Log.e("error", "searcher has been destroyed");
				}
				// Cleared right after the requests are sent, not when their results arrive.
				executeResult = false;
			}
		}, 2000);
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		// With no result, the progress row is hidden and nothing is posted.
		if (result == null || result.getAllSuggestions() == null) {
			cancelProgress();
			return;
		}
		List<PoiBean> suggestions = new ArrayList<PoiBean>();
		for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
			PoiBean poiBean = new PoiBean();
			// 过滤掉没有城市和区域信息的数据
			if (TextUtils.isEmpty(info.city) && TextUtils.isEmpty(info.district))
				continue;
			poiBean.setName(info.key);
			// The address joins city then district, with a null part treated as empty; city X with
			// no district gives X.
			poiBean.setAddress(new StringBuilder()
					.append(info.city == null ? "" : info.city)
					.append(info.district == null ? "" : info.district).toString());
			// Type 2 with source 12 makes a later tap geocode the name before navigating.
			poiBean.setType(2);
			poiBean.setSource(12);
			suggestions.add(poiBean);
		}
		// Results are posted with the message code held in suggestionCode. The keyword handler sets suggestionCode
		// to 3 when the server returned items, so suggestions are appended to the active buffer.
		// It sets suggestionCode to 4 when the server returned nothing, so suggestions replace the list
		// outright. Until the first keyword result arrives, suggestionCode is 0, which no handler case
		// matches.
		actHandler.obtainMessage(suggestionCode, suggestions).sendToTarget();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The place chosen in the picker screen is navigated to without being saved to history.
		if (resultCode == RESULT_OK) {
			PoiBean poi = (PoiBean) data.getSerializableExtra("poi");
			setmPoiBean(poi);
			launchNavigator(sLoc,
					new LatLng(poi.getLatitude(), poi.getLongitude()),
					poi.getName());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A pending search is cancelled. Destroying the searcher makes suggestion requests of a
		// task already running throw IllegalStateException, which the timer task catches.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Both Baidu searchers are released here; the timer is cancelled first, so no new delayed
		// search starts.
		mSuggestionSearch.destroy();
		mGeoCoder.destroy();
	}

	private void setmPoiBean(PoiBean mPoiBean) {
		this.mPoiBean = mPoiBean;
	}
}
