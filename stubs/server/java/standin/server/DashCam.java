// Server stand-in (stands in for the dash-cam device, the "tach"): an IM account on the relay
// that records every text it receives (inbox) and answers the commands the app sends it. The
// answers are registered per command start with ServerStandIn.onCommand; the frame registers
// START_PICTURE_MODE (a photo back), API modules add their own. It takes video calls (no media).
package standin.server;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class DashCam {
	/** A dash-cam's answer to a text command; from is the sender's IM id. */
	public interface Command {
		void run(DashCam cam, String from, String text) throws Exception;
	}

	public final String imId;
	/** Every text received, oldest first. */
	public final List<String> inbox = Collections.synchronizedList(new ArrayList<String>());
	/** The device's own settings and counters, for the command answers (e.g. traffic used). */
	public final Map<String, Object> state = new ConcurrentHashMap<String, Object>();
	/** The IM id in a video call with this device, or null. */
	public volatile String callPeer;
	final ServerStandIn s;
	/** Commands are answered one after another off the relay's threads, as a device would. */
	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "dash-cam");
		thread.setDaemon(true);
		return thread;
	});

	DashCam(ServerStandIn s, String imId) {
		this.s = s;
		this.imId = imId;
		s.relay.createAccount(imId, UUID.randomUUID().toString());
	}

	static void registerCommands(ServerStandIn s) {
		// START_PICTURE_MODE-0 / -1: a photo from camera 0 or 1 back to the sender.
		s.onCommand("START_PICTURE_MODE-", (cam, from, text) -> cam.sendImage(from,
				"photo_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png", snapshot()));
	}

	void deliver(JSONObject message) {
		String from = message.optString("from");
		if (!message.optString("type").equals("TXT")) {
			s.log("dash-cam " + imId + " got a " + message.optString("type") + " message from " + from);
			return;
		}
		String text = message.optString("text");
		s.log("dash-cam " + imId + " got \"" + text + "\" from " + from);
		synchronized (inbox) {
			inbox.add(text);
			inbox.notifyAll();
		}
		String best = null;
		for (String prefix : s.commands.keySet()) {
			if (text.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
				best = prefix;
			}
		}
		if (best == null) {
			return;
		}
		Command command = s.commands.get(best);
		worker.execute(() -> {
			try {
				synchronized (s.data) {
					command.run(this, from, text);
				}
			} catch (Exception e) {
				s.log("dash-cam " + imId + " failed on \"" + text + "\": " + e);
			}
		});
	}

	/** The first inbox text starting with prefix, waiting up to timeoutMs for it; null if none came. */
	public String await(String prefix, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (inbox) {
			while (true) {
				for (String text : inbox) {
					if (text.startsWith(prefix)) {
						return text;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return null;
				}
				inbox.wait(left);
			}
		}
	}

	/** Sends a text to a user; returns the relay's code (0 = delivered). */
	public int sendText(String to, String text) {
		return s.relay.sendText(imId, to, text);
	}

	public int sendImage(String to, String fileName, byte[] image) {
		return s.relay.sendFile(imId, to, "IMAGE", fileName, image, 0);
	}

	synchronized String acceptCall(String from) {
		if (callPeer != null && !callPeer.equals(from)) {
			return "ERROR_BUSY";
		}
		callPeer = from;
		return null;
	}

	synchronized void endCall(String from) {
		if (from != null && from.equals(callPeer)) {
			callPeer = null;
		}
	}

	/** A 320x240 PNG: a plain grey frame with the current time in segment digits (no fonts needed). */
	public static byte[] snapshot() throws IOException {
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x607080));
		g.fillRect(0, 0, 320, 240);
		g.setColor(Color.WHITE);
		g.drawRect(8, 8, 303, 223);
		String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
		int[] segments = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
		for (int i = 0, x = 48; i < time.length(); i++, x += 28) {
			char c = time.charAt(i);
			if (c == ':') {
				g.fillRect(x + 8, 108, 4, 4);
				g.fillRect(x + 8, 128, 4, 4);
				continue;
			}
			int on = segments[c - '0'];
			int y = 100, w = 20, h = 40, t = 4;
			int[][] bars = { { x, y, w, t }, { x + w - t, y, t, h / 2 }, { x + w - t, y + h / 2, t, h / 2 },
					{ x, y + h - t, w, t }, { x, y + h / 2, t, h / 2 }, { x, y, t, h / 2 }, { x, y + h / 2 - t / 2, w, t } };
			for (int bar = 0; bar < 7; bar++) {
				if ((on & (1 << bar)) != 0) {
					g.fillRect(bars[bar][0], bars[bar][1], bars[bar][2], bars[bar][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
