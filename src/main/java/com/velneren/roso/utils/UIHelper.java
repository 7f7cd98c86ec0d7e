/*
 * Centralises screen navigation for the map features. The go methods build explicit intents and
 * attach data under string keys, which the target screens must read under the same names. Each one
 * starts its screen either plainly or for a result, using request codes inherited from
 * MapConstant. The resultForm methods are the return path: the screen that calls one sets its
 * reply and finishes, handing the reply to the starter's onActivityResult. Several names have both
 * Context and Activity overloads, and Java picks between them by the argument's declared type.
 */
package com.velneren.roso.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.velneren.indoor.activity.IndoorMainActivity;
import com.velneren.roso.GuideActivity;
import com.velneren.roso.MapConstant;
import com.velneren.roso.baidumap.HosListActivity;
import com.velneren.roso.baidumap.HosPoisActivity;
import com.velneren.roso.baidumap.HosSearchActivity;
import com.velneren.roso.baidumap.NaviDestSearchActivity;
import com.velneren.roso.baidumap.OutdoorMapActivity;
import com.velneren.roso.baidumap.PoiListActivity;
import com.velneren.roso.baidumap.RoutePlanActivity;
import com.velneren.roso.baidumap.RoutePlanMapActivity;
import com.velneren.roso.baidumap.SEHLocSearchActivity;
import com.velneren.roso.baidumap.bean.OrganEntity;
import com.velneren.roso.baidumap.bean.PoiBean;

import java.io.Serializable;
import java.util.List;

public class UIHelper implements MapConstant {

	/**
	 * 引导页
	 */
	public static void goGuideActivity(Activity activity) {
		Intent intent = new Intent(activity, GuideActivity.class);
		activity.startActivity(intent);
		// Finishing the current screen takes it off the back stack, so Back does not return to it.
		activity.finish();
	}

