/*
 * Shows the scene's points of interest in a searchable list and turns a tap into either a chosen
 * route endpoint or the start of navigation. onCreate reads the floor data from POIManager and
 * fills the list from this scene's stored search history, or with every POI when no stored entry
 * resolves. It then hands the list view to MyAutoCompleteTextView for filtering. The int extra
 * "value" chosen by the caller decides what a tap does, and each tap first records the POI id in
 * the history.
 */
package com.velneren.indoor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velneren.indoor.UIHelper;
import com.velneren.indoor.adapter.searchListViewAdapter;
import com.velneren.indoor.bean.FloorAndPoi;
import com.velneren.indoor.bean.POIEntity;
import com.velneren.indoor.manager.POIManager;
import com.velneren.indoor.utils.L;
import com.velneren.indoor.utils.SharedPerferenceUtils;
import com.velneren.indoor.view.MyAutoCompleteTextView;
import com.velneren.roso.R;

import java.util.ArrayList;
import java.util.List;

public class SearchNavActivity extends Activity {
    private ListView listview;
    private MyAutoCompleteTextView completeText;
    private List<POIEntity> list;
    private ImageView btnSearch;
    private List<FloorAndPoi> listMap;
    private String sceneId;
    private SharedPerferenceUtils spu;
    private int value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);

        // Defaults to 0 when the caller passes no extra; only the two route codes end the activity
        // with a result, and any other value opens navigation.
        value = getIntent().getIntExtra("value", 0);

        listMap = POIManager.getFloorAndPoiList();
        // With no floor data the layout stays empty: no views are looked up and no listeners are
        // set.
        if (listMap == null || listMap.size() == 0) {
            return;
        }
        sceneId = POIManager.getSceneId();
        listview = findViewById(R.id.listview);
        btnSearch = findViewById(R.id.btn_search);
        completeText = findViewById(R.id.completeText);
        list = new ArrayList<POIEntity>();
        spu = new SharedPerferenceUtils(this);
        // History is a comma-separated list of POI ids for this scene, so "a,b" yields two
        // lookups; ids that no longer resolve to a POI are deleted from the stored history.
        String history = spu.getHistory(sceneId);
        if (!history.equalsIgnoreCase("")) {
            String[] array = history.split(",");
            for (String item : array) {
                POIEntity poi = POIManager.getPOIEntity(item);
                if (poi != null) {
                    list.add(poi);
                } else {
                    spu.removeHistory(sceneId, item);
                }
            }
            // If every stored id was stale the list would be empty, so it falls back to all POIs,
            // as with an empty history.
            if (list.size() == 0) {
                list.addAll(POIManager.getAllPOIEntity());
            }
        } else {
            list.addAll(POIManager.getAllPOIEntity());
        }

        listview.setAdapter(new searchListViewAdapter(this, list));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The tapped row's own item: the list field may no longer match what is shown.
                POIEntity poi = (POIEntity) parent.getItemAtPosition(position);
                spu.setHistory(sceneId, poi.getId());
                // Both route branches return the tapped POI under "data" and reuse the requested
                // code as the result code, which lets the caller tell a start point from an end
                // point.
                if (value == UIHelper.RESULT_ROUTE_POINTSTART) {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putSerializable("data", poi);
                    intent.putExtras(b);
                    setResult(UIHelper.RESULT_ROUTE_POINTSTART, intent);
                    finish();
                } else if (value == UIHelper.RESULT_ROUTE_POINTEND) {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putSerializable("data", poi);
                    intent.putExtras(b);
                    setResult(UIHelper.RESULT_ROUTE_POINTEND, intent);
                    finish();
                } else {
                    UIHelper.goNavActivity(SearchNavActivity.this, poi);
                    L.i("x:" + poi.getPosition().getPosX() + "   y:" + poi.getPosition().getPosY());
                }

            }
        });

        // The false flag is read only inside MyAutoCompleteTextView; the callback just stores the
        // latest result list in the field.
        completeText.initData(this, btnSearch, listview, list, false, new ReflashListData() {

            @Override
            public void reflashListData(List<POIEntity> poiList) {
                SearchNavActivity.this.list = poiList;
            }
        });

    }

    public void goBack(View view) {
        finish();
    }

    /**
     * Callback through which MyAutoCompleteTextView hands back a new POI list;
     * TopSearchNavActivity implements it too.
     */
    public interface ReflashListData {
        void reflashListData(List<POIEntity> poiList);
    }
}
