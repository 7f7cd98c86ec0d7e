/*
 * Lets the user pick a start and an end point and a car or foot mode, then opens the route map.
 * The POI passed in through the Intent becomes the end, and a history list from the database
 * offers more destinations, with a footer row that clears it. Picking a place here or on the
 * search screen (answered in onActivityResult) updates the labels and the start or end POI. When
 * both fields are filled, a loading dialog shows and a delayed handler message opens the map. Back
 * on that dialog drops the pending message through the shared cancel flag. The chosen mode is kept
 * in preferences under "rouWay" and reloaded in onRestart.
 */
package com.velneren.roso.baidumap;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velneren.roso.BaseActivity;
import com.velneren.roso.MapConstant;
import com.velneren.roso.R;
import com.velneren.roso.baidumap.adapter.HisMyLocAdapter;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.baidumap.db.BaiduMapDBManagerImpl;
import com.velneren.roso.baidumap.db.BaiduMapDBService;
import com.velneren.roso.utils.DialogUtil;
import com.velneren.roso.utils.InflateUtil;
import com.velneren.roso.utils.SharedPerferenceUtils;
import com.velneren.roso.utils.ToastUtil;
import com.velneren.roso.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划的界面的 Activity 类
 * 
 */
public class RoutePlanActivity extends BaseActivity implements MapConstant {

    /** 数据库管理类 */
    private BaiduMapDBManagerImpl dbManager = null;

    /** 存储兴趣点 */
    private List<PoiBean> hisPois = new ArrayList<PoiBean>();

    /*
     * 由 Intent 传递过来的兴趣点数据
     */
    private PoiBean mPoiBean;

    /**
     * 显示地点列表的ListView
     */
    private ListView myLocHisList;

    /**
     * 切换开始位置，结束位置
     */
    private ImageView switchStEn;

    /**
     * 返回
     */
    private ImageView rouBack;

    /**
     * 查询位置，可以跳转到路径规划图
     */
    private ImageView rouSearch;

    /**
     * 起点
     */
    private TextView rouStartLoc;

    /**
     * 终点
     */
    private TextView rouEndLoc;

    /**
     * 汽车路径规划 图标
     */
    private ImageView rouCar;

    /**
     * 步行路径规划 图标
     */
    private ImageView rouFoot;

    /**
     * 显示地点列表的 adapter 适配器
     */
    private HisMyLocAdapter adapter;

    /**
     * 起点兴趣点对象
     */
    private PoiBean startPoi;

    /**
     * 终点兴趣点对象
     */
    private PoiBean endPoi;

    /**
     * 存储公共参数，保存规划方式
     */
    private SharedPerferenceUtils spu;

    /**
     * 规划方式，汽车和步行
     */
    private String rouWay = "";

    /** 等待的进度条 */
    private Dialog mLoadingDialog = null;

