// Server stand-in (stands in for the app's backend): one parsed HTTP request: query and form
// fields (form-urlencoded or multipart/form-data), uploaded files and the raw body.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
	public static class Upload {
		public final String fileName;
		public final byte[] data;

		Upload(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	public final String method;
	public final String path;
	/** Query, form and multipart text fields. */
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** Multipart file fields by field name. */
	public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
	public final byte[] body;
	public final HttpExchange exchange;

	Request(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		method = exchange.getRequestMethod();
		path = exchange.getRequestURI().getPath();
		body = readAll(exchange.getRequestBody());
		parseForm(exchange.getRequestURI().getRawQuery());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
	}

	public String param(String name) {
		return params.get(name);
	}

	private void parseForm(String form) throws UnsupportedEncodingException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

	/** Works on the body as ISO-8859-1 text, which maps every byte to one char and back. */
	private void parseMultipart(String boundary) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int pos = all.indexOf(delimiter);
		while (pos >= 0 && !all.startsWith("--", pos + delimiter.length())) {
			int start = all.indexOf("\r\n", pos) + 2;
			int next = all.indexOf("\r\n" + delimiter, start);
			int headerEnd = all.indexOf("\r\n\r\n", start);
			if (next < 0 || headerEnd < 0 || headerEnd > next) {
				break;
			}
			String headers = all.substring(start, headerEnd);
			byte[] data = all.substring(headerEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
			Matcher name = NAME.matcher(headers);
			Matcher fileName = FILE_NAME.matcher(headers);
			if (name.find()) {
				if (fileName.find()) {
					files.put(name.group(1), new Upload(fileName.group(1), data));
				} else {
					params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next + 2;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
