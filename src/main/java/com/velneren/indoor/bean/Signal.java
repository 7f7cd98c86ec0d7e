package com.velneren.indoor.bean;

import java.io.Serializable;

/**
 * 一次扫描中的一个WiFi信号。
 */
public class Signal implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mac;
	private String ssid;
	private String model; // 设备型号
	private int rssi;
	private int channel;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	@Override
	public String toString() {
		return "Signal [mac=" + mac + ", rssi=" + rssi + "]";
	}

}
