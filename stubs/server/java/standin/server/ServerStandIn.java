// Server stand-in (stands in for the app's backend, the EaseMob IM server and the dash-cam): the
// frame. An HTTP server with a route registry: the app's API under /api/ (signed POSTs, JSON
// replies {errcode, msg, body}), the IM relay under /im/, stored files under /files/. The API
// modules (AccountApi, CarApi, ...) register their routes themselves when present.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ServerStandIn {
	/** RequestSigner's secret. */
	public static final String SECRET = "chezaiyi-app-secret";
	static final String[] MODULES = { "AccountApi", "CarApi", "RecorderApi", "ChannelApi", "VoiceApi", "ShareApi",
			"AlbumApi", "SecurityApi" };

	public final Data data = new Data();
	public final ImRelay relay = new ImRelay(this);
	/** Dash-cam stand-ins by their IM id; see dashcam(imId). */
	public final Map<String, DashCam> dashcams = new ConcurrentHashMap<String, DashCam>();
	/** What a dash-cam does on a text command, by the command's start; see onCommand. */
	final Map<String, DashCam.Command> commands = new ConcurrentHashMap<String, DashCam.Command>();
	/** The host Wi-Fi settings lines ("ssid*password*type") received on port 8888. */
	public final WifiConfigListener wifiConfig = new WifiConfigListener(this);

	private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final AtomicInteger fileSeq = new AtomicInteger();
	private HttpServer server;
	private ExecutorService executor;

	public static ServerStandIn start(int port) throws IOException {
		ServerStandIn s = new ServerStandIn();
		s.server = HttpServer.create(new InetSocketAddress(port), 0);
		s.executor = Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "server-stand-in");
			thread.setDaemon(true);
			return thread;
		});
		s.server.setExecutor(s.executor);
		s.server.createContext("/", s::dispatch);
		s.route("/files/", request -> s.files.get(request.path.substring("/files/".length())));
		s.relay.register();
		DashCam.registerCommands(s);
		for (String module : MODULES) {
			try {
				Class.forName("standin.server." + module, true, ServerStandIn.class.getClassLoader())
						.getMethod("register", ServerStandIn.class).invoke(null, s);
			} catch (ClassNotFoundException e) {
				s.log("module " + module + " not present");
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("module " + module, e);
			}
		}
		s.server.start();
		s.wifiConfig.start();
		s.log("listening at " + s.base());
		return s;
	}

	public static void main(String[] args) throws Exception {
		ServerStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("server stand-in: " + s.base() + "  (app API " + s.base() + "api/, IM relay "
				+ s.base() + "im/)");
		Thread.currentThread().join();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		wifiConfig.stop();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** "http://localhost:PORT/": what the two system properties chezaiyi.server and easemob.server take. */
	public String base() {
		return "http://localhost:" + port() + "/";
	}

	/** A path ending in "/" also takes every path below it (the longest such route wins). */
	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** Registers what a dash-cam does when a text starting with prefix reaches it. */
	public void onCommand(String prefix, DashCam.Command command) {
		commands.put(prefix, command);
	}

	/** The dash-cam stand-in with this IM id, made (with its IM account) on first use. */
	public DashCam dashcam(String imId) {
		return dashcams.computeIfAbsent(imId, id -> new DashCam(this, id));
	}

	public void log(String line) {
		System.out.println("[server] " + line);
	}

	public static JSONObject ok(Object body) {
		return reply("0", "ok", body);
	}

	public static JSONObject fail(String errcode, String msg) {
		return reply(errcode, msg, "");
	}

	private static JSONObject reply(String errcode, String msg, Object body) {
		JSONObject json = new JSONObject();
		try {
			json.put("errcode", errcode).put("msg", msg).put("body", body == null ? "" : body);
		} catch (org.json.JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json;
	}

	/** Keeps a file and returns the URL it is served at by a plain GET. */
	public String putFile(String name, byte[] content) {
		String key = fileSeq.incrementAndGet() + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(key, content);
		return base() + "files/" + key;
	}

	/** The content of a file kept by putFile, by its URL; null if unknown. */
	public byte[] file(String url) {
		int at = url.indexOf("/files/");
		return at < 0 ? null : files.get(url.substring(at + "/files/".length()));
	}

	/** The lowercase hex MD5 RequestSigner puts in "sign". */
	public static String sign(Map<String, String> params) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
			if (!param.getKey().equals("sign")) {
				text.append(text.length() == 0 ? "" : "&").append(param.getKey()).append('=')
						.append(param.getValue() == null ? "" : param.getValue());
			}
		}
		text.append("&secret=").append(SECRET);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private Handler find(String path) {
		Handler handler = routes.get(path);
		String best = null;
		for (String route : routes.keySet()) {
			if (handler == null && route.endsWith("/") && path.startsWith(route)
					&& (best == null || route.length() > best.length())) {
				best = route;
			}
		}
		return handler != null ? handler : best == null ? null : routes.get(best);
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		Object reply;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			Request request = new Request(exchange);
			if (!request.path.equals("/im/poll")) {
				log(request.method + " " + request.path + (request.params.isEmpty() ? "" : " " + request.params)
						+ (request.files.isEmpty() ? "" : " files " + request.files.keySet()));
			}
			Handler handler = find(request.path);
			boolean api = request.path.startsWith("/api/");
			if (handler == null) {
				reply = null;
			} else if (api && request.method.equals("POST")
					&& !sign(request.params).equals(request.param("sign"))) {
				reply = fail("401", "bad sign");
			} else if (api) {
				synchronized (data) {
					reply = handler.handle(request);
				}
			} else {
				reply = handler.handle(request);
			}
			if (reply == null) {
				status = 404;
				reply = fail("404", "not found: " + request.path);
			} else if (reply instanceof String) {
				type = "text/plain; charset=utf-8";
			} else if (reply instanceof byte[]) {
				String guess = URLConnection.guessContentTypeFromName(request.path);
				type = guess != null ? guess : "application/octet-stream";
			}
		} catch (Exception e) {
			log("error: " + e);
			e.printStackTrace(System.out);
			status = 500;
			reply = fail("500", e.toString());
		}
		byte[] bytes = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
