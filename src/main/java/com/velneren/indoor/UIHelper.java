/*
 * Static helpers that open the indoor app's screens with Intents, some of them waiting for a
 * result. Request codes and result codes are public constants, each value distinct within its
 * group, so callers can match them. Each helper stores its data under a fixed extra key, and the
 * target activity must read it back by that same name.
 */
package com.velneren.indoor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velneren.indoor.activity.AboutUsActivity;
import com.velneren.indoor.activity.FloorActivity;
import com.velneren.indoor.activity.IndoorMainActivity;
import com.velneren.indoor.activity.IndoorNavActivity;
import com.velneren.indoor.activity.RouteActivity2;
import com.velneren.indoor.activity.SearchNavActivity;
import com.velneren.indoor.activity.SettingsActivity;
import com.velneren.indoor.activity.TopSearchNavActivity;
import com.velneren.indoor.bean.POIEntity;
import com.velneren.roso.baidumap.MoreActivity;

public class UIHelper {

	/**
	 * Each request code differs from the others, so the calling activity can tell which launch a
	 * returned result belongs to.
	 */
	public static final int REQUEST_FLOOR = 99;
	public static final int REQUEST_SETTINGS = 98;
	public static final int requestCode3 = 97;
	public static final int REQUEST_TOPSEARCH = 96;
	public static final int REQUEST_ROUTE = 95;
	public static final int REQUEST_ROUTE_POINT = 94;
	
	public static final int RESULT_ROUTE_POINTEND = 61;
	public static final int RESULT_ROUTE_POINTSTART = 62;
	public static final int RESULT_ROUTE = 63;
	public static final int RESULT_SETTINGS = 64;
	public static final int RESULT_TOPSEARCH = 65;
	public static final int RESULT_FLOOR = 66;
	/**
	 * 切换楼层
	 * @param context
	 */
	public static void goChangFloor(Context context, String sceneName) {
		// The context must be an IndoorMainActivity, or the cast throws ClassCastException. The
		// same holds for settings, goTopSearch and goRoute.
		Intent intent = new Intent(context, FloorActivity.class);
		intent.putExtra("sceneName", sceneName);
		((IndoorMainActivity) context).startActivityForResult(intent, REQUEST_FLOOR);
	}

	/**
	 * 设置
	 * @param context
	 */
	public static void settings(Context context, String sceneName) {
		Intent intent = new Intent(context, SettingsActivity.class);
		intent.putExtra("sceneName", sceneName);
		((IndoorMainActivity) context).startActivityForResult(intent, REQUEST_SETTINGS);
	}

	/**
	 * 搜索
	 * @param context
	 */
	public static void goTopSearch(Context context) {
		Intent intent = new Intent(context, TopSearchNavActivity.class);
		((IndoorMainActivity) context).startActivityForResult(intent, REQUEST_TOPSEARCH);
	}
	
	/**
	 * 更多
	 * 
	 * @param context
	 */
	public static void goMore(Context context) {
		// No result is expected here, so the context is used as it is rather than cast.
		Intent intent = new Intent(context, MoreActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 关于我们
	 * @param context
	 */
	public static void goAboutUsActivity(Context context) {
		Intent intent = new Intent(context, AboutUsActivity.class);
		context.startActivity(intent);
	}
	
	public static void goSearchNavActivity(Context context) {
		Intent intent = new Intent(context, SearchNavActivity.class);
		context.startActivity(intent);
	}
	
	public static void goSearchNavActivityForResult(Context context, int x) {
		Intent intent = new Intent(context, SearchNavActivity.class);
		// The int goes under the key value. This helper needs only an Activity, not an
		// IndoorMainActivity, and it always uses REQUEST_ROUTE_POINT.
		intent.putExtra("value", x);
		((Activity) context).startActivityForResult(intent, REQUEST_ROUTE_POINT);
	}
	
	public static void goNavActivity(Context context, POIEntity poi) {
		Intent intent = new Intent(context, IndoorNavActivity.class);
		Bundle b = new Bundle();
		// POIEntity is stored as a Serializable under the key poi, so the target activity receives
		// a deserialized copy rather than the same object.
		b.putSerializable("poi", poi);
		intent.putExtras(b);
		context.startActivity(intent);
	}
	
	public static void goRoute(Context context, POIEntity location) {
		Intent intent = new Intent(context, RouteActivity2.class);
		Bundle b = new Bundle();
		// The start point goes under dataStart, and the launched screen's result comes back tagged
		// with REQUEST_ROUTE.
		b.putSerializable("dataStart", location);
		intent.putExtras(b);
		((IndoorMainActivity) context).startActivityForResult(intent, REQUEST_ROUTE);
	}
}
