// Stand-in for the outside location SDK's LocationClientOption. Only the scan span, the address and the device
// direction settings change what the stand-in reports.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	String coorType;
	LocationMode locationMode;
	boolean needAddress, needDeviceDirect, openGps;
	int scanSpan;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setIsNeedAddress(boolean need) {
		this.needAddress = need;
	}

	public void setNeedDeviceDirect(boolean need) {
		this.needDeviceDirect = need;
	}

	public void setOpenGps(boolean open) {
		this.openGps = open;
	}

	public void setScanSpan(int millis) {
		this.scanSpan = millis;
	}
}
