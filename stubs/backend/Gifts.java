/*
 * The back end's gift part (stand-in for api.portal.example's gift/*, and game/getcount): the gift lists 推荐 and
 * 最新 cut from stubs/data/gifts.json with Last-Modified stamps, claiming a gift (a code per user, the remaining
 * count drops; claims kept in memory beside the users' claims in users.json), a user's claimed gifts, and the
 * new gift and news counts of the installed games that 我的游戏 asks for.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Gifts implements BackEnd.Area {
	/** gift/list/type/T (推荐), gift/list/porder/latest/type/T (最新), gift/list/game/ID (a game's gifts, from its detail) */
	private static final Pattern LIST = Pattern.compile("/gift/list(?:/porder/(latest)|/game/(\\d+))?(?:/type/(\\w+))?/page/(\\d+)(?:/count/(\\d+))?/?");
	private static final Pattern MY = Pattern.compile("/gift/my/imei/([^/]+)/uid/([^/]+)/page/(\\d+)/?");

	private final BackEnd backEnd;
	private final JSONArray gifts;
	/** The games of the data set by id. */
	private final Map<Integer, JSONObject> games = new HashMap<Integer, JSONObject>();
	/** When a claim last changed a remaining count (seconds): the lists are newer from then on. */
	private long changed;

	Gifts(BackEnd backEnd) throws IOException, JSONException {
		this.backEnd = backEnd;
		gifts = backEnd.gifts;
		for (int i = 0; i < backEnd.games.length(); i++) {
			JSONObject game = backEnd.games.getJSONObject(i);
			games.put(game.getInt("id"), game);
		}
	}

	@Override
	public synchronized Object answer(BackEnd.Request r) throws JSONException, IOException {
		String path = r.path;
		Matcher m = LIST.matcher(path);
		if (m.matches()) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject gift : m.group(3) != null && m.group(1) == null ? recommended() : BackEnd.sorted(gifts, "uptime")) {
				if ((m.group(3) == null || gift.getString("type").equals(m.group(3)))
						&& (m.group(2) == null || gift.getInt("game") == Integer.parseInt(m.group(2)))) {
					list.add(gift);
				}
			}
			BackEnd.lastModified(r.exchange.getResponseHeaders(), Math.max(BackEnd.newest(gifts), changed));
			int count = m.group(5) == null ? BackEnd.PAGE_SIZE : Integer.parseInt(m.group(5));
			return BackEnd.ok(page(rows(list), Integer.parseInt(m.group(4)), count));
		}
		// the uid is Base64 in a path segment ('/' and '+' escaped): matched in the raw path, then decoded
		m = MY.matcher(r.rawPath);
		if (m.matches()) {
			JSONObject user = Account.current.userByUid(URLDecoder.decode(m.group(1), "UTF-8"),
					URLDecoder.decode(m.group(2), "UTF-8"));
			if (user == null) {
				return new JSONObject().put("errno", 40001).put("errmsg", "请先登录").toString();
			}
			JSONArray claims = user.getJSONArray("claims");
			JSONArray rows = new JSONArray();
			// the latest claim first
			for (int i = claims.length() - 1; i >= 0; i--) {
				JSONObject claim = claims.getJSONObject(i);
				JSONObject gift = gift(claim.getLong("gift"));
				JSONObject row = rows(Collections.singletonList(gift)).getJSONObject(0);
				rows.put(row.put("name", gift.getString("giftName")).put("code", claim.getString("code")));
			}
			return BackEnd.ok(page(rows, Integer.parseInt(m.group(3)), BackEnd.PAGE_SIZE));
		}
		if (path.equals("/gift/collect/") && r.method.equals("POST")) {
			return collect(r.params.get("imei"), r.params.get("uid"), r.params.get("giftid"));
		}
		if (path.equals("/game/getcount")) {
			return counts(r.params.get("apps"));
		}
		return null;
	}

	private String collect(String imei, String uid, String giftId) throws JSONException {
		JSONObject user = Account.current.userByUid(imei, uid);
		if (user == null) {
			return error(40001, "请先登录");
		}
		JSONObject gift = giftId == null || !giftId.matches("\\d+") ? null : gift(Long.parseLong(giftId));
		if (gift == null) {
			return error(40004, "礼包不存在");
		}
		JSONArray claims = user.getJSONArray("claims");
		for (int i = 0; i < claims.length(); i++) {
			if (claims.getJSONObject(i).getLong("gift") == gift.getLong("id")) {
				// claimed before: the same code again, under the code the app reads as "already received"
				return new JSONObject().put("errno", 40068).put("errmsg", "您已领取过该礼包")
						.put("data", new JSONObject().put("code", claims.getJSONObject(i).getString("code"))).toString();
			}
		}
		int status = status(gift);
		if (status == 2) {
			return error(40005, "礼包尚未开始");
		}
		if (status == 3) {
			return error(40006, gift.getInt("remaining") == 0 ? "礼包已领完" : "礼包已结束");
		}
		String code = String.format(Locale.US, "LB%d-%s-%04X", gift.getLong("id"), user.getString("uid"),
				(gift.getLong("id") + ":" + user.getString("uid")).hashCode() & 0xffff);
		gift.put("remaining", gift.getInt("remaining") - 1);
		claims.put(new JSONObject().put("gift", gift.getLong("id")).put("code", code));
		changed = System.currentTimeMillis() / 1000;
		gift.put("claimed", changed);
		return new JSONObject().put("errno", 0).put("errmsg", "").put("data", new JSONObject().put("code", code)).toString();
	}

	/**
	 * For each installed package of "apps" ("a;b;"), that is a game of the data set: its id (timestamp, which
	 * opens its detail), and the counts the list shows: news (sortOrder), strategy articles (rank) and gifts
	 * that can be claimed now (count).
	 */
	private String counts(String apps) throws JSONException {
		JSONArray data = new JSONArray();
		for (String name : apps == null ? new String[0] : apps.split(";")) {
			for (JSONObject game : games.values()) {
				if (game.getString("package").equals(name)) {
					int open = 0;
					for (int i = 0; i < gifts.length(); i++) {
						JSONObject gift = gifts.getJSONObject(i);
						if (gift.getInt("game") == game.getInt("id") && status(gift) == 1) {
							open++;
						}
					}
					data.put(new JSONObject().put("name", name).put("timestamp", game.getInt("id"))
							.put("sortOrder", articles("news", game.getInt("id")))
							.put("rank", articles("strategy", game.getInt("id"))).put("count", open));
				}
			}
		}
		return BackEnd.ok(data);
	}

	/** How many articles of a kind ("news", "strategy") there are on the game. */
	private int articles(String kind, int game) throws JSONException {
		JSONArray array = backEnd.articles;
		int n = 0;
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).optInt("game") == game && kind.equals(array.getJSONObject(i).optString("kind"))) {
				n++;
			}
		}
		return n;
	}

	/** 推荐: the gifts of the most played games first. */
	private List<JSONObject> recommended() throws JSONException {
		List<JSONObject> list = BackEnd.sorted(gifts, "id");
		Collections.reverse(list);
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(games.get(b.optInt("game")).optLong("installedcount"),
						games.get(a.optInt("game")).optLong("installedcount"));
			}
		});
		return list;
	}

	private JSONObject gift(long id) throws JSONException {
		for (int i = 0; i < gifts.length(); i++) {
			if (gifts.getJSONObject(i).getLong("id") == id) {
				return gifts.getJSONObject(i);
			}
		}
		return null;
	}

	/** 1 can be claimed, 2 not started yet, 3 over (ended or none left): the app's PageStatus values. */
	private static int status(JSONObject gift) throws JSONException {
		long now = System.currentTimeMillis() / 1000;
		if (now < gift.getLong("startTime")) {
			return 2;
		}
		return now > gift.getLong("endTime") || gift.getInt("remaining") <= 0 ? 3 : 1;
	}

	/** Gifts as the app's gift lists read them: the gift with its game's name, package, icon and download. */
	private JSONArray rows(List<JSONObject> list) throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject gift : list) {
			JSONObject game = games.get(gift.getInt("game"));
			JSONObject row = new JSONObject(gift.toString());
			row.put("gamename", game.getString("gamename")).put("package", game.getString("package"))
					.put("packages", new JSONArray().put(game.getString("package")))
					.put("icon", BackEnd.CONTENT + "icon/" + game.getInt("id") + ".png")
					.put("address", BackEnd.CONTENT + "down/" + game.getInt("down_id") + ".apk")
					.put("down_id", game.getInt("down_id")).put("minsdk", game.getInt("minsdk"))
					.put("percent", String.valueOf(gift.getInt("remaining") * 100 / gift.getInt("total")))
					.put("collectStatus", status(gift));
			rows.put(row);
		}
		return rows;
	}

	/** Page n (from 1) of rows, count a page, as BackEnd.page with the page's number. */
	private static JSONObject page(JSONArray rows, int n, int count) throws JSONException {
		JSONArray data = new JSONArray();
		int from = (n - 1) * count;
		for (int i = Math.max(from, 0); i < rows.length() && i < from + count; i++) {
			data.put(rows.get(i));
		}
		return new JSONObject().put("data", data).put("size", count).put("next", from + count < rows.length() ? 1 : 0)
				.put("page", n);
	}

	private static String error(int errno, String message) throws JSONException {
		return new JSONObject().put("errno", errno).put("errmsg", message).toString();
	}
}
