// Stand-in for xUtils 2's RequestParams: the text and file fields of a multipart POST, in the order
// they were added.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	private final Map<String, String> textFields = new LinkedHashMap<String, String>();
	private final Map<String, File> fileFields = new LinkedHashMap<String, File>();

	public RequestParams() {
	}

	/** Adds (or replaces) a text field. */
	public void addBodyParameter(String name, String value) {
		textFields.put(name, value);
	}

	/** Adds (or replaces) a file field. */
	public void addBodyParameter(String name, File file) {
		fileFields.put(name, file);
	}

	public Map<String, String> getTextFields() {
		return textFields;
	}

	public Map<String, File> getFileFields() {
		return fileFields;
	}
}
