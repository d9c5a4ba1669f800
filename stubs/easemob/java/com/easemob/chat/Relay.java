// Stand-in for the EaseMob IM SDK: its link to the server stand-in's IM relay (JSON over HTTP).
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class Relay {
	/** An error code of the SDK: the relay could not be reached, or the client is not logged in. */
	static final int NETWORK_ERROR = -1001;

	static String base() {
		return System.getProperty("easemob.server", "http://localhost:8080/") + "im/";
	}

	/** POSTs a JSON request to base()+path; the reply holds "code" (0 = done) and "error". */
	static JSONObject post(String path, JSONObject request) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(base() + path).openConnection();
		try {
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(60000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			return new JSONObject(new String(read(connection.getInputStream()), "UTF-8"));
		} catch (JSONException e) {
			throw new IOException(e);
		} finally {
			connection.disconnect();
		}
	}

	static void download(String url, File target) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(30000);
			byte[] data = read(connection.getInputStream());
			target.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(target);
			out.write(data);
			out.close();
		} finally {
			connection.disconnect();
		}
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
