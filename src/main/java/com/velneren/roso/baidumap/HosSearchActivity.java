/*
 * Lets the user find a hospital or place by typing. An empty box shows saved history, and typed
 * text shows live results; the chosen place is handed back through
 * UIHelper.resultFormHosSearchActivity. Each keystroke restarts a two-second Timer. When it fires,
 * the timer thread fetches organ and point matches from BHttpService, posts them to actHandler as
 * code 1, and asks Baidu's SuggestionSearch for keyword suggestions, which come back as code 3 or
 * 4 to be merged or shown. A tapped row is routed by its type and source: hospital organs load
 * their child points through SearchPoisByOrganIdAsyncTask (handler code 2), public suggestions are
 * geocoded first, and hospital points return directly.
 */
package com.velneren.roso.baidumap;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.velneren.roso.BaseActivity;
import com.velneren.roso.R;
import com.velneren.roso.baidumap.adapter.HosSearchAdapter;
import com.velneren.roso.baidumap.async.SearchPoisByOrganIdAsyncTask;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.baidumap.db.BaiduMapDBManagerImpl;
import com.velneren.roso.baidumap.db.BaiduMapDBService;
import com.velneren.roso.baidumap.db.DBUtil;
import com.velneren.roso.baidumap.service.BHttpService;
import com.velneren.roso.utils.ActivityStack;
import com.velneren.roso.utils.DialogUtil;
import com.velneren.roso.utils.InflateUtil;
import com.velneren.roso.utils.SharedPerferenceUtils;
import com.velneren.roso.utils.SoftInputUtil;
import com.velneren.roso.utils.StringUtil;
import com.velneren.roso.utils.ToastUtil;
import com.velneren.roso.utils.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 医院搜索
 */
public class HosSearchActivity extends BaseActivity implements OnGetSuggestionResultListener {

	private ListView hosList;// 医院list展示
	private EditText poiSearch;// 输入框
	private ImageView search;// 搜索
	private RelativeLayout hosSelPoi;// 地图选点
	private RelativeLayout poiSearching;// loading动画
	
	private View clearHistoryFooter = null;
	private String city;// 当前城市
	/**
	 * Written by handler case 1 and read by onGetSuggestionResult to pick the message code for the
	 * suggestion list.
	 */
	private int suggestionCode;// 标记
	
	private PoiSearch mPoiSearch = null; // POI搜索
	private SuggestionSearch mSuggestionSearch = null; // suggestion 联动模糊查询
	
	private GeoCoder mGeoCoder = null;// geo distp
	
	/**
	 * One listener instance serves every geocode request; the list click sets the tapped PoiBean
	 * on it just before each request so the result can be attached to that bean.
	 */
	private MyOnGetGeoCoderResultListener myOnGetGeoCoderResultListener = new MyOnGetGeoCoderResultListener();// 对应MyOnGetGeoCoderResultListener.class

	/**
	 * Holds the type-2 entries from the latest timer round, filtered by setmPoiBeans;
	 * onGetPoiResult appends map points to them.
	 */
	private MyOnGetPoiSearchResultListener myOnGetPoiSearchResultListener = new MyOnGetPoiSearchResultListener();// 对应MyOnGetPoiSearchResultListener.class
	
	private Dialog mLoadingDialog = null;
	private HosSearchAdapter adapter = null;
	
	private BaiduMapDBManagerImpl dbManager = null;
	/**
	 * History points loaded from the local database; reloaded whenever the search box becomes
	 * empty.
	 */
	private List<PoiBean> hisPois = new ArrayList<PoiBean>();
	
	private List<PoiBean> mBuffer1 = new ArrayList<PoiBean>();
	private List<PoiBean> mBuffer2 = new ArrayList<PoiBean>();
	private boolean useBuffer1 = true;
	
