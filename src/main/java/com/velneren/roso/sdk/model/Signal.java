/*
 * Mutable, Serializable record of one scanned signal source. rssi and mac come from the
 * two-argument constructor or from setters; ssid, model and channel come from setters only.
 */
package com.velneren.roso.sdk.model;

import java.io.Serializable;

/**
 * 信号源信息：一次扫描到的一个信号源（WiFi AP 或 BLE 基站）
 */
public class Signal implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 信号强度（dBm） */
	private int rssi;

	/** 信号源MAC地址 */
	private String mac;

	private String ssid;

	/** 手机型号与通道，RSSI校正时使用 */
	private String model;

	private int channel;

	/**
	 * Leaves rssi and channel at 0 and every string null until the setters run.
	 */
	public Signal() {
	}

	public Signal(int rssi, String mac) {
		this.rssi = rssi;
		this.mac = mac;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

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

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	@Override
	public String toString() {
		// Prints only mac and rssi, e.g. "[mac=aa, rssi=-60]"; ssid, model and channel are left
		// out.
		return "[mac=" + mac + ", rssi=" + rssi + "]";
	}
}
