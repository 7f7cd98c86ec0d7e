package com.velneren.roso.baidumap;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.velneren.roso.BaseActivity;

/**
 * Turn-by-turn guidance screen. It is started with the configuration bundle that
 * BaiduNaviManager hands to onJumpToNavigator, shows the navigator's guidance view for the two
 * points in it, and closes when guidance ends or Back is pressed.
 */
public class BNavigatorActivity extends BaseActivity {

	private BNavigator mNavigator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A shared singleton; onDestroy hands this activity back to it.
		mNavigator = BNavigator.getInstance();
		// The extras are passed unchanged, so this screen only works when started with the bundle
		// from onJumpToNavigator.
		View navigatorView = mNavigator.init(this, getIntent().getExtras(),
				new BNavigator.OnNavigatorListener() {

					@Override
					public void onNaviGuideEnd() {
						// The screen closes only when guidance ends, whether it finishes on its
						// own or Back ends it.
						back();
					}
				});
		setContentView(navigatorView);
		mNavigator.startNav();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the guidance, which closes this screen through onNaviGuideEnd.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mNavigator.quitNav();
			// Consumed here so the default Back handling does not finish the screen before the
			// navigator quits.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The navigator is released before BaseActivity removes the screen from ActivityStack.
		mNavigator.onDestroy(this);
		super.onDestroy();
	}
}
