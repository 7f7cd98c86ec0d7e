/*
 * Variant of the POI search screen that always hands its answer back to the caller with
 * RESULT_TOPSEARCH. Its list is filled as in SearchNavActivity, from the scene's history or from
 * all POIs. A row tap returns that single POI with the "list" extra set to "0". The search button
 * returns the whole filtered list with "list" set to "1", but only after the autocomplete callback
 * has delivered results.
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
import com.velneren.indoor.utils.ToastUtil;
import com.velneren.indoor.view.MyAutoCompleteTextView;
import com.velneren.roso.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopSearchNavActivity extends Activity {
	private ListView listview;
	private MyAutoCompleteTextView completeText;
	private List<POIEntity> list;
	private ImageView btnSearch;
	private List<FloorAndPoi> listMap;
	private String sceneId;
	private SharedPerferenceUtils spu;
	/**
	 * Becomes true only once MyAutoCompleteTextView reports a filtered list; until then the search
	 * button will not return the initial list.
	 */
	private boolean searched = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		
		listMap = POIManager.getFloorAndPoiList();
		// Returning here also skips initBtn, so the search button gets no handler.
		if(listMap == null || listMap.size() == 0){
			return;
		}
		sceneId = POIManager.getSceneId();
		listview = findViewById(R.id.listview);
		btnSearch = findViewById(R.id.btn_search);
		completeText = findViewById(R.id.completeText);
		list = new ArrayList<POIEntity>();
		spu = new SharedPerferenceUtils(this);
		String history = spu.getHistory(sceneId);
		if(!history.equalsIgnoreCase("")){
			String[] array = history.split(",");
			for (String item : array) {
				POIEntity poi = POIManager.getPOIEntity(item);
				if(poi != null){
					list.add(poi);
				}else{
					spu.removeHistory(sceneId, item);
				}
			}
			// Stale history ids are dropped from storage; if none remain valid, all POIs are shown
			// instead.
			if(list.size() == 0){
				list.addAll(POIManager.getAllPOIEntity());
			}
		}else{
			list.addAll(POIManager.getAllPOIEntity());
		}
        
		
		listview.setAdapter(new searchListViewAdapter(this, list));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				POIEntity poi = (POIEntity) parent.getItemAtPosition(position);
				spu.setHistory(sceneId, poi.getId());
				Intent intent = new Intent();
				intent.putExtra("list","0");
				Bundle b=new Bundle();
				b.putSerializable("data", poi);
				intent.putExtras(b);
				setResult(UIHelper.RESULT_TOPSEARCH, intent);
				finish();
			}
			
		});
		
		completeText.initData(this, btnSearch, listview, list, true, new SearchNavActivity.ReflashListData() {
			
			@Override
			public void reflashListData(List<POIEntity> poiList) {
				TopSearchNavActivity.this.list = poiList;
				searched = true;
			}
		});
		initBtn();
	}
	
	private void initBtn(){
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty result, or no search yet, shows the no-results toast and keeps the
				// screen open. The cast needs the callback's list to be a Serializable type such
				// as ArrayList.
				if(list.size() != 0 && searched){
					Intent intent = new Intent();
					intent.putExtra("list","1");
					Bundle b = new Bundle();
					b.putSerializable("data", (Serializable) list);
					intent.putExtras(b);
					setResult(UIHelper.RESULT_TOPSEARCH, intent);
					finish();
					L.i("click!!!    " + list.size());
				}else{
					ToastUtil.showShort(TopSearchNavActivity.this, "没有搜索结果");
				}
			}
		});
	}
	
	public void goBack(View view) {
		finish();
	}
}
