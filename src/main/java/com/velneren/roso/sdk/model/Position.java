/*
 * Holds a point as integer x, y and height, written as text "x|y|h" by format and read back by
 * parse. Equality and hashCode use all three fields, so positions work as map keys. atStarting
 * compares against the shared STARTING constant at the origin.
 */
package com.velneren.roso.sdk.model;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * 位置信息类
 */
public class Position implements Serializable, Cloneable {
	private static final long serialVersionUID = -5578538304146083060L;

	/** 初始位置 */
	public static final Position STARTING = new Position(0, 0);

	/** 横坐标 */
	private int posX;

	/** 纵坐标 */
	private int posY;

	/** 高度*/
	private int posH;
	
	public Position() {
	}

	/**
	 * Height defaults to 0.
	 */
	public Position(int posX, int posY) {
		this(posX, posY, 0);
	}
	
	public Position(int posX, int posY, int posH) {
		this.posX = posX;
		this.posY = posY;
		this.posH = posH;
	}
	
	public int getPosX() {
		return posX;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public int getPosY() {
		return posY;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}
	
	public int getPosH() {
		return posH;
	}

	public void setPosH(int posH) {
		this.posH = posH;
	}

	public boolean atStarting() {
		return STARTING.equals(this);
	}

	/**
	 * For example, (3,4,0) formats as "3|4|0", and parse turns that back into the same values.
	 */
	public String format() {
		return posX + "|" + posY + "|" + posH;
	}

	/**
	 * Null or blank input leaves the fields unchanged. Otherwise at least three fields are read:
	 * "3|4" throws ArrayIndexOutOfBoundsException, and text that is not a number throws
	 * NumberFormatException.
	 */
	public void parse(String str) {
		if (StringUtils.isNotBlank(str)) {
			String[] parts = str.split("\\|");
			posX = Integer.valueOf(parts[0]);
			posY = Integer.valueOf(parts[1]);
			posH = Integer.valueOf(parts[2]);
		}
	}

	@Override
	public Position clone() throws CloneNotSupportedException {
		return (Position) super.clone();
	}

	@Override
	public String toString() {
		return "(" + posX + "," + posY + "," + posH + ")";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + posH;
		result = prime * result + posX;
		result = prime * result + posY;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Classes are compared exactly, so an instance of a subclass never equals a plain
		// Position.
		if (getClass() != obj.getClass())
			return false;
		Position other = (Position) obj;
		if (posH != other.posH)
			return false;
		if (posX != other.posX)
			return false;
		if (posY != other.posY)
			return false;
		return true;
	}

}
