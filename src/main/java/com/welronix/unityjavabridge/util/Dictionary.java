/*
 * Typed put and get methods over a String-keyed HashMap, the tree that PropertyList builds from a
 * dict and PropertyListWriter writes back. Each getter casts the stored value to the type asked
 * for.
 */
package com.welronix.unityjavabridge.util;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A property list dictionary: string keys to integers, strings, dates, lists and dictionaries.
 */
public class Dictionary extends HashMap<String, Object> {

	public void putInt(String key, int value) {
		put(key, value);
	}

	public void putLong(String key, long value) {
		put(key, value);
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	public void putDate(String key, Date value) {
		put(key, value);
	}

	public void putList(String key, List<?> value) {
		put(key, value);
	}

	/**
	 * 0 when the key is missing.
	 */
	public int getInt(String key) {
		Object value = get(key);
		// Any Number passes, so an integer that PropertyList reads back as a Long still works.
		// intValue keeps only the low 32 bits, and a value that is not a number also gives 0.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String key) {
		// A missing key gives null, and a value of another type throws ClassCastException.
		return (String) get(key);
	}

	public Date getDate(String key) {
		return (Date) get(key);
	}

	public List<?> getList(String key) {
		return (List<?>) get(key);
	}
}
