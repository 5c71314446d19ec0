/*
 * Static collection helper.
 */
package com.solbevo.framework.core.utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 集合助手类.
 */
public class CollectionHelper {

	/**
	 * 去除列表中的重复元素, 保留首次出现的顺序.
	 */
	public static <T> List<T> removeDuplicateElement(List<T> list) {
		// Example: [b, a, b, c] gives a new list [b, a, c]; duplicates are judged by equals and
		// hashCode.
		return new ArrayList<T>(new LinkedHashSet<T>(list));
	}
}
