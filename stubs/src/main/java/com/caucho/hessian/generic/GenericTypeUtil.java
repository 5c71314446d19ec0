/*
 * Stand-in: a class of a patched Hessian build that no registry serves. It only holds the
 * generic-type hints that the project's Hessian callers set for the current thread.
 */
package com.caucho.hessian.generic;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-thread holder of generic-type hints for Hessian (de)serialization.
 */
public class GenericTypeUtil {

	private static final ThreadLocal<Map<String, Class>> TYPES = new ThreadLocal<Map<String, Class>>() {
		@Override
		protected Map<String, Class> initialValue() {
			return new HashMap<String, Class>();
		}
	};

	private static final String CURRENT = "currentGenericType";

	public static void put(String key, Class c) {
		TYPES.get().put(key, c);
	}

	public static Class get(String key) {
		return TYPES.get().get(key);
	}

	public static void setCurrentGenericType(Class c) {
		put(CURRENT, c);
	}

	public static Class getCurrentGenericType() {
		return get(CURRENT);
	}

	public static void removeAll() {
		TYPES.remove();
	}
}
