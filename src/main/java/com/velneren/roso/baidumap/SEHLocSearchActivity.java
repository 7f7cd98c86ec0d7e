/*
 * Lets the user pick a start or end location and returns it to the caller as a PoiBean in the
 * "poi" extra with RESULT_OK. On open the list shows history read from the local database. Typing
 * starts a two-second Timer whose task queries the app server and then Baidu suggestions, and both
 * results reach the UI thread through actHandler, which merges them using suggestionCode and two
 * alternating buffers. A tapped item is returned according to its source: server items directly,
 * and suggestion items after a GeoCoder lookup fills in coordinates, with both saved to history
 * first. Other exits are the my-location button, the hospital list screen and the back button.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import com.velneren.roso.BaseActivity;
import com.velneren.roso.MapConstant;
import com.velneren.roso.R;
import com.velneren.roso.baidumap.adapter.HosSearchAdapter;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.baidumap.db.BaiduMapDBManagerImpl;
import com.velneren.roso.baidumap.db.BaiduMapDBService;
import com.velneren.roso.baidumap.db.DBUtil;
import com.velneren.roso.baidumap.service.BHttpService;
import com.velneren.roso.utils.DialogUtil;
import com.velneren.roso.utils.InflateUtil;
import com.velneren.roso.utils.SharedPerferenceUtils;
import com.velneren.roso.utils.SoftInputUtil;
import com.velneren.roso.utils.StringUtil;
import com.velneren.roso.utils.ToastUtil;
import com.velneren.roso.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择起点 、终点界面
 */
public class SEHLocSearchActivity extends BaseActivity implements OnGetSuggestionResultListener {
    private ImageView search = null;
    private EditText poiSearch = null;
    private ListView sehLocList = null;
    private ImageView pushBack = null;
    private RelativeLayout poiSearching = null;
    private RelativeLayout myLoc = null;
    private RelativeLayout selHos = null;

    private HosSearchAdapter adapter = null;

    /**
     * Both searchers are created in init and destroyed in onDestroy. Their results arrive
     * asynchronously through this activity and myOnGetGeoCoderResultListener.
     */
    private SuggestionSearch mSuggestionSearch = null;
    private GeoCoder mGeoCoder = null;

    /**
     * Kept as a field so the list click handler can hand it the tapped PoiBean before starting a
     * geocode.
     */
    private MyOnGetGeoCoderResultListener myOnGetGeoCoderResultListener;

    /**
     * Read from the "location" extra and 0 when absent. With 0 neither switch case matches, so no
     * hint is set and myLoc finishes without setting a result code.
     */
    private int locationMode;

    private BaiduMapDBManagerImpl dbManager = null;

    /**
     * Replaced with a fresh database query each time the search text is cleared, so the history
     * shown reflects items saved during this screen.
     */
    private List<PoiBean> hisPois = new ArrayList<PoiBean>();

    private Dialog mLoadingDialog = null;

    private String locName;//显示定位的地址名称

    private View clearHistoryFooter;

    private int suggestionCode;

    /**
     * Read once from shared preferences and used both as the geocode city and as the suggestion
     * search city.
     */
    private String city;

    /**
     * Hold the server results of a search plus the suggestions appended to them; actHandler
     * decides which one is filled and shown.
     */
    private List<PoiBean> mBuffer1 = new ArrayList<PoiBean>();
    private List<PoiBean> mBuffer2 = new ArrayList<PoiBean>();

    private boolean useBuffer1 = true;