	/**
	 * True while a timer task is between its start and the suggestion request; while true, text
	 * changes schedule no new round.
	 */
	private boolean executeResult = false;// 是否正在执行搜索
	/**
	 * Taken from the intent extra "back" (default false); chooses between back() and finishing
	 * with RESULT_CANCELED in both exit paths.
	 */
	private boolean back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.o_activity_hos_search);
		
		// Order matters: bindListener uses hisPois, adapter and clearHistoryFooter created in init
		// and the views found in findView.
		init();
		findView();
		bindListener();

	}
	
	/**
	 * 弹出loading动画
	 * @return void
	 */
	private void dialogShow(){
		// A new dialog is made on each call and mLoadingDialog keeps only the latest, so
		// dialogCancel closes that one.
		mLoadingDialog = DialogUtil.createLoadingDialog(this);
		mLoadingDialog.show();
	}
	
	/**
	 * 取消loading动画
	 * @return void
	 */
	private void dialogCancel(){
		// Does nothing when no dialog is showing, so result paths can call it whether or not they
		// opened one.
		if(mLoadingDialog != null && mLoadingDialog.isShowing()){
			mLoadingDialog.cancel();
			mLoadingDialog = null;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler actHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 1:// 模糊查询好医院
				
				// Typed text means the list no longer shows history, so the clear-history footer
				// is hidden.
				if(!isEmptyEditText()){
					if(clearHistoryFooter.getVisibility() == View.VISIBLE){
						clearHistoryFooter.setVisibility(View.GONE);
					}
				}
				
				@SuppressWarnings("unchecked")
				List<PoiBean> list = (List<PoiBean>) msg.obj;
				// The suggestionCode set here picks the message code onGetSuggestionResult uses: 3 merges
				// suggestions into the organ results held in a buffer, and 4 shows the suggestions
				// alone because no organ matched.
				if(list.size() > 0){
					suggestionCode = 3;
					// Two buffers alternate between searches. useBuffer1 records which one took this
					// round's organ list, so case 3 appends suggestions to that buffer and clears
					// the other.
					if(mBuffer1.size() == 0){// 缓冲池1为空
						useBuffer1 = true;
						mBuffer1.addAll(list);
					}else{
						useBuffer1 = false;
						mBuffer2.clear();// 缓冲池2换成本轮数据
						mBuffer2.addAll(list);
					}
					
					// The box may have been emptied during the delay and network call; then the
					// history list is left in place.
					if(!isEmptyEditText()){
						adapter.setHosInfo(list);
						hosList.setAdapter(adapter);
					}
					
				}else{
					suggestionCode = 4;
				}
				
				break;
			case 2:// 列表跳转
				dialogCancel();
				Bundle b = (Bundle) msg.obj;
				UIHelper.resultFormHosSearchActivity(HosSearchActivity.this, b);
				
				break;
			case 3:// 模糊查询
				@SuppressWarnings("unchecked")
				List<PoiBean> suggestions = (List<PoiBean>) msg.obj;
				
				// With useBuffer1 the suggestions are always appended to mBuffer1. In the mBuffer2
				// branch they are shown only while mBuffer2 holds data.
				if(useBuffer1){// 缓冲池一
					if(mBuffer2.size() == 0){// 缓冲池二没有数据
						
						mBuffer1.addAll(suggestions);
						
						if(!isEmptyEditText()){
							adapter.setHosInfo(mBuffer1);
							hosList.setAdapter(adapter);
						}
						
					}else{
						if(mBuffer2.size() > 0){// 缓冲池二有数据
							mBuffer2.clear();// 清空数据
							
							mBuffer1.addAll(suggestions);
							
							if(!isEmptyEditText()){
								adapter.setHosInfo(mBuffer1);
								hosList.setAdapter(adapter);
							}
						}
					}

					
				}else{
					if(mBuffer2.size() > 0){
						mBuffer1.clear();
						
						mBuffer2.addAll(suggestions);
						
						if(!isEmptyEditText()){
							adapter.setHosInfo(mBuffer2);
							hosList.setAdapter(adapter);
						}
					}
				}
				
				// Ends the round by hiding the inline spinner that the text watcher showed.
				cancelProgress();
				break;
			// No organ matched in this round, so the list shows just the suggestion list from
			// msg.obj.
			case 4:
				if(!isEmptyEditText()){
					adapter.setHosInfo((List<PoiBean>) msg.obj);
					hosList.setAdapter(adapter);
				}
				cancelProgress();
				
				break;
			default:
				break;
			}
			
		}
		
	};

	private Timer timer = null;// 模糊查询
	
	/**
	 * 判断输入框中是否空
	 * @return boolean
	 */
	private boolean isEmptyEditText(){
		// Called before each list update so that results arriving after the box was cleared do not
		// replace the history list.
		return TextUtils.isEmpty(StringUtil.replaceBlank(poiSearch.getText().toString()));
	}
	
	private void init(){
		// Registers this activity with ActivityStack; onDestroy removes it, so the two calls stay
		// paired.
		ActivityStack.getInstance().addSearchAct(this);
		// The stored city scopes both suggestion and geocode requests.
		city = SharedPerferenceUtils.getPreferenceValues("city");
		
		dbManager = new BaiduMapDBManagerImpl(this);
		hisPois = BaiduMapDBService.getInstance().queryHisPoi(dbManager);
		
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(myOnGetPoiSearchResultListener);
		// 获得联动模糊查询实例
		mSuggestionSearch = SuggestionSearch.newInstance();
		// 设置联动模糊查询结果监听者
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(myOnGetGeoCoderResultListener);
		
		adapter = new HosSearchAdapter(this);
		
		// Inflated once and reused; it is attached to the list only in bindListener or by the text
		// watcher.
		clearHistoryFooter = InflateUtil.getView(this, R.layout.o_listview_his_search_clear);
	}

	private void findView(){
		hosList = this.findViewById(R.id.hosList);
		poiSearch = this.findViewById(R.id.poiSearch);
		search = this.findViewById(R.id.search);
		hosSelPoi = this.findViewById(R.id.hosSelPoi);
		poiSearching = this.findViewById(R.id.poiSearching);
		// INVISIBLE keeps the spinner's layout space, so showing it later does not shift other
		// views.
		poiSearching.setVisibility(View.INVISIBLE);
	}
	
	private void showProgress(){// 显示progressbar动画
		poiSearching.setVisibility(View.VISIBLE);
	}
	
	private void cancelProgress(){//  关闭progressbar动画
		poiSearching.setVisibility(View.INVISIBLE);
	}
	
	private void bindListener(){
		
		// The footer is the "clear history" row. It is added only when history exists, here
		// before the adapter is set, or when the emptied box brings history back.
		if(hisPois.size() > 0){
			hosList.addFooterView(clearHistoryFooter);
		}
		
		adapter.setHosInfo(hisPois);
		hosList.setAdapter(adapter);
		
		// The text is set before the TextWatcher below is added, so a prefilled name starts no
		// search round until edited. selectAll lets the first keystroke replace it.
		String hosName = getIntent().getStringExtra("hosName");
		back = getIntent().getBooleanExtra("back", false);
		if(!TextUtils.isEmpty(hosName)){
			poiSearch.setText(hosName);
			poiSearch.setSelection(hosName.length());
			poiSearch.selectAll();
		}else{
			search.setVisibility(View.INVISIBLE);
		}
		
		hosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The footer sits at position getCount(), one past the last adapter row, so a tap
				// there clears history instead of reading an item.
				if(position == adapter.getCount()){// 清除历史记录

					// Deletes the saved history, empties the adapter and hides the tapped footer
					// row.
					BaiduMapDBService.getInstance().delete(dbManager);
					
					adapter.clear();
					hosList.setAdapter(adapter);
					
					view.setVisibility(View.GONE);
					
				}else{
					PoiBean poi = (PoiBean) adapter.getItem(position);
					int type = poi.getType();
					int source = poi.getSource();

					// Type 1 marks an organ and type 2 a point. Source 11 is set on BHttpService
					// results and 12 on suggestions built in onGetSuggestionResult. Any other
					// combination does nothing.
					switch (type) {
					case 1:// 机构
						
						switch (source) {
						case 11:// 医院
							// Only a hospital organ is saved to history before its points load; a
							// sub-organ loads through its parent organId.
							DBUtil.saveOrganTypePoi(dbManager, poi);
							getPoisByOrganId(poi.getName(), poi.getId());
							
							break;
						case 13:// 子机构
							getPoisByOrganId(poi.getName(), poi.getOrganId());
							
							break;

						default:
							break;
						}
						break;
						
					case 2:// poi
						
						switch (source) {
						case 11:// 医院poi
							
							DBUtil.savePoi(dbManager, poi);
							UIHelper.resultFormHosSearchActivity(HosSearchActivity.this, poi);
							
							break;
						case 12://  公共模糊查询poi
							
							// A suggestion has a name and text address but no coordinates, so it
							// is geocoded by name within city. MyOnGetGeoCoderResultListener fills
							// in the location, saves the point and returns it.
							dialogShow();
							myOnGetGeoCoderResultListener.setPoiBean(poi);
							mGeoCoder.geocode(new GeoCodeOption().city(city).address(poi.getName()));
							
							break;
						case 13:// 医院poi
							
							UIHelper.resultFormHosSearchActivity(HosSearchActivity.this, poi);
							
							break;

						default:
							break;
						}
						break;

					default:
						break;
					}
				}
				
			}
		});
		
		hosList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false so scrolling and item clicks still work; the touch only hides the
				// keyboard.
				SoftInputUtil.collapseSoftInputMethod(HosSearchActivity.this, poiSearch);
				return false;
			}
		});
		
		poiSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Empty text stops any pending timer and shows history again. The footer count
				// check covers the case where no history existed at start, so the footer was never
				// added.
				if(s.length() <= 0){
					cancelProgress();
					
					if(timer != null){
						timer.cancel();
						timer = null;
					}
					
					search.setVisibility(View.INVISIBLE);
					
					hisPois = BaiduMapDBService.getInstance().queryHisPoi(dbManager);
					if(hisPois.size() > 0){
						clearHistoryFooter.setVisibility(View.VISIBLE);
						if(hosList.getFooterViewsCount() == 0){
							hosList.addFooterView(clearHistoryFooter);
						}
					}
					
					adapter.setSearchValue("");
					adapter.setHosInfo(hisPois);
					hosList.setAdapter(adapter);
				}else{
					search.setVisibility(View.VISIBLE);
					
					// While a timer task is busy, new keystrokes schedule nothing, so text typed
					// then is searched only after a later change.
					if(!executeResult){// 上没执行结束，不进行下次搜索
						
						if(!isEmptyEditText()){
							showProgress();
							// chronometer cancels the previous timer, so only text left unchanged
							// for two seconds triggers a search.
							chronometer(s);
						}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// The button stays disabled until onPostExecute, so one tap runs one request at a
				// time.
				search.setEnabled(false);
				
				new AsyncTask<String, Void, List<PoiBean>>() {

					@Override
					protected List<PoiBean> doInBackground(String... params) {
						return BHttpService.searchOrganAndPois(HosSearchActivity.this, params[0]);
					}
					
					@Override
					protected void onPostExecute(List<PoiBean> result) {
						super.onPostExecute(result);
						
						search.setEnabled(true);
						
						// A separate adapter for the dialog leaves the main list and its buffers
						// unchanged.
						final HosSearchAdapter hsa = new HosSearchAdapter(HosSearchActivity.this);
						List<PoiBean> poiBeans = new ArrayList<PoiBean>();
						if(result != null){
							for (int i = 0; i < result.size(); i++) {
								PoiBean poi = result.get(i);
								// Tagged with source 11 as in the timer path, so these rows match
								// the list's hospital cases.
								poi.setSource(11);
								poiBeans.add(poi);
							}
						}
						
						if(poiBeans.size() == 0){
							ToastUtil.showLong(HosSearchActivity.this, R.string.no_content);
						}else{
							AlertDialog.Builder builder = new AlertDialog.Builder(HosSearchActivity.this);
							View v = LayoutInflater.from(HosSearchActivity.this).inflate(R.layout.o_dialog_navi_poi_list, null);
							ListView nlist = v.findViewById(R.id.nlist);
							hsa.setHosInfo(poiBeans);
							nlist.setAdapter(hsa);
							builder.setView(v);
							AlertDialog ad = builder.create();
							ad.show();
							
							nlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3) {
									
									PoiBean poi = (PoiBean) hsa.getItem(position);
									// In the dialog, an organ loads its points; any other entry is
									// saved to history and returned at once.
									if(poi.getType() == 1){
										getPoisByOrganId(poi.getName(), poi.getId());
									}else{
										DBUtil.savePoi(dbManager, poi);
										UIHelper.resultFormHosSearchActivity(HosSearchActivity.this, poi);
									}
								}
							});
							
						}
					}
				}.execute(poiSearch.getText().toString());
				
			}
		});
		
		hosSelPoi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.goHosListActivity(HosSearchActivity.this, true);
			}
		});
		
		this.findViewById(R.id.pushBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same exit rule as the hardware back key in onKeyDown.
				if(back){
					back();
				}else{
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		});
		
	}
	
	/**
	 * 根据机构id获取机构下的poi
	 * @param orgId
	 * @return void
	 */
	private void getPoisByOrganId(final String name, final String orgId){
		// The loading dialog opened in onPreExecute is closed either here on an empty result or by
		// handler case 2.
		new SearchPoisByOrganIdAsyncTask(HosSearchActivity.this){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialogShow();
			}
			
			@Override
			protected void onPostExecute(List<PoiBean> result) {
				super.onPostExecute(result);
				
				// Only a non-null empty list shows the toast; a null result is still passed on in
				// the bundle.
				if(result != null && result.size() == 0){
					// 没有机构点,可以当作新点处理
					dialogCancel();
					Toast.makeText(HosSearchActivity.this, "入住中敬请期待...", Toast.LENGTH_LONG).show();
				}else{
					// Sent as code 2 so closing the dialog and returning the "name" and "pois"
					// bundle happen on one path.
					Message msg = actHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString("name", name);
					bundle.putSerializable("pois", (Serializable)result);
					msg.obj = bundle;
					msg.what = 2;
					msg.sendToTarget();
				}
				
			}
			
		}.execute(orgId);
	}
	
	/**
	 * 模糊查询倒计时(2s联网一次)
	 * @return void
	 */
	private void chronometer(final CharSequence s){
		// Debounce: typing "abc" quickly cancels the timers for "a" and "ab", so only "abc" is
		// searched, 2000 ms after the last key.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		
		timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				
				// Runs on the Timer thread, not the main thread; views are updated only through
				// actHandler messages.
				adapter.setSearchValue(StringUtil.replaceBlank(s.toString()));
				
				executeResult = true;// 开始执行
				
				// A blocking network call using the text captured at the keystroke, not the box's
				// current text.
				List<PoiBean> stempPoiBeans = BHttpService.searchOrganAndPois(HosSearchActivity.this, s.toString());
				List<PoiBean> poiBeans = new ArrayList<PoiBean>();
				if(stempPoiBeans != null){
					for (int i = 0; i < stempPoiBeans.size(); i++) {
						PoiBean poi = stempPoiBeans.get(i);
						// 标记poi来源是机构点
						poi.setSource(11);
						poiBeans.add(poi);
					}
					
					// Runs only for a non-null result; setmPoiBeans keeps just the type-2 entries.
					myOnGetPoiSearchResultListener.setmPoiBeans(poiBeans);
				}
				// The organ results are queued before the suggestion request is made, so case 1
				// normally sets suggestionCode before the suggestion result is routed.
				actHandler.obtainMessage(1, poiBeans).sendToTarget();
				
				
				try{
					// The searcher may already be destroyed by onDestroy, in which case the call
					// throws IllegalStateException and only a log line is written.
					mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
			          .keyword(s.toString()).city(city));
				}catch(IllegalStateException ise){
					Log.e("error", "searcher has been destroyed");
				}
				
				// Cleared as soon as the suggestion request is issued, not when its result
				// arrives.
				executeResult = false;// 执行结束
			}
		}, 2000);
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		
		// A null result or suggestion list ends the round with a toast and hides the spinner.
		if ((result == null) || (result.getAllSuggestions() == null)) {
			ToastUtil.showLong(this, "抱歉，未能找到结果,请重新输入");
			cancelProgress();
			return;
		}
		
		List<PoiBean> suggestions = new ArrayList<PoiBean>();
		
		for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
			
			PoiBean poiBean = new PoiBean();
			
			// 名字
			if(!TextUtils.isEmpty(info.city) || !TextUtils.isEmpty(info.district)){
				poiBean.setName(info.key);
				poiBean.setAddress(info.city + info.district);
				poiBean.setType(2);
				poiBean.setSource(12);
				suggestions.add(poiBean);
			}
			
		}
		
		// suggestionCode is 3 or 4, set by case 1 of the same round. Before any round has run it is 0,
		// which the handler ignores.
		actHandler.obtainMessage(suggestionCode, suggestions).sendToTarget();
	}
	
	// 监听返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the on-screen back button and consumed by returning false; other
		// keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(back){
				back();
			}else{
				setResult(RESULT_CANCELED);
				finish();
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
		return false;
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// data is read only on RESULT_OK; its "poi" extra is returned unchanged.
		if(resultCode == RESULT_OK){
			PoiBean poi = (PoiBean) data.getSerializableExtra("poi");
			UIHelper.resultFormHosSearchActivity(HosSearchActivity.this, poi);
		}
		
	}
	
	/**
	 * Completes a suggestion tap. The loading dialog always closes; on success the remembered
	 * PoiBean gets the found coordinates, is saved to history and returned, and on failure a toast
	 * asks for a fuller address.
	 */
	class MyOnGetGeoCoderResultListener implements OnGetGeoCoderResultListener{

		private PoiBean poiBean;
		
		public MyOnGetGeoCoderResultListener() {
			super();
		}

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			dialogCancel();
			
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				ToastUtil.showLong(HosSearchActivity.this, "抱歉，未能找到结果,请输入详细地址");
				return;
			}else{
				
				// Without a remembered bean a successful geocode returns nothing.
				if(poiBean != null){
					poiBean.setLatitude(result.getLocation().latitude);
					poiBean.setLongitude(result.getLocation().longitude);
					DBUtil.savePoi(dbManager, poiBean);
					
					UIHelper.resultFormHosSearchActivity(HosSearchActivity.this, poiBean);
				}

			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
			
		}

		public PoiBean getPoiBean() {
			return poiBean;
		}

		public void setPoiBean(PoiBean poiBean) {
			this.poiBean = poiBean;
		}
		
		
	}// end

	/**
	 * Holds point results from the latest timer round and, when a Baidu POI result arrives, adds
	 * map points to them and returns the list with the current search text.
	 */
	class MyOnGetPoiSearchResultListener implements OnGetPoiSearchResultListener{
	
		private List<PoiBean> mPoiBeans;

		public MyOnGetPoiSearchResultListener() {
			super();
			mPoiBeans = new ArrayList<PoiBean>();
		}

		public List<PoiBean> getmPoiBeans() {
			return mPoiBeans;
		}

		/**
		 * Copies only type-2 entries into a new list; e.g. three organs and two points leave two
		 * points.
		 */
		public void setmPoiBeans(List<PoiBean> mPoiBeans) {
			List<PoiBean> stempPoiBeans = new ArrayList<PoiBean>();
			for (PoiBean pb : mPoiBeans) {
				if(pb.getType() == 2){
					stempPoiBeans.add(pb);
				}
			}
			this.mPoiBeans = stempPoiBeans;
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult arg0) {
			
		}

		@Override
		public void onGetPoiResult(PoiResult result) {
			// Not-found shows a toast; any other error besides NO_ERROR returns silently.
			if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				Toast.makeText(HosSearchActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				
				List<PoiInfo> poiInfos = result.getAllPoi();
				for (PoiInfo poiInfo : poiInfos) {
					
					// 最多保留10条
					if(mPoiBeans.size() >= 10){
						break;
					}
					
					PoiBean p = new PoiBean();
					p.setName(poiInfo.name);
					p.setAddress(poiInfo.address);
					p.setLatitude(poiInfo.location.latitude);
					p.setLongitude(poiInfo.location.longitude);
					
					mPoiBeans.add(p);
				}
				// 跳转地图
				UIHelper.resultFormHosSearchActivity(HosSearchActivity.this, poiSearch.getText().toString(), mPoiBeans);
			}
		}
		
	}// end
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in init.
		ActivityStack.getInstance().removeSearchAct(this);
		// A pending timer is cancelled and the search instances are released here; a timer task
		// already running meets a destroyed searcher in the catch above.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		mPoiSearch.destroy();
		// 释放模糊查询检索实例
		mSuggestionSearch.destroy();
		mGeoCoder.destroy();
		// The superclass call comes last, after this activity's timer and searchers are released.
		super.onDestroy();
	}
	
}
