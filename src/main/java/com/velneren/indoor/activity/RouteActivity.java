/*
 * Lets the user pick a start and one to three destinations inside an indoor scene, and returns
 * them to the calling activity as a result. onCreate builds and wires the screen only when
 * POIManager has floor and POI data. It then lists the stored history POIs, or all POIs, so one
 * tap can return a single POI. The start field, the end field and the added rows cannot be typed
 * into; tapping one opens a search screen through UIHelper, and onActivityResult writes the chosen
 * POI into that field. goNav collects the end field and the filled rows through getPOIEndList and
 * finishes with the start and the destination list.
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

public class RouteActivity extends Activity {

    private ImageView add, fanzhuan;
    /**
     * Number given to the next added row. It starts at 1, and the add button hides once it passes
     * 2, so at most two rows are added.
     */
    private int endNum = 1;
    private int clicktag = 0;
    /**
     * Holds the extra destination rows. It stays null when onCreate found no POI data, and goNav
     * uses that as its guard.
     */
    private LinearLayout addedRows;
    private EditText locationStart;
    private EditText locationEnd;
    private List<FloorAndPoi> listMap;
    /**
     * Start POI passed in the launching intent under "dataStart"; may be null.
     */
    private POIEntity poiLocation;
    private String sceneId;
    private SharedPerferenceUtils spu;
    /**
     * POIs shown in the list view; onItemClick uses the click position as an index into this list.
     */
    private List<POIEntity> list;
    private ListView listview;
    /**
     * Destinations for goNav: the end field's POI first, then the filled added rows in display
     * order.
     */
    private List<POIEntity> poiEndList;
    /**
     * Result codes set by goNav. locationAll means a start is sent with the destinations;
     * locationNoInit means no start is known.
     */
    public static final int locationAll = 997;
    public static final int locationNoInit = 998;
    /**
     * Chosen start point, taken from the intent when wifi positioning is on, or from a start
     * search result.
     */
    private POIEntity  POIStart;
    /**
     * Field that last opened the destination search; onActivityResult fills this field.
     */
    private EditText focusEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i_activity_route);
        listMap = POIManager.getFloorAndPoiList();

        // If the POI list is empty or not loaded, no view is looked up and no listener is set, so
        // the click handlers must not run on a screen built without this data (goNav checks it).
        if (listMap != null && listMap.size() != 0) {
            poiEndList = new ArrayList<POIEntity>();
            addedRows = findViewById(com.velneren.roso.R.id.ll222222);
            add = findViewById(com.velneren.roso.R.id.addrl);
            fanzhuan = findViewById(com.velneren.roso.R.id.indoor_route_re);
            listview = findViewById(com.velneren.roso.R.id.listview);
            initView();
            // focusEdit is a view and is lost when the screen is recreated; of the fields that
            // open the search, only the end field is rebuilt (added rows are not).
            if (savedInstanceState != null && savedInstanceState.getBoolean("focusEnd")) {
                focusEdit = locationEnd;
            }
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row layout must have a RelativeLayout as its second child, whose second
                    // child is the destination EditText; getPOIEndList and fanzhuan walk the same
                    // path.
                    LinearLayout l = (LinearLayout) View
                            .inflate(RouteActivity.this, com.velneren.roso.R.layout.x, null);
                    RelativeLayout lr = (RelativeLayout) l.getChildAt(1);
                    EditText destEdit = (EditText) lr.getChildAt(1);
                    destEdit.setOnClickListener(new EditClickListener());
                    // Not focusable, so a tap reaches the click listener, which opens the search
                    // instead of the keyboard.
                    destEdit.setFocusable(false);
                    destEdit.setFocusableInTouchMode(false);
                    // until a POI is picked, the tag holds the row number
                    destEdit.setTag(endNum);
                    addedRows.addView(l);
                    endNum++;
                    for (int i = 0; i < addedRows.getChildCount(); i++) {
                        L.i("context::" + addedRows.getChildAt(i).getClass().getName());
                    }
                    // After the second added row endNum is 3, so the add button hides.
                    if (endNum > 2) {
                        add.setVisibility(View.GONE);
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
            spu = new SharedPerferenceUtils(this);
            // History is stored per scene as a comma-separated string, e.g. "a,b" gives two
            // lookups; keys that no longer resolve to a POI are removed from storage.
            String history = spu.getHistory(sceneId);
            list = new ArrayList<POIEntity>();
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
                // If every stored entry was stale, fall back to all POIs rather than showing an
                // empty list.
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
                    // Tapping an entry returns that POI with RESULT_ROUTE and skips goNav. It is
                    // refused while wifi positioning is off.
                    POIEntity poi = list.get(position);
                    if (!spu.getWifiStatus()) {
                        ToastUtil.showShort(RouteActivity.this, "请在设置中打开wifi定位");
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
     * Looks up the start and end fields and makes them tap-only. The start comes from the intent
     * only when wifi positioning is on; otherwise the start field gets a hint and POIStart stays
     * null until a start is searched.
     */
    private void initView() {
        locationStart = findViewById(com.velneren.roso.R.id.locationStart);
        locationEnd = findViewById(com.velneren.roso.R.id.locationEnd);
        locationStart.setFocusable(false);
        locationEnd.setFocusable(false);
        locationStart.setFocusableInTouchMode(false);
        locationEnd.setFocusableInTouchMode(false);
        locationEnd.setOnClickListener(new EditClickListener());
        poiLocation = (POIEntity) getIntent().getSerializableExtra("dataStart");
        // A local instance is needed because onCreate sets the spu field only after initView
        // returns.
        SharedPerferenceUtils spu = new SharedPerferenceUtils(this);
        if (spu.getWifiStatus()&&poiLocation != null) {
            POIStart = poiLocation;
        } else {
            locationStart.setHint("输入起点");
        }


    }

    public void locationStartSet(View view) {
        UIHelper.goSearchNavActivityForResult(this, UIHelper.RESULT_ROUTE_POINTSTART);
    }

    public void goBack(View view) {
        finish();
    }

    /**
     * Rebuilds poiEndList in place, starting with the end field's tag, even when it is null. Next
     * comes the tag of each added row with non-empty text. Row text is only set together with its
     * POI tag in onActivityResult. So an empty row, whose tag is still its Integer row number, is
     * skipped. Example: end A, row 1 empty, row 2 B gives [A, B].
     */
    private void getPOIEndList() {
        poiEndList.clear();
        POIEntity p = (POIEntity) locationEnd.getTag();
        poiEndList.add(p);
        L.i("tgggggggggggggggggg");
        for (int i = 0; i < addedRows.getChildCount(); i++) {
            // Only inflated LinearLayout children count as destination rows. Any other child of addedRows
            // is ignored.
            if (addedRows.getChildAt(i).getClass().getName()
                    .equalsIgnoreCase("android.widget.LinearLayout")) {
                LinearLayout l = (LinearLayout) addedRows.getChildAt(i);
                RelativeLayout lr = (RelativeLayout) l.getChildAt(1);
                EditText destEdit = (EditText) lr.getChildAt(1);
                String text = destEdit.getText().toString();
                if (text == null || text.isEmpty()) {
                    continue;
                }
                L.i("taggg:" + destEdit.getTag());
                POIEntity e = (POIEntity) destEdit.getTag();
                poiEndList.add(e);
            }
        }
    }

    /**
     * Collects the current route into a local list and logs its size and which slots are null; the
     * fields are left unchanged. The start slot uses the intent's "dataStart" when no start was
     * typed or picked, and POIStart otherwise. An empty row adds null, so each slot matches a row.
     * Example: start S, end E and one empty row give size 3, with slot 2 null.
     */
    private void fanzhuan() {
        List<POIEntity> poiList = new ArrayList<POIEntity>();
        if (locationStart.getText().toString().equalsIgnoreCase("") && POIStart == null) {
            poiList.add((POIEntity) getIntent().getSerializableExtra("dataStart"));
        } else {
            poiList.add(POIStart);
        }
        POIEntity p = (POIEntity) locationEnd.getTag();
        poiList.add(p);
        for (int i = 0; i < addedRows.getChildCount(); i++) {
            if (addedRows.getChildAt(i).getClass().getName()
                    .equalsIgnoreCase("android.widget.LinearLayout")) {
                LinearLayout l = (LinearLayout) addedRows.getChildAt(i);
                RelativeLayout lr = (RelativeLayout) l.getChildAt(1);
                EditText destEdit = (EditText) lr.getChildAt(1);
                String text = destEdit.getText().toString();
                if (text == null || text.isEmpty()) {
                    poiList.add(null);
                    continue;
                }
                POIEntity e = (POIEntity) destEdit.getTag();
                poiList.add(e);
            }
        }
        L.i("size::" + poiList.size());
        for (int i = 0; i < poiList.size(); i++) {
            if (poiList.get(i) == null) {
                L.i("poiList null");
            } else {
                L.i("poiList " + i);
            }
        }
    }

    /**
     * Checks in order that a start exists, that the list is non-empty and that the end field holds
     * a POI. Each failure shows a toast and keeps the screen open. On success the result carries
     * "dataEnd" and, when known, "dataStart".
     */
    public void goNav(View view) {
        // Without POIs onCreate builds no views and no start can be picked.
        if (addedRows == null) {
            ToastUtil.showLong(this, "输入起点");
            return;
        }
        getPOIEndList();
        if (POIStart == null) {
            ToastUtil.showLong(this, "输入起点");
        } else if (poiEndList.size() == 0) {
            ToastUtil.showLong(this, "输入目的地");
        } else if ((POIEntity) locationEnd.getTag() == null) {
            ToastUtil.showLong(this, "输入目的地");
        } else {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            // The list is an ArrayList, so it fits into the bundle as one Serializable extra.
            b.putSerializable("dataEnd", (Serializable) poiEndList);
            intent.putExtras(b);
            // With no typed start and no POIStart, the start from the intent is used. If there is
            // none there either, locationNoInit is returned without "dataStart".
            if (locationStart.getText().toString().equalsIgnoreCase("") && POIStart == null) {
                if (this.getIntent().getSerializableExtra("dataStart") == null) {
                    L.i("start null");
                    this.setResult(locationNoInit, intent);
                    this.finish();
                } else {
                    this.setResult(locationAll, intent);
                    b.putSerializable("dataStart", this.getIntent().getSerializableExtra("dataStart"));
                    intent.putExtras(b);
                    this.finish();

                }

            } else {
                this.setResult(locationAll, intent);
                b.putSerializable("dataStart", POIStart);
                intent.putExtras(b);
                this.finish();
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only whether the end field had opened the search, so a result that arrives after
        // recreation can still be written there.
        outState.putBoolean("focusEnd", focusEdit != null && focusEdit == locationEnd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        POIEntity poi;
        // Switches on the result code, not the request code: RESULT_ROUTE_POINTEND fills focusEdit
        // and RESULT_ROUTE_POINTSTART sets the start.
        switch (resultCode) {
            case UIHelper.RESULT_ROUTE_POINTEND:
                // An added row that opened the search is gone after a recreation.
                if (focusEdit == null) {
                    break;
                }
                poi = (POIEntity) data.getSerializableExtra("data");
                // Text and tag are set together, which getPOIEndList relies on when it skips rows
                // by their text.
                focusEdit.setText(poi.getPoiName());
                focusEdit.setTag(poi);
                break;
            case UIHelper.RESULT_ROUTE_POINTSTART:
                poi = (POIEntity) data.getSerializableExtra("data");
                locationStart.setText(poi.getPoiName());
                POIStart = poi;
                break;

        }

    }

    /**
     * Shared by the end field and every added row. It records which field was tapped before
     * opening the destination search, so the result goes back to that field.
     */
    private class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            focusEdit = (EditText) v;
            UIHelper.goSearchNavActivityForResult(RouteActivity.this, UIHelper.RESULT_ROUTE_POINTEND);
        }
    }

}
