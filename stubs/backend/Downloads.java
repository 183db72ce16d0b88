/*
 * Back end part: the games' downloads (down/<down_id>.apk on the content host, a small file generated from the game,
 * with byte ranges for resumed downloads), the one-key install list (game/oneinstall) and the lookup of packages
 * for updates and batch downloads (game/update, apps="package|versionCode;..." or "package|-1package|-1...").
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Downloads implements BackEnd.Area {
	private static final Pattern DOWN = Pattern.compile("/down/(\\d+)\\.apk");
	private static final Pattern APP = Pattern.compile("([A-Za-z][\\w.]*)\\|(-?\\d+)");
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");
	/** The one-key install screen shows three rows of three. */
	static final int ONE_INSTALL = 9;

	private final BackEnd backEnd;

	Downloads(BackEnd backEnd) {
		this.backEnd = backEnd;
	}

	@Override
	public Object answer(BackEnd.Request r) throws JSONException, IOException {
		Matcher m = DOWN.matcher(r.path);
		if (m.matches()) {
			JSONObject game = byDownId(Long.parseLong(m.group(1)));
			return game == null ? null : file(r, apk(game));
		}
		if (r.path.matches("/game/oneinstall/?")) {
			// the most installed games
			List<JSONObject> list = BackEnd.sorted(backEnd.games, "installedcount");
			return BackEnd.ok(new JSONObject().put("data", BackEnd.gameRows(list.subList(0, ONE_INSTALL))));
		}
		if (r.path.matches("/game/update/?")) {
			return BackEnd.ok(updates(r.params.get("apps")));
		}
		return null;
	}

	/**
	 * The games among apps ("package|versionCode" pairs) whose version is newer than the one given (-1 asks for
	 * any version), in the fields the update and batch-download parsers read.
	 */
	private JSONArray updates(String apps) throws JSONException {
		JSONArray rows = new JSONArray();
		if (apps == null) {
			return rows;
		}
		// the update check closes each pair with ";", the batch download (version -1) runs them together
		Matcher m = APP.matcher(apps);
		while (m.find()) {
			String pkg = m.group(1);
			int version = Integer.parseInt(m.group(2));
			for (int i = 0; i < backEnd.games.length(); i++) {
				JSONObject g = backEnd.games.getJSONObject(i);
				if (g.getString("package").equals(pkg) && g.getInt("version_code") > version) {
					rows.put(new JSONObject().put("id", g.getLong("id")).put("title", g.getString("gamename"))
							.put("program_name", pkg).put("icon", BackEnd.CONTENT + "icon/" + g.getInt("id") + ".png")
							.put("local_url", BackEnd.CONTENT + "down/" + g.getLong("down_id") + ".apk")
							.put("filesize", g.getLong("size_int")).put("version", g.getString("version"))
							.put("program_version", g.getInt("version_code")).put("ver_start", g.getInt("minsdk"))
							.put("app_uptime", g.getLong("uptime")).put("down_id", g.getLong("down_id"))
							.put("intro", g.getString("zhaiyao")));
				}
			}
		}
		return rows;
	}

	private JSONObject byDownId(long downId) throws JSONException {
		for (int i = 0; i < backEnd.games.length(); i++) {
			if (backEnd.games.getJSONObject(i).getLong("down_id") == downId) {
				return backEnd.games.getJSONObject(i);
			}
		}
		return null;
	}

	/** A game's file: a 1024th of its size, its package and version line repeated. */
	static byte[] apk(JSONObject game) throws JSONException {
		byte[] line = (game.getString("package") + " " + game.getString("version") + "\n").getBytes(StandardCharsets.UTF_8);
		byte[] bytes = new byte[(int) (game.getLong("size_int") / 1024)];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = line[i % line.length];
		}
		return bytes;
	}

	/** The bytes, or from the start of a "Range: bytes=N-" request on (206; 416 and nothing past the end). */
	private static byte[] file(BackEnd.Request r, byte[] bytes) {
		r.exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		String range = r.exchange.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range);
		if (m == null || !m.matches()) {
			return bytes;
		}
		int from = (int) Math.min(Long.parseLong(m.group(1)), bytes.length);
		if (from == bytes.length) {
			r.status = 416;
			r.exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
			return new byte[0];
		}
		r.status = 206;
		r.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
		return Arrays.copyOfRange(bytes, from, bytes.length);
	}
}
