/*
 * Runs at process start: it keeps a static reference to itself, initializes the Baidu map SDK, and
 * then fills in a default travel mode and city in stored preferences when none were saved.
 */
package com.velneren.roso;

import android.app.Application;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.velneren.roso.utils.SharedPerferenceUtils;

public class ROSOApplication extends Application implements MapConstant {

	private static ROSOApplication instance;
	private SharedPerferenceUtils spu;
	//app全局存一波用户上次的交通方式
	private  String rouWay="";
	//app全局存一波用户上次的城市
	private  String city="";
	
	
	
	


	public static synchronized ROSOApplication getInstance() {
		if (instance == null) {
			instance = new ROSOApplication();
		}
		return instance;
	}
	

	@Override
	public void onCreate() {
		super.onCreate();
		// This is set before init, so getInstance returns the running Application instead of
		// building a new one.
		instance = this;
		/***
		 * 初始化地图sdk
		 */
		SDKInitializer.initialize(getApplicationContext());
		
		init();
	}
	
	private void init(){
		 
		spu = new SharedPerferenceUtils(this);
		
		rouWay = SharedPerferenceUtils.getPreferenceValues("rouWay");
		city= SharedPerferenceUtils.getPreferenceValues("city");
		
		// Only an empty stored value gets the default, so a mode or city the user saved earlier is
		// kept.
		if(TextUtils.isEmpty(rouWay)){
			spu.setPreferenceValues("rouWay", "car");
		}
		if(TextUtils.isEmpty(city)){
			spu.setPreferenceValues("city", "北京");
		}
		
	}

	
	

}
