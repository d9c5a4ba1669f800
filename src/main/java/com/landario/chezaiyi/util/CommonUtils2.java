package com.landario.chezaiyi.util;

import org.json.JSONObject;

import java.util.Map;

/**
 * 字符串校验与设备指令拼装
 */
public class CommonUtils2 {

	/**
	 * True when text holds something other than blanks; null gives false.
	 */
	public static boolean isNotEmpty(String text) {
		return text != null && text.trim().length() > 0;
	}

	/**
	 * A comment is valid when it is not blank.
	 */
	public static boolean isValid(String text) {
		return isNotEmpty(text);
	}

	/**
	 * Search input is valid when it holds only Chinese characters, letters, digits and blanks.
	 */
	public static boolean isValidInput(String text) {
		return isNotEmpty(text) && text.matches("[\\u4e00-\\u9fa5a-zA-Z0-9\\s]+");
	}

	/**
	 * An IM user name holds letters, digits, '_', '-' and '.' only.
	 */
	public static boolean isUserNameValid(String name) {
		return name != null && name.matches("[a-zA-Z0-9_.\\-]+");
	}

	/**
	 * The last path segment of url, e.g. "v1.mp4" for "http://host/video/v1.mp4".
	 */
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * The map as "key=value" pairs joined by '&'.
	 */
	public static String toQueryString(Map<String, String> map) {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return query.toString();
	}

	/**
	 * The map as a JSON object text, the form of the settings commands sent to the device.
	 */
	public static String buildCommand(Map<String, String> map) {
		return new JSONObject(map).toString();
	}
}