    /**
     * Activity 上Handler对象，延时跳转到路径规划图
     */
    @SuppressLint("HandlerLeak")
    private Handler actHandler = new Handler() {
        // Runs on the main thread once the 2-second delay set by each sender has passed; it is the
        // only code here that opens the route map screen.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // cancel stays true unless Back was pressed on the loading dialog. In that case this
            // message is dropped and the flag is reset, so one Back skips one pending search and
            // the next search runs normally.
            if (!cancel) {
                setCancel(true);
                return;
            } else {
                // The dialog is closed first, so it also goes away when the distance check below
                // stops the search.
                dialogCancel();

                /* 计算起点终点距离 */
                if (startPoi != null && endPoi != null) {
                    // The check runs only when both POIs are set; a null side, such as a start
                    // reset to "我的位置" in onActivityResult, skips it and routing goes ahead.
                    LatLng startLoc = new LatLng(startPoi.getLatitude(), startPoi.getLongitude());
                    LatLng endLoc = new LatLng(endPoi.getLatitude(), endPoi.getLongitude());
                    double distance = DistanceUtil.getDistance(startLoc, endLoc);
                    // A DistanceUtil.getDistance result of 20 or less stops here with a toast, and
                    // no map screen opens.
                    if (distance <= 20) {
                        ToastUtil.showLong(RoutePlanActivity.this, "起点终点距离过近");
                        return;
                    }
                }

                // what 1 carries the picked history entry in msg.obj as the end; both send the
                // current startPoi (what 2 also endPoi), read when the message runs, not when it was sent.
                switch (msg.what) {
                case 1:
                    UIHelper.goRoutePlanMapActivity(RoutePlanActivity.this, startPoi, (PoiBean) msg.obj);
                    break;
                case 2:
                    UIHelper.goRoutePlanMapActivity(RoutePlanActivity.this, startPoi, endPoi);
                    break;
                }
            }
        }
    };

    /**
     * 是否取消
     */
    private boolean cancel = true;

    /**
     * 设置取消
     * 
     * @param cancel
     *            设置cancel 的布尔值
     */
    private void setCancel(boolean cancel) {
        // The only caller is the handler, which uses it to reset the flag after dropping one
        // message.
        this.cancel = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must come before findView and bindListener, because bindListener reads mPoiBean,
        // hisPois, rouWay and adapter, which init sets.
        setContentView(R.layout.o_activity_routeplan);

        // 初始化所有关系类
        init();
        // 查找类
        findView();
        // 设置事件
        bindListener();
    }

    protected void onRestart() {
        // Runs each time the stopped activity comes back to the front, and reloads the mode icons
        // and the history list from storage.
        super.onRestart();

        // 读取规划方式
        rouWay = SharedPerferenceUtils.getPreferenceValues("rouWay");
        if (!TextUtils.isEmpty(rouWay)) {
            // Both icons are set here, so the pair matches the stored value; any other stored
            // value leaves the icons as they are.
            if (rouWay.equalsIgnoreCase("car")) {
                rouCar.setImageResource(R.drawable.common_topbar_route_car_pressed);
                rouFoot.setImageResource(R.drawable.common_topbar_route_foot_normal);
            } else if (rouWay.equalsIgnoreCase("foot")) {
                rouCar.setImageResource(R.drawable.common_topbar_route_car_normal);
                rouFoot.setImageResource(R.drawable.common_topbar_route_foot_pressed);
            }
        } else {
            rouWay = "";
        }

        // 从历史数据库中获取到记录数据
        hisPois = BaiduMapDBService.getInstance().queryHisPoi(dbManager);
        List<PoiBean> stempHisPois = new ArrayList<PoiBean>();
        // Entries of type 1 are left out, the same filter that bindListener uses.
        for (int i = 0; i < hisPois.size(); i++) {
            if (hisPois.get(i).getType() != 1) {
                stempHisPois.add(hisPois.get(i));
            }
        }
        // A list that was empty on first load gets its clear row once history appears.
        if (stempHisPois.size() > 0 && myLocHisList.getFooterViewsCount() == 0) {
            myLocHisList.addFooterView(InflateUtil.getView(this, R.layout.o_listview_his_routeplan_clear));
        }
        adapter.setHosInfo(stempHisPois);
        myLocHisList.setAdapter(adapter);
    }

    /**
     * 初始化所有关系类
     */
    private void init() {
        // 获取Intent 传递过来的序列化对象
        PoiBean poi = (PoiBean) this.getIntent().getSerializableExtra("poi");
        // The passed POI serves as both mPoiBean and the end point, while startPoi stays null
        // until a start is picked.
        this.setmPoiBean(poi);
        this.setEndPoi(poi);
        // 路径规划图标的 SharedPerferenceUtils 实例对象
        spu = new SharedPerferenceUtils(this);
        // 汽车或步行
        rouWay = SharedPerferenceUtils.getPreferenceValues("rouWay");
        dbManager = new BaiduMapDBManagerImpl(this);
        hisPois = BaiduMapDBService.getInstance().queryHisPoi(dbManager);
        adapter = new HisMyLocAdapter(this);
    }

    /**
     * 搜索兴趣点的公用方法
     * 
     * @param v
     *            传递进来的View 视图对象
     */
    public void onSwitchStEn(View v) {
        // Opens the search screen with the current label text and passes STARTLOC or ENDLOC, the
        // same constants that onActivityResult switches on.
        switch (v.getId()) {
        case R.id.rlmyl:
            UIHelper.goSEHLocSearchActivity(this, rouStartLoc.getText().toString(), STARTLOC);
            break;
        case R.id.rlenl:
            UIHelper.goSEHLocSearchActivity(this, rouEndLoc.getText().toString(), ENDLOC);
            break;
        default:
            break;
        }
    }

    /**
     * 查找类
     */
    private void findView() {
        myLocHisList = this.findViewById(R.id.myLocHisList);
        switchStEn = this.findViewById(R.id.switchStEn);
        rouCar = this.findViewById(R.id.rouCar);
        rouBack = this.findViewById(R.id.rouBack);
        rouFoot = this.findViewById(R.id.rouFoot);
        rouSearch = this.findViewById(R.id.rouSearch);
        rouStartLoc = this.findViewById(R.id.rouStartLoc);
        rouEndLoc = this.findViewById(R.id.rouEndLoc);
    }

    /**
     * 设置事件
     */
    private void bindListener() {
        // 设置搜索按钮为不可点击的
        rouSearch.setEnabled(false);
        // 传递过来的数据
        if (mPoiBean != null) {
            // A POI handed in through the Intent fills the end label before the button state is
            // worked out.
            rouEndLoc.setText(mPoiBean.getName());

            // Called for its side effects; the search button is enabled only if the start label
            // also has text, otherwise a toast asks for the start.
            this.enabled();
        }

        // 添加一个底部试图
        List<PoiBean> stempHisPois = new ArrayList<PoiBean>();
        for (int i = 0; i < hisPois.size(); i++) {
            if (hisPois.get(i).getType() != 1) {
                stempHisPois.add(hisPois.get(i));
            }
        }
        // The clear footer is added only when there are rows to clear; onRestart checks the footer
        // count so that it never adds a second one.
        if (stempHisPois.size() > 0) {
            myLocHisList.addFooterView(InflateUtil.getView(this, R.layout.o_listview_his_routeplan_clear));
        }
        adapter.setHosInfo(stempHisPois);
        myLocHisList.setAdapter(adapter);

        // 设置汽车 步行的点亮 / 点灭
        if (!TextUtils.isEmpty(rouWay)) {
            // Only the selected icon is switched to pressed here; the other keeps the look the
            // layout gives it.
            if (rouWay.equalsIgnoreCase("car")) {
                rouCar.setImageResource(R.drawable.common_topbar_route_car_pressed);
            } else if (rouWay.equalsIgnoreCase("foot")) {
                rouFoot.setImageResource(R.drawable.common_topbar_route_foot_pressed);
            }
        } else {
            // A null from preferences becomes "", so the equals calls in the car and foot
            // listeners cannot fail on it.
            rouWay = "";
        }

        // ListView 中每一项的监听事件
        myLocHisList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The footer sits after the adapter rows, so its position equals the adapter
                // count. For example, three rows take 0 to 2 and the footer takes 3. Tapping the
                // footer deletes the stored history, empties the adapter and removes the clicked
                // footer view.
                if (position == adapter.getCount()) {
                    // 清空
                    BaiduMapDBService.getInstance().delete(dbManager);
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    myLocHisList.removeFooterView(view);
                } else {
                    // 获取选中透传的数据
                    PoiBean poi = (PoiBean) adapter.getItem(position);
                    // A picked row becomes the end point; the search starts by itself only if
                    // enabled() finds both labels filled.
                    rouEndLoc.setText(poi.getName());
                    setmPoiBean(poi);
                    setEndPoi(poi);
                    // 设置查询按钮是否可用
                    if (enabled()) {
                        dialogShow();
                        actHandler.sendMessageDelayed(actHandler.obtainMessage(1, poi), 2000);
                    }
                }
            }
        });

        // 切换起点和终点
        switchStEn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The labels and the POIs are swapped together, so each label keeps the POI it
                // shows.
                String start = rouStartLoc.getText().toString();
                String end = rouEndLoc.getText().toString();
                rouEndLoc.setText(start);
                rouStartLoc.setText(end);

                PoiBean stempStartPoi = startPoi;
                PoiBean stempEndPoi = endPoi;
                startPoi = stempEndPoi;
                endPoi = stempStartPoi;
            }
        });

        // 选择汽车路径规划
        rouCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the mode that is already active does nothing; otherwise the new mode is
                // stored and the two icons change places.
                if (!rouWay.equals("car")) {
                    rouWay = "car";
                    spu.setPreferenceValues("rouWay", "car");
                    rouCar.setImageResource(R.drawable.common_topbar_route_car_pressed);
                    rouFoot.setImageResource(R.drawable.common_topbar_route_foot_normal);
                }
            }
        });

        // 选择步行路径规划
        rouFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!rouWay.equals("foot")) {
                    rouWay = "foot";
                    spu.setPreferenceValues("rouWay", "foot");
                    rouCar.setImageResource(R.drawable.common_topbar_route_car_normal);
                    rouFoot.setImageResource(R.drawable.common_topbar_route_foot_pressed);
                }
            }
        });

        // 退出按钮
        rouBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                RoutePlanActivity.this.back();
            }
        });

        // 查询按钮的事件的设置
        rouSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // No check is made here, because the button can only be clicked after enabled()
                // has turned it on.
                dialogShow();
                actHandler.sendMessageDelayed(actHandler.obtainMessage(2), 2000);
            }
        });

        // 进度条的设置
        mLoadingDialog = DialogUtil.createLoadingDialog(this);
        // Back on the loading dialog clears cancel, so the handler drops the pending message.
        // Returning false leaves the key to the dialog's own handling.
        mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancel = false;
                }
                return false;
            }
        });
    }

    /** 显示进度条的对话框 */
    private void dialogShow() {
        mLoadingDialog.show();
    }

    /** 取消进度条的显示 */
    private void dialogCancel() {
        // The guard makes this a no-op when the dialog was never created or is already hidden, as
        // can happen from onDestroy.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case STARTLOC:
            if (resultCode == RESULT_OK) {
                // RESULT_OK returns the chosen place in the "poi" extra, which becomes the start.
                // The search starts by itself if the end label is also filled.
                PoiBean poi = (PoiBean) data.getSerializableExtra("poi");
                this.setmPoiBean(poi);
                this.setStartPoi(poi);
                rouStartLoc.setText(poi.getName());
                if (enabled()) {
                    dialogShow();
                    actHandler.sendMessageDelayed(actHandler.obtainMessage(2), 2000);
                }
            } else if (resultCode == STARTLOC) {
                this.setStartPoi(null);
                rouStartLoc.setText("我的位置");
                String end = rouEndLoc.getText().toString();
                if (!end.equals("我的位置") && !TextUtils.isEmpty(end)) {
                    dialogShow();
                    actHandler.sendMessageDelayed(actHandler.obtainMessage(2), 2000);
                } else {
                    rouEndLoc.setText("");
                    this.enabled();
                }
            }
            break;
        case ENDLOC:
            if (resultCode == RESULT_OK) {
                PoiBean poi = (PoiBean) data.getSerializableExtra("poi");
                this.setmPoiBean(poi);
                this.setEndPoi(poi);
                // mPoiBean was set to the same POI two lines above, so this shows the new end.
                rouEndLoc.setText(mPoiBean.getName());
                if (enabled()) {
                    dialogShow();
                    actHandler.sendMessageDelayed(actHandler.obtainMessage(2), 2000);
                }
            } else if (resultCode == ENDLOC) {
                this.setEndPoi(null);
                rouEndLoc.setText("我的位置");
                String start = rouStartLoc.getText().toString();
                if (!start.equals("我的位置") && !TextUtils.isEmpty(start)) {
                    dialogShow();
                    actHandler.sendMessageDelayed(actHandler.obtainMessage(2), 2000);
                } else {
                    rouStartLoc.setText("");
                    this.enabled();
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * 判断查询按钮是否可用 如果起点或终点中有一个为空，则查询按钮不可点击
     */
    private boolean enabled() {
        // There are four cases. Both labels filled enables the button and returns true. One empty
        // label disables the button, shows a toast naming the missing side and returns false. Both
        // empty returns false with no toast and leaves the button state unchanged.
        boolean canSearch = true;
        String start = rouStartLoc.getText().toString();
        String end = rouEndLoc.getText().toString();
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            rouSearch.setEnabled(true);
        } else if (!TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
            rouSearch.setEnabled(false);
            // 提示 请输入终点
            ToastUtil.showShort(this, "请输入终点");
            canSearch = false;
        } else if (TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            rouSearch.setEnabled(false);
            // 提示 请输入起点
            ToastUtil.showShort(this, "请输入起点");
            canSearch = false;
        } else {
            canSearch = false;
        }
        return canSearch;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back leaves this screen through back(); it is consumed so the default handling
        // does not finish the screen a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed and queued handler messages are removed when the activity ends.
        actHandler.removeCallbacksAndMessages(null);
        dialogCancel();
    }

    /**
     * 设置 startPoi 的值
     * 
     * @param startPoi
     *            设置startPoi 的数据
     */
    private void setStartPoi(PoiBean startPoi) {
        this.startPoi = startPoi;
    }

    /**
     * 设置 endPoi 的值
     * 
     * @param endPoi
     *            设置endPoi 的数据
     */
    private void setEndPoi(PoiBean endPoi) {
        this.endPoi = endPoi;
    }

    /**
     * 设置 mPoiBean 的值
     * 
     * @param mPoiBean
     *            设置mPoiBean 的数据
     */
    private void setmPoiBean(PoiBean mPoiBean) {
        this.mPoiBean = mPoiBean;
    }

}
