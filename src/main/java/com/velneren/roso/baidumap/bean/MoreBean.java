/*
 * Immutable holder pairing two strings with an Activity class; every field is public and set once
 * in the constructor.
 */
package com.velneren.roso.baidumap.bean;

import android.app.Activity;

public class MoreBean {
	
	public final String title;
	public final String other;
	public final Class<? extends Activity> moreClass;
	
	public MoreBean(String title, String other, Class<? extends Activity> moreClass){
		this.title = title;
		this.other = other;
		this.moreClass = moreClass;
	}
}
