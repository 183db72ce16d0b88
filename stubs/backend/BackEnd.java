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

import com.sun.net.httpserver.Headers;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackEnd implements HttpHandler {
	/** Images and downloads named in the answers live on the content host (the images as placeholders, see picture). */
	static final String CONTENT = "http://c.content.example/";
	static final int PAGE_SIZE = 10;
	private static final Pattern PAGED = Pattern.compile(
			"/(game/hot|game/rank|subject/index|subject/content/id/(\\d+)|game/(\\w+)/order/(new|recommend))/page/(\\d+)/?");

	private static HttpServer server;
	final String dataDir;
	final JSONArray games;
	/** The gifts, one copy for every part: a claim lowers a gift's remaining count and stamps it "claimed". */
	final JSONArray gifts;
	/** The articles (news.json), kind "news" or "strategy", some on a game. */
	final JSONArray articles;
	private final JSONArray subjects;
	/**
	 * The paths of the pictures the data names: the games' icons, banners and screenshots (as GameDetail names
	 * them, from details.json), the subjects' pictures, the users' avatars and the articles' pictures.
	 */
	private final Set<String> pictures = new HashSet<String>();
	/** The other parts of the back end, each in its own file, asked in turn after the game lists. */
	private final List<Area> areas = new ArrayList<Area>();

	/** A part of the back end: the answer to a request it knows (a String, or byte[] for files), else null. */
	interface Area {
		Object answer(Request request) throws JSONException, IOException;
	}

	/** A request as the parts see it: the parameters of the query and of a form body in one map. */
	static final class Request {
		final String method;
		final String path;
		/** The path as sent, escapes kept (a segment may hold an escaped '/'), double slashes made one. */
		final String rawPath;
		final Map<String, String> params = new HashMap<String, String>();
		final byte[] body;
		final HttpExchange exchange;
		/** The answer's status, 200 unless a part sets another. */
		int status = 200;

		Request(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			method = exchange.getRequestMethod();
			// the path as sent: some of the app's addresses have a double slash ("//service/..."), which URI reads as a host
			rawPath = exchange.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/+", "/");
			path = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8").replaceAll("/+", "/");
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
			}
			body = bytes.toByteArray();
			parse(exchange.getRequestURI().getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parse(String query) throws IOException {
			if (query == null || query.isEmpty()) {
				return;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private BackEnd(String dataDir) throws IOException, JSONException {
		this.dataDir = dataDir;
		games = new JSONArray(read(dataDir + "/games.json"));
		gifts = new JSONArray(read(dataDir + "/gifts.json"));
		articles = new JSONArray(read(dataDir + "/news.json"));
		subjects = new JSONArray(read(dataDir + "/subjects.json"));
		namePictures(new JSONObject(read(dataDir + "/details.json")).getJSONObject("games"),
				new JSONArray(read(dataDir + "/users.json")));
		// each part: areas.add(new SomePart(this));
		areas.add(new Account(this));
		areas.add(new Gifts(this));
		areas.add(new Service(this));
		areas.add(new Search(this));
		areas.add(new GameDetail(this));
		areas.add(new Downloads(this));
		areas.add(new News(this));
	}

	/**
	 * Starts the server once a JVM (Robolectric loads this class again in each sandbox), on the port of the
	 * property backend.port (80 by default).
	 */
	public static synchronized void start() throws IOException {
		if (server != null || Boolean.getBoolean("backend.started")) {
			return;
		}
		// the hosts file's lookup fails when its thread is interrupted (a paused download, a stopped queue): don't
		// let the JVM remember such a failure for the next request
		java.security.Security.setProperty("networkaddress.cache.negative.ttl", "0");
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.portal.example"),
					Integer.parseInt(System.getProperty("backend.port", "80"))), 16);
			server.createContext("/", new BackEnd(System.getProperty("backend.data", "stubs/data")));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		// a thread per exchange, so that a long download doesn't hold up the other requests
		server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "backend");
				thread.setDaemon(true);
				return thread;
			}
		}));
		server.start();
		System.setProperty("backend.started", "true");
	}

	static String read(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange);
		Object body;
		try {
			body = pictures.contains(request.path) ? picture(request) : answer(request.path, exchange.getResponseHeaders());
			for (int i = 0; body == null && i < areas.size(); i++) {
				body = areas.get(i).answer(request);
			}
		} catch (JSONException e) {
			body = null;
		}
		int status = request.status;
		if (body == null) {
			status = 404;
			body = "";
		}
		byte[] bytes;
		if (body instanceof byte[]) {
			bytes = (byte[]) body;
			if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
				exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			}
		} else {
			bytes = body.toString().getBytes(StandardCharsets.UTF_8);
			if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			}
		}
		// A HEAD (the app's Last-Modified checks) gets the headers alone.
		boolean head = request.method.equals("HEAD");
		exchange.sendResponseHeaders(status, head ? -1 : bytes.length);
		if (head) {
			exchange.close();
			return;
		}
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Fills pictures from the data: games (with details' screenshots), subjects, users and articles. */
	private void namePictures(JSONObject details, JSONArray users) throws JSONException {
		for (int i = 0; i < games.length(); i++) {
			int id = games.getJSONObject(i).getInt("id");
			pictures.add("/icon/" + id + ".png");
			pictures.add("/banner/game" + id + ".jpg");
			JSONObject extra = details.optJSONObject(String.valueOf(id));
			JSONArray shots = extra == null ? null : extra.optJSONArray("screenshots");
			for (int n = 1; shots != null && n <= shots.length(); n++) {
				pictures.add("/shot/" + id + "/" + n + "_s.jpg");
				pictures.add("/shot/" + id + "/" + n + ".jpg");
			}
		}
		for (int i = 0; i < subjects.length(); i++) {
			pictures.add("/subject/" + subjects.getJSONObject(i).getInt("id") + ".jpg");
		}
		// an avatar is a full address or one relative to the account host
		for (int i = 0; i < users.length(); i++) {
			String avatar = users.getJSONObject(i).optString("avatar");
			if (!avatar.isEmpty()) {
				pictures.add("/" + avatar.replaceFirst("^\\w+://[^/]+/", ""));
			}
		}
		// an article's thumbnail, its slide (as News names it) and the images in its text
		for (int i = 0; i < articles.length(); i++) {
			JSONObject a = articles.getJSONObject(i);
			pictures.add(a.getString("thumbnail").substring(CONTENT.length() - 1));
			if (a.has("slide")) {
				pictures.add("/news/slide/" + a.getLong("id") + ".jpg");
			}
			JSONArray images = a.optJSONArray("img");
			for (int n = 0; images != null && n < images.length(); n++) {
				pictures.add(images.getJSONObject(n).getString("src").substring(CONTENT.length() - 1));
			}
		}
	}

	/** A picture, as a 64x36 placeholder in one colour, the hue taken from its path so that pictures tell apart. */
	static byte[] picture(Request r) throws IOException {
		r.exchange.getResponseHeaders().set("Content-Type", "image/png");
		BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((r.path.hashCode() & 0xffff) / 65536f, 0.35f, 0.9f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 36; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/**
	 * The answer to a GET of path, or null (404). Lists carry a Last-Modified header: the newest "uptime" of
	 * what they are cut from, which the app compares with the stamp it stored to decide whether its cache
	 * is still good.
	 */
	private String answer(String path, Headers headers) throws JSONException {
		if (path.equals("/search/hot")) {
			// the hot-search keyword: the name of the game with the most installs
			return ok(new JSONObject().put("data", sorted(games, "installedcount").get(0).getString("gamename")));
		}
		if (path.matches("/game/index/?")) {
			lastModified(headers, Math.max(newest(games), newest(subjects)));
			return ok(new JSONObject().put("data", index()));
		}
		Matcher m = PAGED.matcher(path);
		if (!m.matches()) {
			return null;
		}
		int page = Integer.parseInt(m.group(5));
		List<JSONObject> list;
		if (m.group(2) != null) {
			return subjectGames(Integer.parseInt(m.group(2)), page, headers);
		}
		if (m.group(1).startsWith("subject")) {
			list = sorted(subjects, "uptime");
			lastModified(headers, newest(subjects));
			return ok(page(subjectRows(list), page));
		}
		if (m.group(1).equals("game/hot") || "new".equals(m.group(4))) {
			list = sorted(games, "uptime");
		} else {
			list = sorted(games, "installedcount");
		}
		if (m.group(3) != null) {
			// A category list (分类): only the games of that category.
			for (int i = list.size() - 1; i >= 0; i--) {
				if (!list.get(i).getString("category").equals(m.group(3))) {
					list.remove(i);
				}
			}
		}
		lastModified(headers, newest(games));
		return ok(page(gameRows(list), page));
	}

	/**
	 * A subject's page of games (subject/content/id/N, opened from the subject list and the discover feed):
	 * its games in the subject's order, with its intro; stamped with the newest of the subject and its games.
	 */
	private String subjectGames(int id, int page, Headers headers) throws JSONException {
		for (int i = 0; i < subjects.length(); i++) {
			JSONObject s = subjects.getJSONObject(i);
			if (s.getInt("id") != id) {
				continue;
			}
			JSONArray ids = s.getJSONArray("games");
			List<JSONObject> list = new ArrayList<JSONObject>();
			long stamp = s.getLong("uptime");
			for (int k = 0; k < ids.length(); k++) {
				for (int g = 0; g < games.length(); g++) {
					if (games.getJSONObject(g).getInt("id") == ids.getInt(k)) {
						list.add(games.getJSONObject(g));
						stamp = Math.max(stamp, games.getJSONObject(g).getLong("uptime"));
					}
				}
			}
			lastModified(headers, stamp);
			return ok(page(gameRows(list), page).put("intro", s.getString("intro")));
		}
		return null;
	}

	/**
	 * The discover feed (game/index): one block per view the app knows (view/item/ViewTypeNames): a banner of
	 * the subjects, the most installed game and the newest article (news.json), the newest game, the top of the
	 * ranking, the newest subject, and the games that have gifts.
	 */
	private JSONArray index() throws JSONException {
		List<JSONObject> bySubject = sorted(subjects, "uptime");
		List<JSONObject> byInstalls = sorted(games, "installedcount");
		JSONArray banners = new JSONArray();
		for (JSONObject s : bySubject) {
			banners.put(subjectAd(s));
		}
		JSONObject top = byInstalls.get(0);
		banners.put(new JSONObject().put("id", top.getInt("id")).put("title", top.getString("gamename"))
				.put("intro", top.getString("zhaiyao")).put("color", "#ff8800").put("style", "light")
				.put("image", CONTENT + "banner/game" + top.getInt("id") + ".jpg")
				.put("url", "/game/content/id/" + top.getInt("id")).put("type", "applink"));
		// the newest article, as an article banner
		JSONObject article = sorted(articles, "uptime").get(0);
		banners.put(new JSONObject().put("id", article.getLong("id")).put("title", article.getString("title"))
				.put("intro", article.getString("intro")).put("color", "#546e7a").put("style", "light")
				.put("image", article.getString("thumbnail"))
				.put("url", "/news/content/archiveid/" + article.getLong("id") + "/").put("type", "newslink"));
		JSONArray feed = new JSONArray();
		feed.put(new JSONObject().put("view", "banner").put("data", banners));
		feed.put(section("single", "最新上架", "新游抢先玩", "/game/hot/", gameRows(sorted(games, "uptime").subList(0, 1))));
		feed.put(section("multiple", "排行榜", "大家都在玩", "/game/rank/", gameRows(byInstalls.subList(0, 4))));
		JSONObject latest = bySubject.get(0);
		feed.put(new JSONObject().put("view", "ad").put("title", "专题推荐").put("content", latest.getString("title"))
				.put("more_url", "/subject/content/id/" + latest.getInt("id") + "/").put("data", subjectAd(latest)));
		List<JSONObject> gifts = new ArrayList<JSONObject>();
		for (JSONObject g : byInstalls) {
			if (g.optInt("isGift") == 1 && gifts.size() < 3) {
				gifts.add(g);
			}
		}
		feed.put(new JSONObject().put("view", "list").put("data", gameRows(gifts)));
		return feed;
	}

	private static JSONObject section(String view, String title, String subtitle, String moreUrl, JSONArray data)
			throws JSONException {
		return new JSONObject().put("view", view).put("title", title).put("subtitle", subtitle).put("more", "更多")
				.put("more_url", moreUrl).put("data", data);
	}

	/** A subject as a banner entry, linking to its list of games (subject/content). */
	private static JSONObject subjectAd(JSONObject s) throws JSONException {
		return new JSONObject().put("id", s.getInt("id")).put("title", s.getString("title"))
				.put("intro", s.getString("intro")).put("color", s.getString("color")).put("style", s.getString("style"))
				.put("image", CONTENT + "subject/" + s.getInt("id") + ".jpg")
				.put("url", "/subject/content/id/" + s.getInt("id")).put("type", "datalink");
	}

	/** Subjects as the subject list shows them. */
	private static JSONArray subjectRows(List<JSONObject> list) throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject s : list) {
			rows.put(new JSONObject().put("id", s.getInt("id")).put("title", s.getString("title"))
					.put("intro", s.getString("intro")).put("image_url", CONTENT + "subject/" + s.getInt("id") + ".jpg")
					.put("target", "/subject/content/id/" + s.getInt("id") + "/").put("target_type", "list"));
		}
		return rows;
	}

	/** Games as the app's lists read them: the data set's fields plus icon, download address and size text. */
	static JSONArray gameRows(List<JSONObject> list) throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject g : list) {
			JSONObject row = new JSONObject(g.toString());
			row.put("icon", CONTENT + "icon/" + g.getInt("id") + ".png");
			row.put("address", CONTENT + "down/" + g.getInt("down_id") + ".apk");
			row.put("size_string", String.format(Locale.US, "%.1fMB", g.getLong("size_int") / 1048576.0));
			rows.put(row);
		}
		return rows;
	}

	/** Page n (from 1) of rows, with the page size and whether a next page follows. */
	static JSONObject page(JSONArray rows, int n) throws JSONException {
		JSONArray data = new JSONArray();
		int from = (n - 1) * PAGE_SIZE;
		for (int i = Math.max(from, 0); i < rows.length() && i < from + PAGE_SIZE; i++) {
			data.put(rows.get(i));
		}
		return new JSONObject().put("data", data).put("size", PAGE_SIZE).put("next", from + PAGE_SIZE < rows.length() ? 1 : 0);
	}

	/** The entries of array, the highest value of key first. */
	static List<JSONObject> sorted(JSONArray array, final String key) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.optLong(key), a.optLong(key));
			}
		});
		return list;
	}

	static long newest(JSONArray array) throws JSONException {
		return sorted(array, "uptime").get(0).getLong("uptime");
	}

	static void lastModified(Headers headers, long seconds) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		headers.set("Last-Modified", format.format(new Date(seconds * 1000)));
	}

	static String ok(Object data) throws JSONException {
		return new JSONObject().put("errno", 0).put("data", data).toString();
	}
}
