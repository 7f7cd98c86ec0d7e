/*
 * Shows two on/off switches backed by SharedPerferenceUtils and returns RESULT_SETTINGS to the
 * caller. onCreate draws each switch from its stored status, and a single ButtonClickListenter
 * class, told apart by the number 1 or 2, handles taps on both.
 */
package com.velneren.indoor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velneren.indoor.UIHelper;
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
		wifi = findViewById(R.id.wifi);
		guanxin = findViewById(R.id.guanxin);
		
		wifi.setOnClickListener(new ButtonClickListenter(1));
		guanxin.setOnClickListener(new ButtonClickListenter(2));
		
		// An enabled switch shows the "on" drawable and a disabled one the "off" drawable; the
		// click handler below uses the same pairing.
		if(spf.getWifiStatus())
			wifi.setImageResource(R.drawable.icon_switch_on);
		else
			wifi.setImageResource(R.drawable.icon_switch_off);
		
		if(spf.getGuanxinStatus())
			guanxin.setImageResource(R.drawable.icon_switch_on);
		else
			guanxin.setImageResource(R.drawable.icon_switch_off);
		
		// Set before any tap, so the caller gets RESULT_SETTINGS however the screen is closed,
		// including through goBack.
		setResult(UIHelper.RESULT_SETTINGS, new Intent());
	}
	
	public void goBack(View view) {
		finish();
	}
	
	/**
	 * x selects the switch: 1 for wifi and 2 for guanxin; any other value makes a tap do nothing.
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
				// Here the wifi switch can only go from on to off and is never turned on; every
				// tap also shows the maintenance toast.
				boolean wifiOn = spf.getWifiStatus();
				if(wifiOn){
					wifi.setImageResource(R.drawable.icon_switch_off);
					spf.setWifiOn(false);
				}
				ToastUtil.showShort(SettingsActivity.this, "该功能正在维护！");
				break;
			case 2:
				boolean guanxinOn = spf.getGuanxinStatus();
				if(!guanxinOn){
					guanxin.setImageResource(R.drawable.icon_switch_on);
					spf.setGuanxinOn(true);
				}else{
					guanxin.setImageResource(R.drawable.icon_switch_off);
					spf.setGuanxinOn(false);
				}
				break;
			}
		}
	}
}
