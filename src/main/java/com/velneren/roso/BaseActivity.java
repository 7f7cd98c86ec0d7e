/*
 * Base for outdoor screens: each registers itself with ActivityStack when created and removes
 * itself when destroyed. back closes the current screen, and exitApp leaves quitting to
 * DialogUtil's confirmation dialog.
 */
package com.velneren.roso;

import android.app.Activity;
import android.os.Bundle;

import com.velneren.roso.utils.ActivityStack;
import com.velneren.roso.utils.DialogUtil;

/**
 * 户外页面基类：创建时登记到ActivityStack，销毁时移除
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered after super.onCreate, so the stack only holds screens that have started
		// creating.
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy, while the activity is still valid.
		ActivityStack.getInstance().remove(this);
		super.onDestroy();
	}

	/**
	 * 关闭当前页面
	 */
	public void back() {
		finish();
	}

	/**
	 * 确认后退出应用
	 */
	public void exitApp() {
		DialogUtil.exitAppDialog(this);
	}
}
