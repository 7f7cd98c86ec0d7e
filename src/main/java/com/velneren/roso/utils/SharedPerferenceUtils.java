/*
 * Wraps the app's private preferences file, named after the package, for strings, a first-launch
 * flag and skip-version numbers. The preferences object is static and set by the constructor, so
 * the static getters throw NullPointerException until an instance has been created. Each instance
 * keeps its own editor for its writes.
 */
package com.velneren.roso.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class SharedPerferenceUtils {

	private static SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	private static final String ISFIRSTIN = "isFirstIn";

	public SharedPerferenceUtils(Context context) {
		sharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	/**
	 * 保存到SharedPerference中
	 * 
	 * @param name
	 * @param value
	 */
	public void setPreferenceValues(String name, String value) {

		editor.putString(name, value);
		editor.commit();
	}

	/**
	 * 根据输入获取sharedPerference中的值
	 * 
	 * @param key
	 * @return
	 */
	public static String getPreferenceValues(String key) {

		return sharedPreferences.getString(key, null);
	}

	public void setFirstIn(boolean isFirst) {

		editor.putBoolean(ISFIRSTIN, isFirst);
		editor.commit();
	}

	public static boolean isFirstIn() {

		return sharedPreferences.getBoolean(ISFIRSTIN, true);
	}

	public int getSkipVersionCode(String key) {
		return sharedPreferences.getInt(key, 0);
	}

	public void setSkipVersionCode(String key, int value) {
		// Unlike the other setters, apply writes in the background instead of committing
		// synchronously.
		editor.putInt(key, value).apply();
	}

}
