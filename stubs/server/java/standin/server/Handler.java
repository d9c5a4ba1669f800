// Server stand-in (stands in for the app's backend): one route's work.
package standin.server;

/**
 * Returns the reply: a JSONObject (sent as JSON, e.g. ServerStandIn.ok(body)), a String (text),
 * a byte[] (a file, its type guessed from the path) or null (404).
 */
public interface Handler {
	Object handle(Request request) throws Exception;
}
