/*
 * Offers two ways to send a signed request. addSignedRequest builds form fields for a Volley
 * StringRequest, and sendSignedPost adds fields to xUtils RequestParams for multipart sends. Both
 * add the timestamp first and then compute sign over everything else, so the timestamp is covered
 * by the signature.
 */
package com.landario.chezaiyi.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.landario.chezaiyi.util.PwdEncoder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名请求: every request is a POST whose form fields carry "timestamp" (seconds) and "sign", the
 * MD5 (lowercase hex) of the other fields sorted by name and joined as k=v with '&', followed by
 * "&secret=" + SECRET. A null value is sent and signed as "".
 */
public class RequestSigner {

	public static final String SECRET = "chezaiyi-app-secret";

	/**
	 * Queues a signed POST of params to url; the reply text reaches listener, a network or HTTP
	 * error errorListener.
	 */
	public static void addSignedRequest(RequestQueue queue, String url,
			Map<String, String> params, Response.Listener listener,
			Response.ErrorListener errorListener) {
		// Copying into a new map leaves the caller's map untouched. It also turns null values into
		// "" before signing, so the values signed and the values sent match.
		final Map<String, String> fields = new HashMap<String, String>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			fields.put(param.getKey(), param.getValue() == null ? "" : param.getValue());
		}
		// These puts come after the copy, so a caller's own timestamp or sign entry is
		// overwritten.
		fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		fields.put("sign", sign(fields));
		// Volley calls getParams to form-encode the POST body, so the captured fields are sent
		// exactly as signed.
		queue.add(new StringRequest(Request.Method.POST, url, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() {
				return fields;
			}
		});
	}

	/**
	 * Sends params (text and file fields) as a signed multipart POST through xUtils; the sign
	 * covers the text fields only.
	 */
	public static void sendSignedPost(RequestParams params, String url,
			RequestCallBack<String> callback) {
		params.addBodyParameter("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		params.addBodyParameter("sign", sign(params.getTextFields()));
		new HttpUtils().send(url, params, callback);
	}

	private static String sign(Map<String, String> fields) {
		StringBuilder text = new StringBuilder();
		// TreeMap orders keys by String comparison, with uppercase before lowercase. For example,
		// a=null, b=2 and timestamp=100 join as "a=&b=2&timestamp=100", then the secret part is
		// appended and the whole text is hashed.
		for (Map.Entry<String, String> field : new TreeMap<String, String>(fields).entrySet()) {
			if ("sign".equals(field.getKey())) {
				continue;
			}
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(field.getKey()).append('=')
					.append(field.getValue() == null ? "" : field.getValue());
		}
		text.append("&secret=").append(SECRET);
		return PwdEncoder.encode(text.toString());
	}
}
