/*
 * Lists the floors known to POIManager and returns the floor the user picks to the calling
 * activity. onCreate reads the floor-and-POI list and feeds each entry's floor code and
 * description to addToList. addToList folds entries that share a code into one FloorE row. The
 * rows are bound to a FloorListViewAdapter, and the title comes from the "sceneName" extra.
 * Tapping a row sets result UIHelper.RESULT_FLOOR, puts that row's code in the "code" extra and
 * finishes. When POIManager returns null, the list and title are never set up, so the screen stays
 * empty.
 */
package com.velneren.indoor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneren.roso.R;
import com.velneren.indoor.UIHelper;
import com.velneren.indoor.adapter.FloorListViewAdapter;
import com.velneren.indoor.bean.FloorAndPoi;
import com.velneren.indoor.bean.FloorEntity;
import com.velneren.indoor.manager.POIManager;

import java.util.ArrayList;
import java.util.List;

public class FloorActivity extends Activity {
	public static final String SPACE = "    ";
	private List<FloorAndPoi> listMap;
	private ListView listview;
	private List<FloorE> listFloorE;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.i_activity_floor);
		listMap = POIManager.getFloorAndPoiList();
		listFloorE = new ArrayList<FloorActivity.FloorE>();
		if (listMap != null) {
			for (FloorAndPoi fap : listMap) {
				FloorEntity fe = fap.getFe();
				// Entries are added in list order, so a merged row keeps the position of the first
				// entry with that code.
				addToList(fap.getFe().getFloorCode(), fe.getFloorDes());
			}
			listview = this.findViewById(com.velneren.roso.R.id.listview);
			listview.setAdapter(new FloorListViewAdapter(this, listFloorE));
			title = this.findViewById(com.velneren.roso.R.id.indoor_floor_title);
			title.setText(getIntent().getStringExtra("sceneName"));
			// 添加item监听事件
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					// position indexes listFloorE, the same list handed to the adapter, so row and
					// code stay aligned.
					intent.putExtra("code", listFloorE.get(position).getCode());
					FloorActivity.this.setResult(UIHelper.RESULT_FLOOR, intent);
					FloorActivity.this.finish();
				}
			});
		}
	}

	/** 将楼ID合并在一个item显示 */
	private void addToList(String code, String name) {
		// Codes are compared ignoring case, so "F1" and "f1" share a row. Example: two entries
		// with code F1 and descriptions A and B give one row named "A", four spaces, then "B".
		// Only one row per code is ever created, so at most one row matches.
		boolean merged = false;
		for (FloorE f : listFloorE) {
			if (f.getCode().equalsIgnoreCase(code)) {
				f.setName(f.getName() + SPACE + name);
				merged = true;
			}
		}
		if (!merged) {
			FloorE f = new FloorE();
			f.setCode(code);
			f.setName(name);
			listFloorE.add(f);
		}
	}

	/**
	 * One list row: code is the floor code passed back on click, name is the merged floor
	 * descriptions.
	 */
	public class FloorE {
		private String code;// 楼层编号

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		private String name;// 楼描述
	}

	public void goBack(View v) {
		this.finish();
	}
}
