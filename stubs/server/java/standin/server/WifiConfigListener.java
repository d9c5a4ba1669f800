// Server stand-in (stands in for the dash-cam's host Wi-Fi set-up port): a TCP listener on port
// 8888 that records each "ssid*password*type" line the app writes to it.
package standin.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiConfigListener {
	public static final int PORT = 8888;
	/** The lines received, oldest first. */
	public final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
	private final ServerStandIn s;
	private ServerSocket socket;

	WifiConfigListener(ServerStandIn s) {
		this.s = s;
	}

	void start() {
		try {
			socket = new ServerSocket(PORT);
		} catch (IOException e) {
			s.log("port " + PORT + " not available (" + e.getMessage() + "); no Wi-Fi set-up listener");
			return;
		}
		Thread thread = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					Socket client = socket.accept();
					Thread reader = new Thread(() -> read(client), "wifi-config-client");
					reader.setDaemon(true);
					reader.start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "wifi-config-listener");
		thread.setDaemon(true);
		thread.start();
	}

	private void read(Socket client) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null;) {
				if (!line.isEmpty()) {
					s.log("Wi-Fi set-up line on port " + PORT + ": " + line);
					synchronized (lines) {
						lines.add(line);
						lines.notifyAll();
					}
				}
			}
			client.close();
		} catch (IOException e) {
			s.log("Wi-Fi set-up connection: " + e);
		}
	}

	/** The latest line, waiting up to timeoutMs for the first one; null if none came. */
	public String await(long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (lines) {
			for (long left; lines.isEmpty() && (left = end - System.currentTimeMillis()) > 0;) {
				lines.wait(left);
			}
			return lines.isEmpty() ? null : lines.get(lines.size() - 1);
		}
	}

	void stop() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			// already closed
		}
	}
}
