/*
 * Mutable int triple for a point in the plane plus its height or floor, convertible to and from
 * the "x|y|h" text form. The string constructor and parse split the text the same way, and format
 * writes that form back. equals, hashCode and atStarting all compare the three fields together.
 */
package com.velneren.indoor.bean;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * 表示平面位置
 *
 */
public class Position implements Serializable, Cloneable {
	
	private static final long serialVersionUID = -5578538304146083060L;
	
	// 表示起始点
	public static final Position STARTING = new Position(0, 0);
	
	// X坐标
	private int posX;
	// Y坐标
	private int posY;
	// 高度（楼层）
	private int posH;
	
	public Position() {
		
	}

	/**
	 * 从一个用|符号作为分隔符的字符串中初始化Position。
	 * 字符串样式为a|b|c，其中a指示X坐标，b指示Y坐标，c指示高度（楼层）。
	 */
    public Position(String formatStr) {
		// Blank input leaves all three fields at 0. Otherwise at least three numeric parts are
		// needed, or Integer.valueOf or the array access throws; parts after the third are
		// ignored, so "3|4|1" gives (3,4,1).
		if (StringUtils.isNotBlank(formatStr)) {
			String[] parts = formatStr.split("\\|");
			this.posX = Integer.valueOf(parts[0]);
			this.posY = Integer.valueOf(parts[1]);
			this.posH = Integer.valueOf(parts[2]);
		}
	}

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
	
	/**
	 * 确定当前Position是否在起始位置。
	 */
	public boolean atStarting() {
		// Height counts too: (0,0,1) is not at the start, since STARTING has height 0.
		return STARTING.equals(this);
	}
	
	/**
	 * 用|符号作为分隔符格式化该Position。
	 */
	public String format() {
		return new StringBuilder(String.valueOf(posX))
                .append("|")
                .append(posY)
                .append("|")
                .append(posH)
                .toString();
	}
	
	/**
	 * Overwrites the fields in place by the same rules as the string constructor; blank input
	 * keeps the current values.
	 */
	public void parse(String formatStr) {
		if (StringUtils.isNotBlank(formatStr)) {
			String[] parts = formatStr.split("\\|");
			this.posX = Integer.valueOf(parts[0]);
			this.posY = Integer.valueOf(parts[1]);
			this.posH = Integer.valueOf(parts[2]);
		}
	}
	
	@Override
	public Position clone() throws CloneNotSupportedException {
		// A field-by-field copy is enough because all state is primitive ints.
		return (Position) super.clone();
	}
	
	@Override
	public String toString() {
		return "(" + this.posX + "," + this.posY + "," + this.posH + ")";
	}
	
	@Override
	public int hashCode() {
		// Combines the same three fields that equals checks, so equal positions hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + posH;
		result = prime * result + posX;
		result = prime * result + posY;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean equal = true;
		if (this != obj) {
			if (obj == null) {
				equal = false;
			} else if (getClass() != obj.getClass()) {
				equal = false;
			} else {
				Position other = (Position) obj;
				if (posH != other.posH) {
					equal = false;
				} else if (posX != other.posX) {
					equal = false;
				} else if (posY != other.posY) {
					equal = false;
				}
			}
		}
		return equal;
	}
}
