package com.sz.qjt.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {
	/**
	 * The object, or null when the text is not a JSON object.
	 */
	public static JSONObject getJSONObject(String jsonStr) {
		try {
			return new JSONObject(jsonStr);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The value as text, "" for a missing or null key.
	 */
	public static String getValue(JSONObject json, String key) {
		if (json == null || json.isNull(key)) {
			return "";
		}
		return json.optString(key, "");
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		return json.optJSONArray(key);
	}
}
