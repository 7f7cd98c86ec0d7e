/*
 * Shows the POIs of the organ passed in the intent, loaded in the background by organ id into the
 * list adapter. Tapping a POI saves it to the local database, then either hands it back through
 * UIHelper (when opened from navigation) or opens it on HosPoiMapActivity. The screen adds itself
 * to the shared ActivityStack when created and removes itself when destroyed.
 */
package com.velneren.roso.baidumap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneren.roso.BaseActivity;
import com.velneren.roso.R;
import com.velneren.roso.baidumap.adapter.HosPoisListViewAdapter;
import com.velneren.roso.baidumap.async.QuerypoiByOrganId;
import com.velneren.roso.baidumap.bean.OrganEntity;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.baidumap.db.BaiduMapDBManagerImpl;
import com.velneren.roso.baidumap.db.DBUtil;
import com.velneren.roso.utils.ActivityStack;
import com.velneren.roso.utils.UIHelper;

public class HosPoisActivity extends BaseActivity{
	
	private OrganEntity mOrganEntity;
	private ImageView back;
	private TextView mTitle;
	private ListView mHosPoiList;
	private HosPoisListViewAdapter mAdapter;
	private BaiduMapDBManagerImpl dbManager = null;
	private boolean navi;//判断是否从导航界面过来的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.o_activity_hosorpois_list);
		init();
		findView();
		bindListener();
		// Runs after init and findView because the query needs the organ id, the list view and the
		// adapter it fills; the "organ" extra must be present.
		new QuerypoiByOrganId(this, mHosPoiList,mAdapter).execute(mOrganEntity.getId());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addSearchAct in init so the stack does not keep a finished screen.
		ActivityStack.getInstance().removeSearchAct(this);
	}

	private void init() {
		ActivityStack.getInstance().addSearchAct(this);
		// Without the extra this is false, so taps open the map screen.
		navi = getIntent().getBooleanExtra("navi", false);
		mOrganEntity = (OrganEntity) getIntent().getSerializableExtra("organ");
		mAdapter = new HosPoisListViewAdapter(this);
		dbManager = new BaiduMapDBManagerImpl(this);
	}

	private void findView() {
		back = findViewById(R.id.back);
		mTitle = findViewById(R.id.mTitle);
		mHosPoiList = findViewById(R.id.listView);
	}

	private void bindListener() {
		mTitle.setText(mOrganEntity.getOrganName());
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mHosPoiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PoiBean poi = (PoiBean) mAdapter.getItem(position);
				// The POI is tagged and saved before the branch, so it is stored on both paths.
				poi.setType(2);
				DBUtil.savePoi(dbManager, poi);
				if(navi){
					UIHelper.resultFormHosPoisActivity(HosPoisActivity.this, poi);
				}else{
					Intent intent = new Intent(HosPoisActivity.this, HosPoiMapActivity.class);
					intent.putExtra("poi", poi);
					startActivity(intent);
				}
			}
		});
	}

}
