/*
 * Converts a JSON reply into plain Java collections: objects become HashMaps and arrays
 * ArrayLists, recursively, while numbers, strings and booleans stay as org.json returns them.
 */
package com.cydefen.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class JSONUtils {

	public static HashMap<String, Object> parseJsonResponse(String json) throws JSONException {
		return toMap(new JSONObject(json));
	}

	private static HashMap<String, Object> toMap(JSONObject obj) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(obj.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject)
			return toMap((JSONObject) value);
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++)
				list.add(toValue(array.get(i)));
			return list;
		}
		// JSONObject.NULL becomes a real null, e.g. {"a":null,"b":[1]} yields a mapped to null and
		// b to a list holding 1.
		return value == JSONObject.NULL ? null : value;
	}
}
