/*
 * The same route picker, with a button to remove the last added row and a button that swaps start
 * and end. When wifi positioning is on and a start is passed in, that start is renamed "我的位置" (my
 * location) and shown as the start. goNav rejects unfilled rows, an end named "我的位置", and any
 * destination whose id equals the previous stop. It then finishes with locationAll, the
 * destination list and the start. As in RouteActivity, tapping a field opens the search screen,
 * onActivityResult writes the picked POI back, and a tap on a history entry returns that POI at
 * once.
 */
package com.velneren.indoor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velneren.roso.R;
import com.velneren.indoor.UIHelper;
import com.velneren.indoor.adapter.routeListViewAdapter;
import com.velneren.indoor.bean.FloorAndPoi;
import com.velneren.indoor.bean.POIEntity;
import com.velneren.indoor.manager.POIManager;
import com.velneren.indoor.utils.L;
import com.velneren.indoor.utils.SharedPerferenceUtils;
import com.velneren.indoor.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteActivity2 extends Activity {

    /**
     * jian removes the last added row; fanzhuan swaps start and end and is hidden while extra rows
     * exist.
     */
    private ImageView add,jian, fanzhuan;
    /**
     * Number of destinations shown: 1 for the end field plus one per added row. The add and remove
     * buttons keep it in step, in the range 1 to 3.
     */
    private int endNum = 1;
    private LinearLayout addedRows;
    private EditText editTextStart;
    private EditText editTextEnd;
    private List<FloorAndPoi> listMap;
    private POIEntity poiLocation;
    private String sceneId;
    private SharedPerferenceUtils spu;
    private List<POIEntity> list;
    private ListView listview;
    /**
     * Destinations for goNav, rebuilt as a new list on each getPOIEndList call.
     */
    private List<POIEntity> poiEndList;
    public static final int locationAll = 997;
    public static final int locationNoInit = 998;
    /**
     * Current start point. It is replaced by a start search result, and a swap exchanges it with
     * the end field's tag.
     */
    private POIEntity POIStart;
    private EditText focusEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i_activity_route2);
        listMap = POIManager.getFloorAndPoiList();

        if (listMap !=null&&listMap.size() != 0) {
            poiEndList = new ArrayList<POIEntity>();
            addedRows = findViewById(com.velneren.roso.R.id.ll222222);
            add = findViewById(com.velneren.roso.R.id.addrl);
            jian = findViewById(com.velneren.roso.R.id.jian);
            fanzhuan = findViewById(com.velneren.roso.R.id.indoor_route_re);
            listview = findViewById(com.velneren.roso.R.id.listview);
            // Created before initView because initView reads the wifi status from it.
            spu = new SharedPerferenceUtils(this);
            initView();
            // focusEdit is a view and is lost when the screen is recreated; of the fields that
            // open the search, only the end field is rebuilt (added rows are not).
            if (savedInstanceState != null && savedInstanceState.getBoolean("focusEnd")) {
                focusEdit = editTextEnd;
            }
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout l = (LinearLayout) View.inflate(RouteActivity2.this,
                            com.velneren.roso.R.layout.x, null);
                    RelativeLayout lr = (RelativeLayout) l.getChildAt(1);
                    EditText destEdit = (EditText) lr.getChildAt(1);
                    destEdit.setOnClickListener(new EditClickListener());
                    destEdit.setFocusable(false);
                    destEdit.setFocusableInTouchMode(false);
                    // until a POI is picked, the tag holds the row number
                    destEdit.setTag(endNum);
                    addedRows.addView(l);
                    endNum++;
                    // After the second added row endNum is 3, so adding stops at two rows.
                    if (endNum > 2) {
                        add.setVisibility(View.INVISIBLE);
                    }
                    // Swap only exchanges the start and end fields, so it is hidden while rows
                    // exist and the remove button is shown instead.
                    fanzhuan.setVisibility(View.INVISIBLE);
                    jian.setVisibility(View.VISIBLE);
                }
            });
            jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the newest row. When endNum drops back to 1 no rows remain, so
                    // remove hides and swap returns.
                    addedRows.removeViewAt(addedRows.getChildCount() - 1);
                    endNum--;
                    if (endNum == 1) {
                        jian.setVisibility(View.INVISIBLE);
                        fanzhuan.setVisibility(View.VISIBLE);
                    }
                    // Below three destinations the add button shows again.
                    if (endNum <= 2) {
                        add.setVisibility(View.VISIBLE);
                    }
                }
            });
            fanzhuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fanzhuan();
                }
            });
            sceneId = POIManager.getSceneId();
            String history = spu.getHistory(sceneId);
            list = new ArrayList<POIEntity>();
            // History is a comma-separated string per scene. Keys that no longer resolve are
            // removed from storage, and all POIs are shown when nothing usable is left.
            if (!history.equalsIgnoreCase("")) {
                String[] array = history.split(",");
                for (String s : array) {
                    POIEntity poi = POIManager.getPOIEntity(s);
                    if (poi != null) {
                        list.add(poi);
                    } else {
                        spu.removeHistory(sceneId, s);
                    }
                }
                if (list.size() == 0) {
                    list.addAll(POIManager.getAllPOIEntity());
                }
            } else {
                list.addAll(POIManager.getAllPOIEntity());
            }
            listview.setAdapter((new routeListViewAdapter(this, list)));
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // A tap returns this POI with RESULT_ROUTE and skips goNav. It is refused
                    // while wifi positioning is off.
                    POIEntity poi = list.get(position);
                    if (!spu.getWifiStatus()) {
                        ToastUtil.showShort(RouteActivity2.this, "请在设置中打开wifi定位");
                        return;
                    }
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putSerializable("data", poi);
                    intent.putExtras(b);
                    setResult(UIHelper.RESULT_ROUTE, intent);
                    finish();
                }
            });

        }
    }


    /**
     * Makes both fields tap-only. A passed-in start is used only when wifi positioning is on, and
     * it is shown in the start field.
     */
    private void initView() {
        editTextStart = findViewById(com.velneren.roso.R.id.locationStart);
        editTextEnd = findViewById(com.velneren.roso.R.id.locationEnd);
        editTextStart.setFocusable(false);
        editTextEnd.setFocusable(false);
        editTextStart.setFocusableInTouchMode(false);
        editTextEnd.setFocusableInTouchMode(false);
        editTextEnd.setOnClickListener(new EditClickListener());

        poiLocation = (POIEntity) getIntent().getSerializableExtra("dataStart");
        if (spu.getWifiStatus() && poiLocation != null) {
            // The rename is what getPOIEndList and fanzhuan test by name; after a swap this POI
            // becomes the end tag.
            poiLocation.setPoiName("我的位置");
            POIStart = poiLocation;
            editTextStart.setText(POIStart.getPoiName());
        }


    }

    public void locationStartSet(View view) {
        UIHelper.goSearchNavActivityForResult(this, UIHelper.RESULT_ROUTE_POINTSTART);
    }

    public void goBack(View view) {
        finish();
    }

    /**
     * Builds a new poiEndList, starting with the end tag, then adds each added row with non-empty
     * text, in order. Returns false when the end POI is named "我的位置"; the list then holds only
     * that entry.
     */
    private boolean getPOIEndList() {
        poiEndList = new ArrayList<POIEntity>();
        POIEntity p = (POIEntity) editTextEnd.getTag();
        poiEndList.add(p);
        if(p != null && p.getPoiName().toString().equalsIgnoreCase("我的位置")){
            return false;
        }
        for (int i = 0; i < addedRows.getChildCount(); i++) {
            if (addedRows.getChildAt(i).getClass().getName()
                    .equalsIgnoreCase("android.widget.LinearLayout")) {
                LinearLayout l = (LinearLayout) addedRows.getChildAt(i);
                RelativeLayout lr = (RelativeLayout) l.getChildAt(1);
                EditText destEdit = (EditText) lr.getChildAt(1);
                String text = destEdit.getText().toString();
                L.de("tag"+destEdit.getTag());
                if (text == null || text.isEmpty()) {
                    if(text.equalsIgnoreCase("我的位置")){
                        return false;
                    }
                    continue;
                }
                POIEntity e = (POIEntity) destEdit.getTag();
                poiEndList.add(e);
            }
        }
        return true;
    }

    /**
     * Swaps the sides: the end tag becomes POIStart, the old POIStart becomes the end tag, and
     * each field shows the other's name. When a side has no POI, a "我的位置" text is carried over as
     * text only, and any other text is cleared. Example: start P named "我的位置", end E. After the
     * swap the start shows E with POIStart E, and the end shows "我的位置" with tag P.
     */
    private void fanzhuan() {
        POIEntity temp = POIStart;
        String text = editTextStart.getText().toString();
        POIEntity pEnd = (POIEntity)editTextEnd.getTag();
        if(pEnd == null){
            if(editTextEnd.getText().toString().equalsIgnoreCase("我的位置")){
                editTextStart.setText("我的位置");
            }else{
                editTextStart.setText("");
            }
        }else{
            editTextStart.setText(pEnd.getPoiName());
        }
        POIStart = pEnd;
        if(temp == null){
            if(text.equalsIgnoreCase("我的位置")){
                editTextEnd.setText("我的位置");
            }else{
                editTextEnd.setText("");
            }
        }else{
            editTextEnd.setText(temp.getPoiName());
        }
        editTextEnd.setTag(temp);
    }

    /**
     * Without POIs onCreate builds no views, so the null row container ends the call before any
     * field is read.
     */
    public void goNav(View view) {
        // Without POIs onCreate builds no views and no start can be picked.
        if (addedRows == null) {
            ToastUtil.showLong(this, "输入起点");
            return;
        }
        // An added row that was never filled still carries its integer row number as tag.
        for(int i = 0;i<addedRows.getChildCount();i++){
            if (addedRows.getChildAt(i).getClass().getName()
                    .equalsIgnoreCase("android.widget.LinearLayout")) {
                LinearLayout l = (LinearLayout) addedRows.getChildAt(i);
                RelativeLayout lr = (RelativeLayout) l.getChildAt(1);
                EditText destEdit = (EditText) lr.getChildAt(1);
                if(!(destEdit.getTag() instanceof POIEntity)){
                    ToastUtil.showLong(this,"不能为空！");
                    return;
                }
            }
        }
        // Checks run in order: the end must not be "我的位置", a start must exist, the list must be
        // non-empty and the end tag must be set. Only then are neighbouring stops compared.
        if(!getPOIEndList()){
            ToastUtil.showLong(this,"目的地不能含有我的位置，必须指点某点。");
        }else if (POIStart == null) {
            ToastUtil.showLong(this, "输入起点");
        } else if (poiEndList.size() == 0) {
            ToastUtil.showLong(this, "输入目的地");
        } else {
            if ((POIEntity) editTextEnd.getTag() != null) {
                int i = 0;
                // Each destination is compared by id, ignoring case, with the stop before it:
                // index 0 with the start, later ones with the previous destination. Example: start
                // A with [B, B] fails at index 1. [B, A] passes, since only neighbours are
                // compared.
                for (i = 0; i < poiEndList.size(); i++) {
                    if (i == 0) {
                        // Index 0 is the end tag, known non-null from the check above.
                        if (poiEndList.get(i).getId().equalsIgnoreCase(POIStart.getId())) {
                            ToastUtil.showLong(this, "相邻目的地不能重复。");
                            return;
                        }
                    } else {
                        if (poiEndList.get(i).getId().equalsIgnoreCase(poiEndList.get(i - 1).getId())) {
                            ToastUtil.showLong(this, "相邻目的地不能重复。");
                            return;
                        }
                    }
                }
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // The result carries the list under "dataEnd" and the start under "dataStart".
                b.putSerializable("dataEnd", (Serializable) poiEndList);
                intent.putExtras(b);
                this.setResult(locationAll, intent);
                b.putSerializable("dataStart", POIStart);
                intent.putExtras(b);
                this.finish();
            } else {
                ToastUtil.showLong(this, "输入目的地");
            }

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the end field can be found again after recreation, so only that choice is saved.
        outState.putBoolean("focusEnd", focusEdit != null && focusEdit == editTextEnd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        POIEntity poi;
        // Switches on the result code: RESULT_ROUTE_POINTEND fills focusEdit, and
        // RESULT_ROUTE_POINTSTART replaces the start.
        switch (resultCode) {
            case UIHelper.RESULT_ROUTE_POINTEND:
                // An added row that opened the search is gone after a recreation.
                if (focusEdit == null) {
                    break;
                }
                poi = (POIEntity) data.getSerializableExtra("data");
                focusEdit.setText(poi.getPoiName());
                // Text and tag are set together. goNav's tag check and getPOIEndList's text check
                // rely on both being set.
                focusEdit.setTag(poi);
                break;
            case UIHelper.RESULT_ROUTE_POINTSTART:
                poi = (POIEntity) data.getSerializableExtra("data");
                editTextStart.setText(poi.getPoiName());
                POIStart = poi;
                break;

        }

    }

    /**
     * Used by the end field and every added row. It records the tapped field before opening the
     * destination search, so the result goes back to that field.
     */
    private class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            focusEdit = (EditText) v;
            UIHelper.goSearchNavActivityForResult(RouteActivity2.this, UIHelper.RESULT_ROUTE_POINTEND);
        }
    }

}
