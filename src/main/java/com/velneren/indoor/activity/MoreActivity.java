package com.velneren.indoor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.R;
import com.velneren.indoor.UIHelper;

public class MoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nsdk_layout_rg_space_search);
	}

	public void goBack(View v) {
		this.finish();
	}

	public void aboutUs(View v) {
		UIHelper.goAboutUsActivity(this);
	}
}
