/*
 * Shows the list of hospitals for the user to pick from. onCreate sets up the adapter and the
 * footer, finds the views, wires the listeners, and then starts QueryAllOrgan with the list and
 * adapter so it can fill them. Tapping a hospital opens its departments screen, in navigation mode
 * when the launching intent set "navi". Tapping the footer only shows a toast. A department sent
 * back under ACT_INTERACTION_TO_HOSPOIS is passed on to UIHelper.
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
import com.velneren.roso.MapConstant;
import com.velneren.roso.R;
import com.velneren.roso.baidumap.adapter.HosListViewAdapter;
import com.velneren.roso.baidumap.async.QueryAllOrgan;
import com.velneren.roso.baidumap.bean.OrganEntity;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.utils.ActivityStack;
import com.velneren.roso.utils.InflateUtil;
import com.velneren.roso.utils.ToastUtil;
import com.velneren.roso.utils.UIHelper;

/**
 * 选择医院页面
 */
public class HosListActivity extends BaseActivity implements MapConstant {
	

	//返回按钮
	private ImageView back;
	//标题头部
	private TextView mTitle;
	//选择医院列表
	private ListView mHosList;
	//如果是从主页--》去这里
	private boolean navi;
	//医院列表适配器
	private HosListViewAdapter mAdapter;
	//查更多的footer
	private View moreFooter;
	//返回的搜索科室
	private PoiBean mPoiBean;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.o_activity_hosorpois_list);

		// init must run before findView, because findView attaches the footer that init inflates,
		// and both must run before the query, which needs the list and adapter.
		init();
		findView();
		bindListener();
		new QueryAllOrgan(HosListActivity.this,mHosList,mAdapter).execute();
	}
	

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addSearchAct call in init, so the shared stack drops this screen once it
		// is destroyed.
		ActivityStack.getInstance().removeSearchAct(this);
	}
	

	private void init() {

		ActivityStack.getInstance().addSearchAct(this);
		//是否为导航模式
		navi = getIntent().getBooleanExtra("navi", false);
		//适配器
		mAdapter = new HosListViewAdapter(this);
		//查更多的footer
		moreFooter = InflateUtil.getView(HosListActivity.this, R.layout.o_listview_more);
		
		
	}

	private void findView() {
		back = findViewById(R.id.back);
		mTitle = findViewById(R.id.mTitle);
		mHosList = findViewById(R.id.listView);
		mHosList.addFooterView(moreFooter);
	}

	private void bindListener() {
		//标题头部
		mTitle.setText(R.string.hospital_choose);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HosListActivity.this.finish();
			}
		});
		
		mHosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//点击查更多的时候
				if(position==mAdapter.getCount()){
					ToastUtil.showLong(HosListActivity.this, R.string.more_hospital_add);
				}else{
					//跳转到医院科室
					if (navi)
						UIHelper.goHosPoisActivity(HosListActivity.this, (OrganEntity) mAdapter.getItem(position), navi);
					else
						UIHelper.goHosPoisActivity(HosListActivity.this, (OrganEntity) mAdapter.getItem(position));
				}
				
			}
		});
	
	}
	/**
	 * 返回跳转判断
	 */
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//"输入关键词选择科室"
		if(requestCode== ACT_INTERACTION_TO_HOSPOIS&&resultCode==RESULT_OK){
			mPoiBean=(PoiBean) data.getSerializableExtra("poi");
			//首页搜索
			UIHelper.resultFormHosListActivity(HosListActivity.this,mPoiBean);
		}
		
	}
	
	

}
