package com.velneren.roso.sdk.location.util;

/**
 * 数值运算工具：任意Number按double运算
 */
public class ArithUtils {
	/**
	 * Every operand goes through doubleValue(), so a long above 2^53 loses precision and a null
	 * argument throws NullPointerException.
	 */
	public static double add(Number v1, Number v2) {
		return v1.doubleValue() + v2.doubleValue();
	}

	public static double sub(Number v1, Number v2) {
		return v1.doubleValue() - v2.doubleValue();
	}

	public static double mul(Number v1, Number v2) {
		return v1.doubleValue() * v2.doubleValue();
	}

	/**
	 * A zero divisor gives Infinity or NaN, as double division does.
	 */
	public static double div(Number v1, Number v2) {
		return v1.doubleValue() / v2.doubleValue();
	}
}
