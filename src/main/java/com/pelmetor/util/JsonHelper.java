package com.pelmetor.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets values inside JSON trees addressed by dotted paths such as "a.b.0.c"; a numeric segment
 * indexes an array.
 */
public class JsonHelper {

	/**
	 * Puts value at path inside root (a JSONObject or JSONArray), creating the containers that are
	 * missing, and returns the root; a null or mismatching root is replaced by a new one.
	 */
	public static Object putAtPath(Object root, String path, Object value) {
		String[] keys = path.split("\\.");
		root = container(root, keys[0]);
		Object node = root;
		try {
			for (int i = 0; i < keys.length; i++) {
				boolean last = i == keys.length - 1;
				// The last key stores the value. Other keys reuse the existing child when its type
				// suits the next key. For "a.0" on {} the result is {"a":[value]}.
				Object child = last ? value : container(get(node, keys[i]), keys[i + 1]);
				if (node instanceof JSONArray) {
					((JSONArray) node).put(Integer.parseInt(keys[i]), child == null ? JSONObject.NULL : child);
				} else {
					((JSONObject) node).put(keys[i], child == null ? JSONObject.NULL : child);
				}
				node = child;
			}
		} catch (JSONException e) {
			// The JSONException becomes an unchecked IllegalArgumentException naming the path.
			throw new IllegalArgumentException("cannot put at " + path, e);
		}
		return root;
	}

	private static Object get(Object node, String key) {
		return node instanceof JSONArray ? ((JSONArray) node).opt(Integer.parseInt(key)) : ((JSONObject) node).opt(key);
	}

	// keeps node when its type suits the next key, else makes the right container
	private static Object container(Object node, String nextKey) {
		boolean index = nextKey.matches("\\d+");
		// && binds tighter than ||. A numeric key keeps an array, and any other key keeps an
		// object.
		if (index && node instanceof JSONArray || !index && node instanceof JSONObject) {
			return node;
		}
		// An existing value of the wrong type is replaced, and its contents are lost.
		return index ? new JSONArray() : new JSONObject();
	}
}
