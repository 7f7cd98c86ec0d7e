/*
 * A WebView whose constructors all switch off the on-screen zoom buttons, so the map shows no
 * system zoom controls however the view is created; zoomIn and zoomOut stay callable from code.
 */
package com.velneren.indoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 地图WebView：可双指缩放，但不显示系统的缩放按钮
 */
public class NoZoomControllWebView extends WebView {

	public NoZoomControllWebView(Context context) {
		super(context);
		hideZoomControls();
	}

	public NoZoomControllWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		hideZoomControls();
	}

	public NoZoomControllWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		hideZoomControls();
	}

	/**
	 * Each of the three constructors calls this after super, so both inflation from layout and
	 * creation in code get the setting.
	 */
	private void hideZoomControls() {
		getSettings().setDisplayZoomControls(false);
	}
}
