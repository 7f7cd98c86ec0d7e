/*
 * Holds one generic helper. Its name matches java.util.Collections, so code that uses both must
 * qualify one of them.
 */
package com.velneren.roso.sdk.location.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 集合工具
 */
public class Collections {
	/**
	 * 两个集合的交集：两者都含有的元素，每个只出现一次，按a中的顺序
	 */
	public static <T> List<T> intersection(Collection<? extends T> a, Collection<? extends T> b) {
		List<T> list = new ArrayList<T>();
		// Copying a into a LinkedHashSet drops duplicates and keeps first-seen order. For example,
		// a = [3, 1, 3, 2] and b = [2, 3] give [3, 2].
		for (T t : new LinkedHashSet<T>(a)) {
			if (b.contains(t)) {
				list.add(t);
			}
		}
		return list;
	}
}
