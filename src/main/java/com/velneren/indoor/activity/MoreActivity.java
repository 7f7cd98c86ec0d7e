/*
 * Shows the "more" layout; goBack finishes the screen, and aboutUs hands this activity to
 * UIHelper.goAboutUsActivity.
 */
package com.velneren.indoor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velneren.roso.R;
import com.velneren.indoor.UIHelper;

public class MoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.i_activity_more);
	}

	public void goBack(View v) {
		this.finish();
	}

	public void aboutUs(View v) {
		UIHelper.goAboutUsActivity(this);
	}
}
