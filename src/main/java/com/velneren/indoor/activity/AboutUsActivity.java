/*
 * Shows a fixed layout and nothing else; goBack takes a View so a layout click attribute can call
 * it, and it finishes the screen.
 */
package com.velneren.indoor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velneren.roso.R;

public class AboutUsActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.i_activity_about_us);
	}
	public void goBack(View v){
		this.finish();
	}
}
