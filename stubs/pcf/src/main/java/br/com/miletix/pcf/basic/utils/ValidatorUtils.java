package br.com.miletix.pcf.basic.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the PCF library (not served by any registry): the null and emptiness checks the
 * project calls.
 */
public final class ValidatorUtils {

	private ValidatorUtils() {
	}

	public static boolean isNull(Object object) {
		return object == null;
	}

	public static boolean notNull(Object object) {
		return object != null;
	}

	public static boolean empty(String text) {
		return text == null || text.trim().isEmpty();
	}

	public static boolean notEmpty(String text) {
		return !empty(text);
	}

	public static boolean notEmpty(Collection<?> collection) {
		return collection != null && !collection.isEmpty();
	}

	public static boolean notEmpty(Map<?, ?> map) {
		return map != null && !map.isEmpty();
	}

	public static boolean notEmpty(Object object) {
		if (object instanceof String) {
			return notEmpty((String) object);
		}
		if (object instanceof Collection) {
			return notEmpty((Collection<?>) object);
		}
		if (object instanceof Map) {
			return notEmpty((Map<?, ?>) object);
		}
		return object != null;
	}
}
