package com.velneren.roso.sdk.model;

/**
 * 
 * 滤波器接口
 */
public interface Filterable<E extends Comparable<E>> {

	/** 滤波 */
	public E filterData();

}
