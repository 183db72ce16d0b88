/*
 * Stand-in for the app's back end (the hosts in util/AppUtils: api.portal.example, c.content.example,
 * my.portal.example, search.portal.example, android.portal.example), which can't be had here: a small HTTP
 * server that answers the endpoints the app calls, computed from the data set in stubs/data/. The app's URLs
 * stay as they are; stubs/hosts points those hosts at this machine (-Djdk.net.hosts.file=stubs/hosts).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class BackEnd implements HttpHandler {
	private static HttpServer server;
	private final JSONArray games;

	private BackEnd(String dataDir) throws IOException, JSONException {
		games = new JSONArray(read(dataDir + "/games.json"));
	}

	/** Starts the server once, on the port of the property backend.port (80 by default). */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1",
					Integer.parseInt(System.getProperty("backend.port", "80"))), 16);
			server.createContext("/", new BackEnd(System.getProperty("backend.data", "stubs/data")));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		server.start();
	}

	private static String read(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
		String body;
		int status = 200;
		try {
			body = answer(path);
		} catch (JSONException e) {
			body = null;
		}
		if (body == null) {
			status = 404;
			body = "{\"errno\":404}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String answer(String path) throws JSONException {
		if (path.equals("/search/hot")) {
			return ok(new JSONObject().put("data", mostInstalled().getString("gamename")));
		}
		return null;
	}

	/** The hot-search keyword: the name of the game with the most installs. */
	private JSONObject mostInstalled() throws JSONException {
		JSONObject best = games.getJSONObject(0);
		for (int i = 1; i < games.length(); i++) {
			if (games.getJSONObject(i).getInt("installedcount") > best.getInt("installedcount")) {
				best = games.getJSONObject(i);
			}
		}
		return best;
	}

	private static String ok(Object data) throws JSONException {
		return new JSONObject().put("errno", 0).put("data", data).toString();
	}
}
