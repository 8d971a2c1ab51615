/*
 * Declares string storage addressed by an integer category and a key, with a common-category
 * shorthand and JSON path writes.
 */
package com.pelmetor.udacet.storage;

public interface LocalDataStore {

	String getValue(int category, String key);

	void putValue(int category, String key, String value);

	void putCommonValue(String key, String value);

	String getCommonValue(String key);

	void putJsonValue(int category, String key, String path, Object value);

	void removeValue(int category, String key);

}
