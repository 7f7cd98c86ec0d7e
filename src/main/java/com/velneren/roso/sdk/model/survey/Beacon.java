/*
 * Serializable record of a beacon: a MAC string, its position, and an integer type that starts at
 * 0, each read and written through plain accessors.
 */
package com.velneren.roso.sdk.model.survey;

import com.velneren.roso.sdk.model.Position;

import java.io.Serializable;

/**
 * 
 * 基站实体类
 */
public class Beacon implements Serializable {
	private static final long serialVersionUID = -530144599790059388L;

	private String mac;

	private Position psition;

	private int type = 0;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public Position getPsition() {
		return psition;
	}

	public void setPsition(Position psition) {
		this.psition = psition;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