    /**
     * Set true while a Timer task is running and false when it ends. While it is true, text
     * changes do not schedule a new search.
     */
    private boolean executeResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first because bindListener uses the adapter, hisPois and locationMode it
        // sets up, and findView must run before bindListener attaches listeners to the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_activity_seh_search);
        init();
        findView();
        bindListener();
    }

    private void init() {
        Intent intent = getIntent();
        locationMode = intent.getIntExtra("location", 0);
        locName = intent.getStringExtra("locName");
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        mGeoCoder = GeoCoder.newInstance();
        myOnGetGeoCoderResultListener = new MyOnGetGeoCoderResultListener();
        mGeoCoder.setOnGetGeoCodeResultListener(myOnGetGeoCoderResultListener);
        dbManager = new BaiduMapDBManagerImpl(this);
        // History is loaded once here; rows of type 1 are filtered out later before display.
        hisPois = BaiduMapDBService.getInstance().queryHisPoi(dbManager);
        adapter = new HosSearchAdapter(getApplicationContext());
        city = SharedPerferenceUtils.getPreferenceValues("city");
    }

    private void findView() {
        search = findViewById(R.id.search);
        poiSearch = findViewById(R.id.poiSearch);
        sehLocList = findViewById(R.id.sehLocList);
        pushBack = findViewById(R.id.pushBack);
        myLoc = findViewById(R.id.myLoc);
        selHos = findViewById(R.id.selHos);
        poiSearching = findViewById(R.id.poiSearching);
        // The searching indicator stays hidden until a non-empty query is scheduled.
        poiSearching.setVisibility(View.INVISIBLE);
        // Inflated once and reused, so the same view can be removed and added back to the list.
        clearHistoryFooter = InflateUtil.getView(this, R.layout.o_listview_his_search_clear);
    }

    private void showProgress() {
        poiSearching.setVisibility(View.VISIBLE);
    }

    private void cancelProgress() {
        poiSearching.setVisibility(View.INVISIBLE);
    }

    private void bindListener() {
        // Only history rows whose type is not 1 are shown; the same filter is applied to every
        // list this screen displays.
        List<PoiBean> stempHisPois = new ArrayList<PoiBean>();
        for (int i = 0; i < hisPois.size(); i++) {
            if (hisPois.get(i).getType() != 1) {
                stempHisPois.add(hisPois.get(i));
            }
        }
        // The footer that clears history is added only when there is visible history. Later the
        // text watcher shows it again, adding it if it is not attached.
        if (stempHisPois.size() > 0) {
            sehLocList.addFooterView(clearHistoryFooter);
        }
        adapter.setHosInfo(stempHisPois);
        sehLocList.setAdapter(adapter);

        // locationMode is the request mode passed as the "location" extra. 11 picks the start point and
        // 12 the end point. It sets the hint here and the result code sent back by myLoc.
        switch (locationMode) {
            case MapConstant.STARTLOC:
                if (TextUtils.isEmpty(locName)) {
                    // With no preset name the search button is hidden until the user types
                    // something.
                    search.setVisibility(View.INVISIBLE);
                    poiSearch.setHint(R.string.hint_start);
                } else {
                    // The text watcher is added later in this method, so setting the preset name
                    // here does not start a search.
                    poiSearch.setText(locName);
                    poiSearch.setSelection(locName.length());
                }
                break;
            case MapConstant.ENDLOC:
                if (TextUtils.isEmpty(locName)) {
                    search.setVisibility(View.INVISIBLE);
                    poiSearch.setHint(R.string.hint_end);
                } else {
                    poiSearch.setText(locName);
                    poiSearch.setSelection(locName.length());
                }
                break;
            default:
                break;
        }

        // Selecting all text means the first keystroke replaces the preset name.
        poiSearch.selectAll();

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until onPostExecute, so repeated taps cannot start overlapping
                // searches.
                search.setEnabled(false);

                new AsyncTask<String, Void, List<PoiBean>>() {
                    @Override
                    protected List<PoiBean> doInBackground(String... params) {
                        // Runs off the UI thread; params[0] is the text captured when the button
                        // was tapped.
                        return BHttpService.searchOrganAndPois(SEHLocSearchActivity.this, params[0]);
                    }

                    @Override
                    protected void onPostExecute(List<PoiBean> result) {
                        super.onPostExecute(result);
                        search.setEnabled(true);
                        // A separate adapter backs the dialog list, so the main list and its
                        // contents are left untouched.
                        final HosSearchAdapter hsa = new HosSearchAdapter(SEHLocSearchActivity.this);
                        List<PoiBean> poiBeans = new ArrayList<PoiBean>();
                        if (result != null) {
                            for (int i = 0; i < result.size(); i++) {
                                PoiBean poi = result.get(i);
                                if (poi.getType() != 1) {
                                    // Source 11 marks a server result, which is returned directly
                                    // when tapped.
                                    poi.setSource(11);
                                    poiBeans.add(poi);
                                }
                            }
                        }
                        // A null or fully filtered result leaves poiBeans empty, so the user gets
                        // a toast and no dialog.
                        if (poiBeans.size() == 0) {
                            ToastUtil.showLong(SEHLocSearchActivity.this, R.string.no_content);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SEHLocSearchActivity.this);
                            View v = LayoutInflater.from(SEHLocSearchActivity.this).inflate(R.layout.o_dialog_navi_poi_list, null);
                            ListView nlist = v.findViewById(R.id.nlist);
                            hsa.setHosInfo(poiBeans);
                            nlist.setAdapter(hsa);
                            builder.setView(v);
                            AlertDialog ad = builder.create();
                            ad.show();
                            nlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    PoiBean poi = (PoiBean) hsa.getItem(position);
                                    // The picked item is saved to history before being returned to
                                    // the caller.
                                    DBUtil.savePoi(dbManager, poi);
                                    UIHelper.resultFormSEHLocSearchActivity(SEHLocSearchActivity.this, poi);
                                }
                            });
                        }
                    }
                }.execute(new String[]{poiSearch.getText().toString()});
            }
        });

        poiSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text restores the history view and stops any search not yet
                // started.
                if (s.length() <= 0) {
                    cancelProgress();
                    // Cancelling the Timer drops a pending task; a task already running still
                    // finishes and posts its messages.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    search.setVisibility(View.INVISIBLE);
                    // Re-queried rather than reused, so items saved during this screen appear in
                    // the history list.
                    hisPois = BaiduMapDBService.getInstance().queryHisPoi(dbManager);
                    List<PoiBean> stempHisPois = new ArrayList<PoiBean>();
                    for (int i = 0; i < hisPois.size(); i++) {
                        if (hisPois.get(i).getType() != 1) {
                            stempHisPois.add(hisPois.get(i));
                        }
                    }
                    if (stempHisPois.size() > 0) {
                        // Made visible again, and added if bindListener found no history.
                        clearHistoryFooter.setVisibility(View.VISIBLE);
                        if (sehLocList.getFooterViewsCount() == 0) {
                            sehLocList.addFooterView(clearHistoryFooter);
                        }
                    }
                    // Resets the search value handed to the adapter so history rows are not shown
                    // against the old query.
                    adapter.setSearchValue("");
                    adapter.setHosInfo(stempHisPois);
                    sehLocList.setAdapter(adapter);
                } else {
                    search.setVisibility(View.VISIBLE);
                    // Text that is empty after StringUtil.replaceBlank, or a search still running,
                    // does not schedule a new one.
                    if (!executeResult && !isEmptyEditText()) {
                        showProgress();
                        chronometer(s);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sehLocList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The footer sits after all adapter rows, so its position equals the adapter
                // count. With three history rows, positions 0 to 2 are items and 3 is the clear
                // footer.
                if (position == adapter.getCount()) {
                    BaiduMapDBService.getInstance().delete(dbManager);
                    // v is the clicked footer view, so this detaches the same clearHistoryFooter
                    // that the text watcher can add back.
                    sehLocList.removeFooterView(v);
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    PoiBean poi = (PoiBean) adapter.getItem(position);
                    int source = poi.getSource();
                    // The source set when a PoiBean was built decides how much work is needed
                    // before returning it.
                    switch (source) {
                        case 11://数据来源于服务器搜索
                            DBUtil.savePoi(dbManager, poi);
                            UIHelper.resultFormSEHLocSearchActivity(SEHLocSearchActivity.this, poi);
                            break;
                        case 12://数据来源于百度地图
                            // The loading dialog stays up until the geocode callback dismisses it.
                            dialogShow();
                            myOnGetGeoCoderResultListener.setPoiBean(poi);
                            // The suggestion has a name but no coordinates; the GeoCoder callback
                            // fills them in, saves the item and finishes.
                            mGeoCoder.geocode(new GeoCodeOption().city(city).address(poi.getName()));
                            break;
                        case 13:
                            UIHelper.resultFormSEHLocSearchActivity(SEHLocSearchActivity.this, poi);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        sehLocList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on any touch of the list. Returning false lets the list still
                // scroll and handle clicks.
                SoftInputUtil.collapseSoftInputMethod(SEHLocSearchActivity.this, poiSearch);
                return false;
            }
        });

        myLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code equals the mode, so the caller can tell which endpoint should
                // use the current location.
                switch (locationMode) {
                    case MapConstant.STARTLOC:
                        setResult(MapConstant.STARTLOC);
                        break;
                    case MapConstant.ENDLOC:
                        setResult(MapConstant.ENDLOC);
                        break;
                    default:
                        break;
                }
                finish();
            }
        });

        selHos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen hospital comes back through onActivityResult.
                UIHelper.goHosListActivity(SEHLocSearchActivity.this, true);
            }
        });

        pushBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }

    private boolean isEmptyEditText() {
        // Whitespace-only input counts as empty, so it neither triggers a search nor replaces the
        // history list.
        return TextUtils.isEmpty(StringUtil.replaceBlank(poiSearch.getText().toString()));
    }

    /**
     * 弹出加载框
     */
    private void dialogShow() {
        // A new dialog is created on each call and replaces the stored reference.
        mLoadingDialog = DialogUtil.createLoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * 关闭加载框
     */
    private void dialogCancel() {
        // Guarded so a second call, or a call after the dialog was closed, does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    /**
     * Only one search is scheduled at a time; each call to chronometer replaces it.
     */
    private Timer timer = null;

    /**
     * Debounces typing: each call cancels the previous pending task and schedules a new one 2000
     * ms later. If "a" and then "ab" are typed within two seconds, only "ab" is searched, two
     * seconds after the last keystroke.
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
                // Runs on the Timer thread, not the UI thread, so results are posted to actHandler
                // rather than shown here.
                adapter.setSearchValue(StringUtil.replaceBlank(s.toString()));
                executeResult = true;

                // A blocking server call made on the Timer thread.
                List<PoiBean> stempPoiBeans = BHttpService.searchOrganAndPois(SEHLocSearchActivity.this, s.toString());
                List<PoiBean> poiBeans = new ArrayList<PoiBean>();
                if (stempPoiBeans != null) {
                    for (int i = 0; i < stempPoiBeans.size(); i++) {
                        PoiBean poi = stempPoiBeans.get(i);
                        if (poi.getType() != 1) {
                            poi.setSource(11);
                            poiBeans.add(poi);
                        }
                    }
                }
                // Server results go to the UI thread with what=1. The suggestion callback that
                // follows is sent with the code that handler case sets in suggestionCode, so case 1 must
                // be handled before the suggestion result arrives for the two to be merged.
                actHandler.obtainMessage(1, poiBeans).sendToTarget();
                try {
                    // Starts the Baidu suggestion search; its result arrives in
                    // onGetSuggestionResult.
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(s.toString()).city(city));
                } catch (IllegalStateException e) {
                    Log.e("error", "searcher has been destroyed");
                }
                // Cleared only after both requests have been issued, so typing during the task
                // starts no further search.
                executeResult = false;
            }
        }, 2000);
    }

    @SuppressLint("HandlerLeak")
    private Handler actHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The clear-history footer is hidden while search results are shown and is made
                // visible again when the text is cleared.
                if (!isEmptyEditText() && clearHistoryFooter.getVisibility() == View.VISIBLE) {
                    clearHistoryFooter.setVisibility(View.GONE);
                }
                List<PoiBean> list = (List<PoiBean>) msg.obj;
                if (list.size() > 0) {
                    // suggestionCode picks the message code for the next suggestion result. 2 merges the
                    // suggestions into the server list held in a buffer. 3 shows the suggestions
                    // alone because the server returned nothing. It is 0 until the first server
                    // reply, and no case handles code 0.
                    suggestionCode = 2;
                    // Two buffers alternate between searches. The first non-empty server result
                    // fills mBuffer1. If mBuffer1 is still occupied, mBuffer2 takes it in place of
                    // what it held, and useBuffer1 records which one the next suggestion result should
                    // append to.
                    if (mBuffer1.size() == 0) {
                        useBuffer1 = true;
                        mBuffer1.addAll(list);
                    } else {
                        useBuffer1 = false;
                        mBuffer2.clear();
                        mBuffer2.addAll(list);
                    }
                    // If the user cleared the text while the search ran, the history list already
                    // shown is left in place.
                    if (!isEmptyEditText()) {
                        adapter.setHosInfo(list);
                        sehLocList.setAdapter(adapter);
                    }
                } else {
                    suggestionCode = 3;
                }
            } else if (msg.what == 2) {
                // Trace: server 3 items go into mBuffer1 and 5 suggestions make 8 shown. The next
                // server reply of 2 goes into mBuffer2 with useBuffer1 false; 4 suggestions clear
                // mBuffer1 and show 6 from mBuffer2. The next reply of 1 finds mBuffer1 empty, so
                // it fills mBuffer1 again.
                List<PoiBean> poiBeans = (List<PoiBean>) msg.obj;
                if (useBuffer1) {
                    if (mBuffer2.size() == 0) {
                        mBuffer1.addAll(poiBeans);
                        if (!isEmptyEditText()) {
                            adapter.setHosInfo(mBuffer1);
                            sehLocList.setAdapter(adapter);
                        }
                    } else if (mBuffer2.size() > 0) {
                        // Emptied so the next server reply is written into mBuffer2 again, keeping
                        // the two buffers alternating.
                        mBuffer2.clear();
                        mBuffer1.addAll(poiBeans);
                        if (!isEmptyEditText()) {
                            adapter.setHosInfo(mBuffer1);
                            sehLocList.setAdapter(adapter);
                        }
                    }
                } else {
                    if (mBuffer2.size() > 0) {
                        // Emptied so the next non-empty server reply is written into mBuffer1.
                        mBuffer1.clear();
                        mBuffer2.addAll(poiBeans);
                        if (!isEmptyEditText()) {
                            adapter.setHosInfo(mBuffer2);
                            sehLocList.setAdapter(adapter);
                        }
                    }
                }
                // The progress indicator is hidden only after suggestions are handled, not after
                // the server reply.
                cancelProgress();
            } else if (msg.what == 3) {
                // Server returned nothing, so the suggestions alone replace the list.
                if (!isEmptyEditText()) {
                    adapter.setHosInfo((List<PoiBean>) msg.obj);
                    sehLocList.setAdapter(adapter);
                }
                cancelProgress();
            }
        }
    };

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        if (result != null && result.getAllSuggestions() != null) {
            List<PoiBean> suggestions = new ArrayList<PoiBean>();
            for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
                PoiBean poiBean = new PoiBean();
                // Suggestions with neither a city nor a district are dropped.
                if (!TextUtils.isEmpty(info.city) || !TextUtils.isEmpty(info.district)) {
                    poiBean.setName(info.key);
                    poiBean.setAddress(info.city + info.district);
                    // Type 2 with source 12 routes a tap on this row through the geocode path in
                    // the list click handler.
                    poiBean.setType(2);
                    poiBean.setSource(12);
                    suggestions.add(poiBean);
                }
            }
            // suggestionCode is read here on the SDK callback thread but written in handleMessage. The
            // message code therefore depends on the last server reply that was handled.
            actHandler.obtainMessage(suggestionCode, suggestions).sendToTarget();
        } else {
            // A null result or null suggestion list ends the search with a toast and hides the
            // indicator.
            ToastUtil.showLong(this, R.string.no_result);
            cancelProgress();
        }
    }

    /**
     * Geocodes a tapped suggestion into coordinates, saves it to history and returns it to the
     * caller.
     */
    class MyOnGetGeoCoderResultListener implements OnGetGeoCoderResultListener {
        private PoiBean poiBean;

        public MyOnGetGeoCoderResultListener() {

        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // On failure the loading dialog is closed and the user stays on the screen to pick
            // again.
            if (null == result || result.error != SearchResult.ERRORNO.NO_ERROR) {
                dialogCancel();
                ToastUtil.showLong(SEHLocSearchActivity.this, R.string.no_error);
                return;
            }
            // poiBean is the row set by the click handler; when none is set, a new PoiBean is
            // built from the geocoded address instead.
            if (poiBean != null) {
                dialogCancel();
                poiBean.setLatitude(result.getLocation().latitude);
                poiBean.setLongitude(result.getLocation().longitude);
                DBUtil.savePoi(dbManager, poiBean);
                Intent i = new Intent();
                // Uses the same "poi" key that onActivityResult reads from the hospital list
                // result.
                i.putExtra("poi", poiBean);
                setResult(RESULT_OK, i);
                finish();
            } else {
                PoiBean poi = new PoiBean();
                poi.setName(result.getAddress());
                poi.setType(2);
                poi.setLatitude(result.getLocation().latitude);
                poi.setLongitude(result.getLocation().longitude);
                DBUtil.savePoi(dbManager, poi);
                Intent i = new Intent();
                i.putExtra("poi", poi);
                setResult(RESULT_OK, i);
                finish();
            }
        }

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the hospital list request is handled. A cancelled hospital list leaves this screen
        // open.
        if (requestCode == MapConstant.ACT_INTERACTION_TO_HOSLIST) {
            if (resultCode == RESULT_OK) {
                PoiBean poiBean = (PoiBean) data.getSerializableExtra("poi");
                // A missing "poi" extra still finishes this screen, but without setting a result.
                if (poiBean != null) {
                    Intent i = new Intent();
                    i.putExtra("poi", poiBean);
                    setResult(RESULT_OK, i);
                }
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A pending debounce timer is cancelled and both searchers are destroyed here. A timer
        // task already running is why the suggestion request is wrapped in a catch.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mGeoCoder.destroy();
        mSuggestionSearch.destroy();
        super.onDestroy();
    }
}
