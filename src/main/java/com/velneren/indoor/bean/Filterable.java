/*
 * Exposes a single value of a Comparable type E through filterData.
 */
package com.velneren.indoor.bean;

public interface Filterable<E extends Comparable<E>> {
	public E filterData();
}
