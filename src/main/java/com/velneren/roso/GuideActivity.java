/*
 * Decides between the guide and the outdoor map at launch. After the first-run flag has been
 * cleared it opens the outdoor map at once; otherwise it shows the guide layout, and its start
 * button clears the flag and opens the map.
 */
package com.velneren.roso;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.velneren.roso.utils.SharedPerferenceUtils;
import com.velneren.roso.utils.UIHelper;

/**
 * 引导页：首次进入显示，之后直接进入户外地图
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SharedPerferenceUtils spu = new SharedPerferenceUtils(this);
		// The flag is read through a static method after the preferences helper has been created.
		if (!SharedPerferenceUtils.isFirstIn()) {
			UIHelper.goOutdoorMapActivity(this);
			// Returns before any layout is set, so the guide screen is never drawn on later
			// launches.
			return;
		}
		setContentView(R.layout.o_activity_guide);
		findViewById(R.id.guideStart).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is cleared only when start is pressed, so leaving the guide another way
				// shows it again on the next launch.
				spu.setFirstIn(false);
				UIHelper.goOutdoorMapActivity(GuideActivity.this);
			}
		});
	}
}
