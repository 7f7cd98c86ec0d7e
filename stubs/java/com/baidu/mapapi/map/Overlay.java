// Stand-in for the outside map SDK's Overlay: something added to the map, with the caller's extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
	final BaiduMap map;
	private Bundle extraInfo;
	private boolean removed;

	Overlay(BaiduMap map) {
		this.map = map;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void remove() {
		if (!removed) {
			removed = true;
			map.removeOverlay(this);
		}
	}

	void markRemoved() {
		removed = true;
	}
}
