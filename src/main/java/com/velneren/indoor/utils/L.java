/*
 * Logs under the tag "indoor"; i and de write only in debug builds, while e always writes.
 */
package com.velneren.indoor.utils;

import android.util.Log;

import com.velneren.roso.BuildConfig;

/**
 * 室内部分的日志，调试版才输出
 */
public class L {
	private static final String TAG = "indoor";

	public static void i(String msg) {
		if (BuildConfig.DEBUG)
			Log.i(TAG, msg);
	}

	/**
	 * Same debug-only rule, but with a caller-chosen tag.
	 */
	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.i(tag, msg);
	}

	public static void de(String msg) {
		if (BuildConfig.DEBUG)
			Log.d(TAG, msg);
	}

	/**
	 * No debug check, so errors are logged in release builds too.
	 */
	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
