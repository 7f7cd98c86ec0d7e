package com.velneren.indoor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velneren.indoor.utils.SharedPerferenceUtils;
import com.velneren.indoor.utils.ToastUtil;
import com.velneren.roso.R;

public class SettingsActivity extends Activity {
	private SharedPerferenceUtils spf;
	private ImageView wifi;
	private ImageView guanxin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		spf = new SharedPerferenceUtils(this);
		wifi = (ImageView)findViewById(R.id.wifi);
		guanxin = (ImageView)findViewById(R.id.guanxin);
		
		wifi.setOnClickListener(new ButtonClickListenter(1));
		guanxin.setOnClickListener(new ButtonClickListenter(2));
		
		// An enabled switch shows the "off" drawable and a disabled one the "night" drawable; the
		// click handler below uses the same pairing.
		if(spf.getWifiStatus())
			wifi.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_fullview_off);
		else
			wifi.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_fullview_night);
		
		if(spf.getGuanxinStatus())
			guanxin.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_fullview_off);
		else
			guanxin.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_fullview_night);
		
		// Result 64 is set at creation, so it is returned however the screen is closed.
		Intent i = new Intent();  
	    setResult(64, i); 
	}
	
	public void goBack(View view) {
		finish();
	}
	
	/**
	 * The int picks the switch: 1 for wifi, 2 for guanxin.
	 */
	class ButtonClickListenter implements View.OnClickListener {
		int x;
		
		public ButtonClickListenter(int x) {
			this.x = x;
		}
		
		@Override
		public void onClick(View v) {
			switch (x) {
			case 1:
				boolean wifiOn = spf.getWifiStatus();
				// Wifi can only be turned off here; in every case a maintenance toast is shown.
				if(wifiOn){
					wifi.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_fullview_night);
					spf.setWifiOn(false);
				}
				ToastUtil.showShort(SettingsActivity.this, "该功能正在维护！");
				break;
			case 2:
				boolean guanxinOn = spf.getGuanxinStatus();
				// Guanxin toggles, and the icon and stored flag change together.
				if(!guanxinOn){
					guanxin.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_fullview_off);
					spf.setGuanxinOn(true);
				}else{
					guanxin.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_fullview_night);
					spf.setGuanxinOn(false);
				}
				break;
			}
		}
	}
}
