/*
 * Static helpers that look up the slf4j logger for the given class on every call and write one
 * message at the named level; the private constructor stops instantiation.
 */
package br.com.miletix.scanntech.shared.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes log lines through slf4j, under the logger of the class passed in.
 */
public final class LoggerHelper {

	private LoggerHelper() {
	}

	public static Logger newLogger(Class<?> clazz) {
		return LoggerFactory.getLogger(clazz);
	}

	public static void info(Class<?> clazz, String msg) {
		newLogger(clazz).info(msg);
	}

	public static void debug(Class<?> clazz, String msg) {
		newLogger(clazz).debug(msg);
	}

	public static void error(Class<?> clazz, String msg) {
		newLogger(clazz).error(msg);
	}

	public static void error(Class<?> clazz, Throwable e) {
		// The exception's message, which may be null, is used as the log text, with the stack
		// trace attached.
		newLogger(clazz).error(e.getMessage(), e);
	}

	public static void error(Class<?> clazz, String msg, Throwable e) {
		newLogger(clazz).error(msg, e);
	}
}
