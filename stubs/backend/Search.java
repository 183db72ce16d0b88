/*
 * The back end's search part (util/AppUtils search*Url): the hot games of the search screen, and the games,
 * strategy articles, news and gifts whose names hold the keyword, from games.json, news.json and gifts.json.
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

final class Search implements BackEnd.Area {
	/** How many games the search screen shows as hot. */
	private static final int HOT = 6;
	/** search/{index|app|strategy|news|gift}/keyword/KEYWORD[/page/N/count/M] */
	private static final Pattern KEYWORD = Pattern.compile("/search/(index|app|strategy|news|gift)/keyword/([^/]*)(?:/page/(\\d+)/count/\\d+)?/?");

	private final BackEnd backEnd;
	/** news.json (the news part's articles: "kind" news or strategy) and gifts.json (the gift part's). */
	private final JSONArray articles;
	private final JSONArray gifts;

	Search(BackEnd backEnd) throws IOException, JSONException {
		this.backEnd = backEnd;
		articles = backEnd.articles;
		gifts = backEnd.gifts;
	}

	@Override
	public Object answer(BackEnd.Request r) throws JSONException, IOException {
		if (r.path.matches("/search/hotapp/?")) {
			// the hot games: the most installed, as a title and an icon
			JSONArray hot = new JSONArray();
			for (JSONObject g : BackEnd.sorted(backEnd.games, "installedcount").subList(0, HOT)) {
				hot.put(new JSONObject().put("title", g.getString("gamename"))
						.put("thumbnail", BackEnd.CONTENT + "icon/" + g.getInt("id") + ".png"));
			}
			return BackEnd.ok(hot);
		}
		Matcher m = KEYWORD.matcher(r.path);
		if (!m.matches()) {
			return null;
		}
		String keyword = m.group(2);
		String kind = m.group(1);
		if (kind.equals("index")) {
			// 全部: every kind at once, each as {"data": [...]}
			JSONObject all = new JSONObject();
			all.put("apps", new JSONObject().put("data", BackEnd.gameRows(found(backEnd.games, "installedcount", "gamename", keyword, null))));
			all.put("strategy", new JSONObject().put("data", articleRows(found(articles, "uptime", "title", keyword, "strategy"))));
			all.put("news", new JSONObject().put("data", articleRows(found(articles, "uptime", "title", keyword, "news"))));
			all.put("gifts", new JSONObject().put("data", giftRows(found(gifts, "uptime", "giftName", keyword, null))));
			return BackEnd.ok(all);
		}
		// the tabs ask for pages of ten (count/10), BackEnd's page size
		int page = m.group(3) == null ? 1 : Integer.parseInt(m.group(3));
		if (kind.equals("app")) {
			return BackEnd.ok(BackEnd.page(BackEnd.gameRows(found(backEnd.games, "installedcount", "gamename", keyword, null)), page));
		}
		if (kind.equals("gift")) {
			return BackEnd.ok(BackEnd.page(giftRows(found(gifts, "uptime", "giftName", keyword, null)), page));
		}
		return BackEnd.ok(BackEnd.page(articleRows(found(articles, "uptime", "title", keyword, kind)), page).put("page", page));
	}

	/** The entries of array whose field holds keyword (and of that kind, if one is given), the highest order first. */
	private static List<JSONObject> found(JSONArray array, String order, String field, String keyword, String kind)
			throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : BackEnd.sorted(array, order)) {
			if (!keyword.isEmpty() && o.getString(field).contains(keyword) && (kind == null || kind.equals(o.optString("kind")))) {
				found.add(o);
			}
		}
		return found;
	}

	/** Articles as the news lists read them. */
	private static JSONArray articleRows(List<JSONObject> list) throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject a : list) {
			rows.put(new JSONObject().put("id", a.getLong("id")).put("title", a.getString("title"))
					.put("thumbnail", a.getString("thumbnail")).put("totalcomment", a.getJSONArray("comments").length())
					.put("totallove", a.getInt("totallove")));
		}
		return rows;
	}

	/** Gifts as the gift lists read them: the gift with its game's name, package, icon and download, and its state. */
	private JSONArray giftRows(List<JSONObject> list) throws JSONException {
		JSONArray rows = new JSONArray();
		long now = System.currentTimeMillis() / 1000;
		for (JSONObject gift : list) {
			JSONObject game = null;
			for (int i = 0; i < backEnd.games.length(); i++) {
				if (backEnd.games.getJSONObject(i).getInt("id") == gift.getInt("game")) {
					game = backEnd.games.getJSONObject(i);
				}
			}
			// 1 can be claimed, 2 not started yet, 3 over (the app's PageStatus)
			int status = now < gift.getLong("startTime") ? 2
					: now > gift.getLong("endTime") || gift.getInt("remaining") <= 0 ? 3 : 1;
			rows.put(new JSONObject(gift.toString()).put("gamename", game.getString("gamename"))
					.put("package", game.getString("package")).put("packages", new JSONArray().put(game.getString("package")))
					.put("icon", BackEnd.CONTENT + "icon/" + game.getInt("id") + ".png")
					.put("address", BackEnd.CONTENT + "down/" + game.getInt("down_id") + ".apk")
					.put("down_id", game.getInt("down_id")).put("minsdk", game.getInt("minsdk"))
					.put("percent", String.valueOf(gift.getInt("remaining") * 100 / gift.getInt("total")))
					.put("collectStatus", status));
		}
		return rows;
	}
}