	/**
	 * 跳转户外地图页面
	 * 
	 * @param activity
	 */
	public static void goOutdoorMapActivity(Activity activity) {
		Intent intent = new Intent(activity, OutdoorMapActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * 
	 * @param activity
	 * @param name
	 *            - 搜索内容
	 */

	public static void goHosSearchActivity(Activity activity, CharSequence name) {
		Intent intent = new Intent(activity, HosSearchActivity.class);
		intent.putExtra("hosName", name);
		// The reply arrives in onActivityResult under ACT_INTERACTION_TO_HOSSEA.
		activity.startActivityForResult(intent, ACT_INTERACTION_TO_HOSSEA);
	}

	/**
	 * 用于路线规划界面，需要标记是否为带回式
	 * 
	 * @param activity
	 * @param name
	 * @param navi
	 */
	public static void goHosSearchActivity(Activity activity,
			CharSequence name, boolean navi) {
		Intent intent = new Intent(activity, HosSearchActivity.class);
		intent.putExtra("hosName", name);
		// The flag travels under the key "back", not "navi".
		intent.putExtra("back", navi);
		activity.startActivityForResult(intent, ACT_INTERACTION_TO_HOSSEA);
	}

	public static void goHosSearchActivity(Activity activity) {
		Intent intent = new Intent(activity, HosSearchActivity.class);
		// No "hosName" extra is sent, so the target finds none.
		activity.startActivityForResult(intent, ACT_INTERACTION_TO_HOSSEA);
	}

	/**
	 * 
	 * @param activity
	 * @param name
	 * @param poiBeans
	 *            - 待选的当前页面的poi
	 */
	public static void goPoiListActivity(Context activity, CharSequence name,
			List<PoiBean> poiBeans) {
		// The Context must be an Activity because of the cast below, and the reply comes back with
		// request code 1 rather than a MapConstant value.
		Intent intent = new Intent(activity, PoiListActivity.class);
		intent.putExtra("hosName", name);
		// An empty list is not attached, so the receiver must handle a missing "poiList"; a null
		// list throws here, and the list object must be Serializable for the cast.
		if (poiBeans.size() > 0) {
			intent.putExtra("poiList", (Serializable) poiBeans);
		}
		((Activity) activity).startActivityForResult(intent,
				1);
	}

	/**
	 * 
	 * @param activity
	 * @param poi
	 */
	public static void goRoutePlanActivity(Activity activity, PoiBean poi) {
		Intent intent = new Intent(activity, RoutePlanActivity.class);
		intent.putExtra("poi", poi);
		activity.startActivityForResult(intent, ACT_INTERACTION_TO_ROUPLA);
	}

	/**
	 * 
	 * @param context
	 * @param poi
	 */
	public static void goRoutePlanActivity(Context context, PoiBean poi) {
		// Chosen only when the argument's declared type is Context, since an Activity argument
		// picks the overload above. The Context must be an Activity, which is finished after the
		// start.
		Intent intent = new Intent(context, RoutePlanActivity.class);
		intent.putExtra("poi", poi);
		context.startActivity(intent);
		((Activity) context).finish();
	}

	public static void goRoutePlanMapActivity(Context context, PoiBean poi) {
		Intent intent = new Intent(context, RoutePlanMapActivity.class);
		// Only the destination is sent, under "endPoi"; no result is requested.
		intent.putExtra("endPoi", poi);
		context.startActivity(intent);
	}

	public static void goRoutePlanMapActivity(Context context,
			PoiBean startPoi, PoiBean endPoi) {
		Intent intent = new Intent(context, RoutePlanMapActivity.class);
		// Null points are left out, so the receiver sees a missing extra rather than a null value.
		if (startPoi != null) {
			intent.putExtra("startPoi", startPoi);
		}
		if (endPoi != null) {
			intent.putExtra("endPoi", endPoi);
		}
		context.startActivity(intent);
	}

	public static void goRoutePlanActivity(Activity activity) {
		Intent intent = new Intent(activity, RoutePlanActivity.class);
		// Starts route planning with no preset point.
		activity.startActivityForResult(intent, ACT_INTERACTION_TO_ROUPLA);
	}

	/**
	 * 医院列表
	 * 
	 * @param context
	 */
	public static void goHosListActivity(Context context) {
		Intent i = new Intent(context, HosListActivity.class);
		context.startActivity(i);
	}

	/**
	 * 医院列表
	 * 
	 * @param navi
	 *            - 用于判断是否是部分医院是否有路线导航
	 */
	public static void goHosListActivity(Activity activity, boolean navi) {
		Intent i = new Intent(activity, HosListActivity.class);
		i.putExtra("navi", navi);
		// The flag is sent as "navi", and the reply comes back under ACT_INTERACTION_TO_HOSLIST.
		activity.startActivityForResult(i, ACT_INTERACTION_TO_HOSLIST);
	}

	/**
	 * 目的地搜索页面
	 * 
	 * @param activity
	 * @param latLng
	 */
	public static void goNaviDestSearchActivity(Activity activity,
			LatLng latLng) {
		Intent intent = new Intent(activity, NaviDestSearchActivity.class);
		// LatLng is split into two double extras, "lat" and "lng"; a null latLng throws here.
		intent.putExtra("lat", latLng.latitude);
		intent.putExtra("lng", latLng.longitude);
		activity.startActivity(intent);
	}

	/**
	 * 进入室内地图
	 * 
	 * @param activity
	 * @param poi
	 */
	public static void goIndoorMapActivity(Activity activity, PoiBean poi) {
		Intent i = new Intent(activity, IndoorMainActivity.class);
		i.putExtra("poi", poi);
		activity.startActivity(i);
	}

	/**
	 * 定位后查询具体地址
	 * 
	 * @param activity
	 */
	public static void goSEHLocSearchActivity(Activity activity, String name,
			int type) {
		Intent i = new Intent(activity, SEHLocSearchActivity.class);
		i.putExtra("locName", name);
		i.putExtra("location", type);
		// type serves as both the "location" extra and the request code, so the caller can tell
		// replies apart by requestCode; a negative type starts the screen without any result.
		activity.startActivityForResult(i, type);
	}

	/**
	 * 医院信息
	 * 
	 * @param context
	 * @param organ
	 */
	public static void goHosPoisActivity(Context context, OrganEntity organ) {
		Intent intent = new Intent(context, HosPoisActivity.class);
		intent.putExtra("organ", organ);
		// No result is requested, unlike the three-argument overload below.
		context.startActivity(intent);
	}

	/**
	 * 医院信息，需要结果
	 * 
	 * @param activity
	 * @param organ
	 * @param back
	 */
	public static void goHosPoisActivity(Activity activity,
			OrganEntity organ, boolean back) {
		Intent intent = new Intent(activity, HosPoisActivity.class);
		// The back parameter is stored under "navi".
		intent.putExtra("navi", back);
		intent.putExtra("organ", organ);
		activity.startActivityForResult(intent, ACT_INTERACTION_TO_HOSPOIS);
	}

	/**
	 * 导航
	 * 
	 * @param activity
	 * @param poi
	 */
	public static void goRoutePlanMapActivity(Activity activity, PoiBean poi) {
		Intent intent = new Intent(activity, RoutePlanMapActivity.class);
		intent.putExtra("endPoi", poi);
		// An Activity argument picks this overload over the Context one, so the screen starts for
		// a result under ACT_INTERACTION_TO_ROUPLAMAP instead of plainly.
		activity.startActivityForResult(intent, ACT_INTERACTION_TO_ROUPLAMAP);
	}

	/**
	 * 医院搜索页面的结点
	 * 
	 * @param activity
	 * @param bundle
	 */
	public static void resultFormHosSearchActivity(Activity activity,
			Bundle bundle) {
		Intent intent = new Intent();
		// Type 1 marks a name plus a list of points copied from the bundle, and type 2 below marks
		// a single point, so the receiver branches on "type".
		intent.putExtra("type", 1);
		intent.putExtra("name", bundle.getString("name"));
		intent.putExtra("pois", bundle.getSerializable("pois"));
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	/**
	 * 医院搜索页面的结点
	 * 
	 * @param activity
	 * @param poi
	 */
	public static void resultFormHosSearchActivity(Activity activity, PoiBean poi) {
		Intent intent = new Intent();
		intent.putExtra("type", 2);
		intent.putExtra("poi", poi);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	/**
	 * 医院搜索页面的结点
	 * 
	 * @param activity
	 * @param name
	 * @param mPoiBeans
	 */
	public static void resultFormHosSearchActivity(Activity activity,
			String name, List<PoiBean> mPoiBeans) {
		Intent intent = new Intent();
		intent.putExtra("type", 1);
		intent.putExtra("name", name);
		// Same reply shape as the bundle overload; the list must be Serializable for the cast.
		intent.putExtra("pois", (Serializable) mPoiBeans);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	/**
	 * 医院列表页面的结点
	 * 
	 * @param activity
	 * @param poi
	 */
	public static void resultFormHosListActivity(Activity activity, PoiBean poi) {
		// With a null point no result is set, so the starter receives RESULT_CANCELED and null
		// data.
		if (poi != null) {
			Intent intent = new Intent();
			intent.putExtra("poi", poi);
			activity.setResult(Activity.RESULT_OK, intent);
		}
		activity.finish();
	}

	public static void resultFormHosPoisActivity(Activity activity, PoiBean poi) {
		// Always reports RESULT_OK, even when poi is null.
		Intent intent = new Intent();
		intent.putExtra("poi", poi);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	public static void resultFormRoutePlanActivity(Activity activity,
			PoiBean poi) {
		// Same rule as the hospital list reply: a null point leaves the result cancelled.
		if (poi != null) {
			Intent i = new Intent();
			i.putExtra("poi", poi);
			activity.setResult(Activity.RESULT_OK, i);
		}
		activity.finish();
	}

	public static void resultFormSEHLocSearchActivity(Activity activity,
			PoiBean poi) {
		Intent i = new Intent();
		// Always reports RESULT_OK with the point under "poi".
		i.putExtra("poi", poi);
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}
}
