/*
 * Gives the library's Signal a type in the indoor bean package, adding only its own
 * serialVersionUID.
 */
package com.velneren.indoor.bean;

/**
 * 一次扫描中的一个WiFi信号，与定位库的信号相同。
 */
public class Signal extends com.velneren.roso.sdk.model.Signal {

	private static final long serialVersionUID = 1L;

}
