/*
 * Hides the on-screen keyboard for the window that holds the given view, using the system
 * InputMethodManager.
 */
package com.velneren.roso.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtil {

	/**
	 * 收起软键盘
	 */
	public static void collapseSoftInputMethod(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
