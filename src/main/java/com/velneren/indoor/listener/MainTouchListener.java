/*
 * Watches touches on the map view and calls the callback each time a finger lifts. Returning false
 * leaves the event to the view, so scrolling and zooming still work.
 */
package com.velneren.indoor.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.velneren.indoor.manager.JSControl;

/**
 * 地图触摸监听：一次触摸结束时回调，返回false让WebView继续处理滑动和缩放
 */
public class MainTouchListener implements View.OnTouchListener {
	private Context context;
	private JSControl.CallBack callBack;

	public MainTouchListener(Context context, JSControl.CallBack callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP triggers the callback; down and move events pass straight through.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			callBack.onTouchUp();
		}
		return false;
	}
}
