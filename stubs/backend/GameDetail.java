/*
 * Back end part: a game's detail (game/content/id/N, from games.json, details.json, gifts.json and
 * news.json), its strategy articles page by page (news/game/id/N/page/P) and its comments (service/if/getpaginator and
 * service/if/post for the game's wwwurl, kept by Comments).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GameDetail implements BackEnd.Area {
	private static final Pattern CONTENT = Pattern.compile("/game/content/id/(\\d+)/?");
	private static final Pattern NEWS = Pattern.compile("/news/game/id/(\\d+)/page/(\\d+)/?");
	private static final Pattern WWW = Pattern.compile("http://m\\.gamebox\\.example/youxi/(\\d+)/");
	/** The strategy list pages hold 10 articles (RaidersListAdapter), the comment pages what the app asks. */
	private static final int NEWS_PAGE = 10;

	private final BackEnd backEnd;
	private final JSONObject categories;
	private final JSONObject details;
	/** The games' comments (no account is sent: the app shows its default nickname). */
	private final Comments comments = new Comments("");

	GameDetail(BackEnd backEnd) throws IOException, JSONException {
		this.backEnd = backEnd;
		JSONObject data = new JSONObject(BackEnd.read(backEnd.dataDir + "/details.json"));
		categories = data.getJSONObject("categories");
		details = data.getJSONObject("games");
	}

	@Override
	public Object answer(BackEnd.Request r) throws JSONException, IOException {
		Matcher m = CONTENT.matcher(r.path);
		if (m.matches()) {
			JSONObject game = game(Long.parseLong(m.group(1)));
			if (game == null) {
				return null;
			}
			// the newest of what the detail is cut from: the game, its gifts and its strategy articles
			long newest = game.getLong("uptime");
			for (JSONArray all : new JSONArray[] { backEnd.gifts, backEnd.articles }) {
				for (JSONObject entry : entries(all, game.getLong("id"))) {
					newest = Math.max(newest, Math.max(entry.optLong("uptime"), entry.optLong("claimed")));
				}
			}
			BackEnd.lastModified(r.exchange.getResponseHeaders(), newest);
			return BackEnd.ok(detail(game));
		}
		m = NEWS.matcher(r.path);
		if (m.matches()) {
			JSONObject game = game(Long.parseLong(m.group(1)));
			if (game == null) {
				return null;
			}
			return BackEnd.ok(new JSONObject().put("data", newsPage(game.getLong("id"), Integer.parseInt(m.group(2)))));
		}
		if (r.path.equals("/service/if/getpaginator") || r.path.equals("/service/if/post")) {
			m = WWW.matcher(String.valueOf(r.params.get("uri")));
			JSONObject game = m.matches() ? game(Long.parseLong(m.group(1))) : null;
			if (game == null) {
				// not a game's page: another part's comments
				return null;
			}
			if (r.path.endsWith("post")) {
				return comments.post(game.getLong("id"), r.params.get("content"));
			}
			return comments.page(game.getLong("id"), given(game.getLong("id")), Integer.parseInt(r.params.get("page")),
					Integer.parseInt(r.params.get("pageSize")));
		}
		return null;
	}

	private JSONObject game(long id) throws JSONException {
		for (int i = 0; i < backEnd.games.length(); i++) {
			if (backEnd.games.getJSONObject(i).getLong("id") == id) {
				return backEnd.games.getJSONObject(i);
			}
		}
		return null;
	}

	/** The detail as AppDetailActivity's DetailDataListener and the three tabs read it. */
	private JSONObject detail(JSONObject game) throws JSONException, IOException {
		long id = game.getLong("id");
		JSONObject row = BackEnd.gameRows(java.util.Collections.singletonList(game)).getJSONObject(0);
		JSONObject extra = details.optJSONObject(String.valueOf(id));
		if (extra == null) {
			extra = new JSONObject();
		}
		JSONObject d = new JSONObject();
		d.put("down_id", game.getLong("down_id")).put("title", game.getString("gamename"))
				.put("thumbnail", row.getString("icon")).put("size_int", game.getLong("size_int"))
				.put("size_string", row.getString("size_string")).put("package", game.getString("package"))
				.put("address", row.getString("address")).put("version", game.getString("version"))
				.put("version_code", game.getInt("version_code")).put("minsdk", game.getInt("minsdk"))
				.put("installcount", game.getInt("installedcount")).put("app_uptime", game.getLong("uptime"))
				.put("wwwurl", "http://m.gamebox.example/youxi/" + id + "/")
				.put("packages", new JSONArray().put(game.getString("package")));
		if (extra.has("editor")) {
			d.put("editorComment", extra.getString("editor"));
		}
		if (extra.has("explain")) {
			d.put("explain", extra.getString("explain"));
		}

		JSONArray sections = new JSONArray();
		JSONArray shots = extra.optJSONArray("screenshots");
		if (shots != null) {
			JSONArray images = new JSONArray();
			for (int i = 0; i < shots.length(); i++) {
				String name = BackEnd.CONTENT + "shot/" + id + "/" + (i + 1);
				images.put(new JSONObject().put("thumbnail", name + "_s.jpg").put("resource", name + ".jpg")
						.put("width", shots.getJSONArray(i).getInt(0)).put("height", shots.getJSONArray(i).getInt(1)));
			}
			sections.put(new JSONObject().put("view", "thumbnails").put("data", images));
		}
		JSONArray gifts = gifts(id);
		if (gifts.length() > 0) {
			// the detail shows three; more links to the game's gift list
			sections.put(new JSONObject().put("view", "package").put("data", new JSONObject().put("data", gifts)
					.put("more", gifts.length() > 3 ? 1 : 0).put("url", "/gift/list/game/" + id + "/")));
		}
		sections.put(new JSONObject().put("view", "description")
				.put("data", extra.has("description") ? extra.getString("description") : game.getString("zhaiyao")));
		String category = game.getString("category");
		sections.put(new JSONObject().put("view", "label").put("data", new JSONArray().put(new JSONObject()
				.put("keyword", categories.getString(category)).put("target", "/game/" + category + "/order/recommend/"))));
		// other games: the most installed ones but this
		List<JSONObject> others = BackEnd.sorted(backEnd.games, "installedcount");
		others.remove(game);
		sections.put(new JSONObject().put("view", "multiple").put("title", "大家还在玩").put("subtitle", "热门游戏")
				.put("more", "更多").put("target", "/game/rank/").put("data", BackEnd.gameRows(others.subList(0, 4))));
		d.put("detail", new JSONObject().put("data", sections));

		d.put("comment", new JSONObject().put("total", comments.total(id, given(id))));
		d.put("raiders", new JSONObject().put("data", new JSONObject().put("type", "list").put("data", newsPage(id, 1))));
		return d;
	}

	/** The game's gifts in gifts.json (its owner's file), as GameListParser reads them. */
	private JSONArray gifts(long id) throws JSONException, IOException {
		JSONArray rows = new JSONArray();
		long now = System.currentTimeMillis() / 1000;
		for (JSONObject g : entries(backEnd.gifts, id)) {
			int status = now < g.getLong("startTime") ? 2 : now > g.getLong("endTime") || g.getInt("remaining") == 0 ? 3 : 1;
			rows.put(new JSONObject().put("id", g.getLong("id")).put("name", g.getString("giftName"))
					.put("icon", BackEnd.CONTENT + "icon/" + id + ".png").put("subname", g.getString("subname"))
					.put("remaining", g.getInt("remaining")).put("total", g.getInt("total"))
					.put("startTime", g.getLong("startTime")).put("endTime", g.getLong("endTime"))
					.put("collectStatus", status).put("remarks", g.getString("remarks"))
					.put("howtouse", g.getString("howtouse")).put("content", g.getString("content"))
					.put("percent", g.getInt("total") == 0 ? 0 : g.getInt("remaining") * 100 / g.getInt("total")));
		}
		return rows;
	}

	/** Page n (from 1) of the game's strategy articles in news.json (its owner's file), newest first. */
	private JSONArray newsPage(long id, int n) throws JSONException, IOException {
		JSONArray rows = new JSONArray();
		List<JSONObject> list = entries(backEnd.articles, id);
		for (int i = (n - 1) * NEWS_PAGE; i >= 0 && i < list.size() && i < n * NEWS_PAGE; i++) {
			JSONObject a = list.get(i);
			rows.put(new JSONObject().put("id", a.getLong("id")).put("title", a.getString("title"))
					.put("thumbnail", a.optString("thumbnail", "")).put("totalcomment", a.has("comments") ? a.getJSONArray("comments").length() : 0)
					.put("totallove", a.optInt("totallove")));
		}
		return rows;
	}

	/** The game's entries of all, newest first: its gifts, or its strategy articles ("kind" strategy). */
	private static List<JSONObject> entries(JSONArray all, long id) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject e : BackEnd.sorted(all, "uptime")) {
			if (e.optLong("game") == id && (!e.has("kind") || "strategy".equals(e.getString("kind")))) {
				list.add(e);
			}
		}
		return list;
	}

	/** The game's comments in details.json, or null. */
	private JSONArray given(long id) throws JSONException {
		JSONObject extra = details.optJSONObject(String.valueOf(id));
		return extra == null ? null : extra.optJSONArray("comments");
	}
}
