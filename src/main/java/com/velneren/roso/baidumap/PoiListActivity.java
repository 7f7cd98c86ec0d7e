/*
 * Shows a list of points of interest handed in through the Intent, with the search text in the
 * header. init reads the extras and opens the database manager, findView binds the widgets, and
 * bindListener fills the adapter and wires the clicks, in that order. Tapping a row stamps the
 * item with type 2, passes it to DBUtil.savePoi and opens route planning for it. Both back
 * controls and the Back key end the screen with RESULT_OK.
 */
package com.velneren.roso.baidumap;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneren.roso.BaseActivity;
import com.velneren.roso.R;
import com.velneren.roso.baidumap.adapter.PoiListAdapter;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.baidumap.db.BaiduMapDBManagerImpl;
import com.velneren.roso.baidumap.db.DBUtil;
import com.velneren.roso.utils.UIHelper;

import java.util.List;

/**
 * 搜索的 Poi 列表的 Activity 类
 * 
 */
public class PoiListActivity extends BaseActivity {

    /** 医院兴趣点集合 */
    private List<PoiBean> mPoiBeans;

    /**
     * 返回
     */
    private RelativeLayout backMapLay;

    /**
     * 返回图标
     */
    private ImageView pushBack;

    /**
     * 搜索的兴趣点
     */
    private TextView poiSearch;

    /**
     * 点击地图图标显示的 ListView 列表
     */
    private ListView hosPoiList;

    /** 搜索兴趣点名 */
    private String hosPoiName;

    /**
     * 显示兴趣点列表的适配器
     */
    private PoiListAdapter adapter;

    /** 数据库管理类 */
    private BaiduMapDBManagerImpl dbManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must run before bindListener, because bindListener reads hosPoiName and mPoiBeans,
        // which only init fills.
        setContentView(R.layout.o_activity_poi_list);

        // 初始化所有工具类
        init();
        // 查找类
        findView();
        // 设置事件
        bindListener();
    }

    /**
     * 初始化所有工具类
     */
    private void init() {
        // 获取由Intent 传递过来的数据
        hosPoiName = this.getIntent().getStringExtra("hosName");
        // Unchecked cast of the serializable extra; with no "poiList" extra this is null, and the
        // check in bindListener handles that.
        mPoiBeans = (List<PoiBean>) this.getIntent().getSerializableExtra("poiList");
        dbManager = new BaiduMapDBManagerImpl(this);
    }

    /**
     * 查找类
     */
    private void findView() {
        hosPoiList = this.findViewById(R.id.hosPoiList);
        backMapLay = this.findViewById(R.id.backMapLay);
        poiSearch = this.findViewById(R.id.poiSearch);
        pushBack = this.findViewById(R.id.pushBack);
    }

    /**
     * 设置事件
     */
    private void bindListener() {
        poiSearch.setText(hosPoiName);
        // 显示ListView 列表的适配器
        adapter = new PoiListAdapter(this);
        // Without a list the adapter is still attached, so the ListView shows no rows instead of
        // failing.
        if (mPoiBeans != null) {
            adapter.setHosInfo(mPoiBeans);
        }

        hosPoiList.setAdapter(adapter);

        backMapLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PoiListActivity.this.setResult(RESULT_OK);
                PoiListActivity.this.finish();
            }
        });

        /*
         * 当点击ListView 列表的条目时，保存兴趣点历史，并跳转到路线规划界面
         */
        hosPoiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                PoiBean poiItem = (PoiBean) adapter.getItem(position);
                // The type is set before saving, so the stored history entry carries 2;
                // RoutePlanActivity's history list hides only entries of type 1.
                poiItem.setType(2);
                // 保存兴趣点历史
                DBUtil.savePoi(dbManager, poiItem);

                // The clicked item goes on as the destination; this screen stays open underneath.
                UIHelper.goRoutePlanActivity(PoiListActivity.this, poiItem);
            }
        });

        pushBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PoiListActivity.this.setResult(RESULT_OK);
                PoiListActivity.this.finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends this screen with RESULT_OK, the same result the two back controls return.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(RESULT_OK);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
