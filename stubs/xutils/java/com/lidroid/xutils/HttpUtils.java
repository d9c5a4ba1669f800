// Stand-in for xUtils 2's HttpUtils: a multipart POST (send) and a file download (download) over
// HttpURLConnection, each on its own background thread; the callback's result or failure is
// delivered on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Every request starts its own daemon thread, and neither send nor download returns a handle, so a
 * request cannot be cancelled and its callback never gets progress. xUtils 2 instead runs requests
 * on a thread pool and returns an HttpHandler that can cancel them.
 */
public class HttpUtils {

	private static final int TIMEOUT = 15000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Posts params as multipart/form-data to url; the reply text reaches callback.onSuccess.
	 */
	public void send(final String url, final RequestParams params,
			final RequestCallBack<String> callback) {
		// Unlike xUtils 2's send, this takes no HttpMethod argument and always posts. It also
		// always builds a multipart body, even when params holds only text fields, which xUtils 2
		// would send url-encoded.
		callback.onStart();
		runInBackground(new Runnable() {
			@Override
			public void run() {
				try {
					String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
					HttpURLConnection conn = open(url);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setChunkedStreamingMode(0);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					for (Map.Entry<String, String> field : params.getTextFields().entrySet()) {
						String value = field.getValue() == null ? "" : field.getValue();
						write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
								+ field.getKey() + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
								+ value + "\r\n");
					}
					for (Map.Entry<String, File> field : params.getFileFields().entrySet()) {
						File file = field.getValue();
						write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
								+ field.getKey() + "\"; filename=\"" + file.getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
						InputStream in = new FileInputStream(file);
						try {
							copy(in, out);
						} finally {
							in.close();
						}
						write(out, "\r\n");
					}
					write(out, "--" + boundary + "--\r\n");
					out.close();
					int code = conn.getResponseCode();
					if (code / 100 != 2) {
						fail(callback, "HTTP " + code + " " + conn.getResponseMessage(), null);
						conn.disconnect();
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					try {
						copy(in, body);
					} finally {
						in.close();
						conn.disconnect();
					}
					succeed(callback, body.toString("UTF-8"));
				} catch (IOException e) {
					fail(callback, e.getMessage(), e);
				}
			}
		});
	}

	public void download(String url, String target, RequestCallBack<File> callback) {
		download(url, target, false, false, callback);
	}

	/**
	 * Saves url to target; the File reaches callback.onSuccess. autoResume asks only for the bytes
	 * past an existing partial file and appends them; autoRename renames the file to the name
	 * the server gives in Content-Disposition.
	 */
	public void download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callback) {
		callback.onStart();
		runInBackground(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(target);
					long existing = autoResume && file.exists() ? file.length() : 0;
					HttpURLConnection conn = open(url);
					if (existing > 0) {
						conn.setRequestProperty("Range", "bytes=" + existing + "-");
					}
					int code = conn.getResponseCode();
					if (code == 416 && existing > 0) {
						// The partial file is already whole.
						conn.disconnect();
						succeed(callback, file);
						return;
					}
					if (code / 100 != 2) {
						fail(callback, "HTTP " + code + " " + conn.getResponseMessage(), null);
						conn.disconnect();
						return;
					}
					File parent = file.getParentFile();
					if (parent != null && !parent.exists()) {
						parent.mkdirs();
					}
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, code == 206);
					try {
						copy(in, out);
					} finally {
						out.close();
						in.close();
					}
					String disposition = conn.getHeaderField("Content-Disposition");
					conn.disconnect();
					if (autoRename && disposition != null && disposition.contains("filename=")) {
						String name = disposition.substring(disposition.indexOf("filename=") + 9)
								.replace("\"", "").trim();
						File renamed = new File(file.getParentFile(), new File(name).getName());
						if (name.length() > 0 && file.renameTo(renamed)) {
							file = renamed;
						}
					}
					succeed(callback, file);
				} catch (IOException e) {
					fail(callback, e.getMessage(), e);
				}
			}
		});
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int length;
		while ((length = in.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
	}

	private static void runInBackground(Runnable task) {
		Thread thread = new Thread(task, "HttpUtils");
		thread.setDaemon(true);
		thread.start();
	}

	private <T> void succeed(final RequestCallBack<T> callback, final T result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(new ResponseInfo<T>(result));
			}
		});
	}

	private void fail(final RequestCallBack<?> callback, final String message, final Throwable cause) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(new HttpException(message, cause), message);
			}
		});
	}
}
