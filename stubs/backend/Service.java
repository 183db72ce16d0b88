/*
 * Back end part: feedback (service/if/post with the feedback uri), the app's own update (update/android.xml and its
 * apk), the base database (game/sqlite and the database file), the classification of installed packages (game/check)
 * and the download counts (posted to stat/appdown), computed from games.json and app.json. (game/update is
 * Downloads'.) The feedback and the counts are kept while the server runs; feedback() and downloads(id) read them.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Service implements BackEnd.Area {
	private static final String FEEDBACK_URI = "http://android.portal.example/feedback/";
	private static final String APP_HOST = "http://android.portal.example/";
	private static final int PAGE = 4096;

	private final BackEnd backEnd;
	private final JSONObject app;
	/** Feedback as posted (title and content), newest last: the server runs once, so one store for the class. */
	private static final JSONArray feedback = new JSONArray();
	/** Downloads counted per game id, from the uploads. */
	private static final Map<String, Integer> downloads = new LinkedHashMap<String, Integer>();

	Service(BackEnd backEnd) throws IOException, JSONException {
		this.backEnd = backEnd;
		app = new JSONObject(BackEnd.read(backEnd.dataDir + "/app.json"));
	}

	@Override
	public Object answer(BackEnd.Request r) throws JSONException, IOException {
		String path = r.path;
		if (path.equals("/service/if/post") && FEEDBACK_URI.equals(r.params.get("uri"))) {
			synchronized (feedback) {
				feedback.put(new JSONObject().put("title", r.params.get("title")).put("content", r.params.get("content")));
				return BackEnd.ok(feedback.length());
			}
		}
		if (path.equals("/update/android.xml")) {
			return xml(APP_HOST + "update/" + app.getString("package") + "-" + app.getString("version_name") + ".apk",
					app.getString("version_name"), app.getInt("forceupdate"), r);
		}
		if (path.equals("/update/" + app.getString("package") + "-" + app.getString("version_name") + ".apk")) {
			return apk();
		}
		if (path.matches("/game/sqlite/?")) {
			return xml(BackEnd.CONTENT + "game/sqlite/base-" + app.getInt("db_version") + ".db",
					String.valueOf(app.getInt("db_version")), 0, r);
		}
		if (path.equals("/game/sqlite/base-" + app.getInt("db_version") + ".db")) {
			return baseDatabase();
		}
		if (path.equals("/game/check")) {
			return check(r.params.get("apps"));
		}
		if (path.equals("/stat/appdown") && r.method.equals("POST")) {
			synchronized (downloads) {
				count(r.params.get("downids"));
			}
			return BackEnd.ok(null);
		}
		return null;
	}

	/** The feedback received so far (title and content), newest last. */
	public static JSONArray feedback() throws JSONException {
		synchronized (feedback) {
			return new JSONArray(feedback.toString());
		}
	}

	/** The downloads counted so far for a game id. */
	public static int downloads(String id) {
		synchronized (downloads) {
			Integer n = downloads.get(id);
			return n == null ? 0 : n;
		}
	}

	/** The version document that VersionInfo reads: Version with Url, VersionName and forceupdate. */
	private static String xml(String url, String versionName, int force, BackEnd.Request r) {
		r.exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Version>\n\t<Url>" + url + "</Url>\n\t<VersionName>"
				+ versionName + "</VersionName>\n\t<forceupdate>" + force + "</forceupdate>\n</Version>\n";
	}

	/** The release's package: an archive naming the app and its version (an installable build can't be had here). */
	private byte[] apk() throws JSONException, IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
		zip.write(("Manifest-Version: 1.0\nPackage: " + app.getString("package") + "\nVersion-Name: "
				+ app.getString("version_name") + "\n").getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}

	/** game/check: each package of "a;b;" as a game (in games.json), software (in app.json) or unknown. */
	private String check(String apps) throws JSONException {
		JSONArray data = new JSONArray();
		for (String pkg : split(apps)) {
			String type = "unknown";
			if (game(pkg) != null) {
				type = "game";
			} else {
				JSONArray soft = app.getJSONArray("software");
				for (int i = 0; i < soft.length(); i++) {
					if (soft.getJSONObject(i).getString("package").equals(pkg)) {
						type = "software";
					}
				}
			}
			data.put(new JSONObject().put("package", pkg).put("type", type));
		}
		return BackEnd.ok(data);
	}

	/** Adds the uploaded counts, "gameId_downId|count;...", to the tally per game id. */
	private void count(String downids) {
		for (String entry : split(downids)) {
			int under = entry.indexOf('_');
			int bar = entry.lastIndexOf('|');
			if (under <= 0 || bar < under) {
				continue;
			}
			try {
				String id = entry.substring(0, under);
				Integer old = downloads.get(id);
				downloads.put(id, (old == null ? 0 : old) + Integer.parseInt(entry.substring(bar + 1)));
			} catch (NumberFormatException e) {
				// a malformed entry is not counted
			}
		}
	}

	private JSONObject game(String pkg) throws JSONException {
		for (int i = 0; i < backEnd.games.length(); i++) {
			if (backEnd.games.getJSONObject(i).getString("package").equals(pkg)) {
				return backEnd.games.getJSONObject(i);
			}
		}
		return null;
	}

	private static List<String> split(String list) {
		List<String> out = new ArrayList<String>();
		if (list != null) {
			for (String s : list.split(";")) {
				if (!s.trim().isEmpty()) {
					out.add(s.trim());
				}
			}
		}
		return out;
	}

	/**
	 * The base database the app classifies with (LocalDatabaseManager): tables version(version_int), game(package, name)
	 * and soft(package, name), filled from app.json and games.json, written as an SQLite 3 file of four pages.
	 */
	private byte[] baseDatabase() throws JSONException {
		String[] sql = { "CREATE TABLE version(version_int integer)", "CREATE TABLE game(package text, name text)",
				"CREATE TABLE soft(package text, name text)" };
		String[] names = { "version", "game", "soft" };
		List<List<Object[]>> tables = new ArrayList<List<Object[]>>();
		List<Object[]> master = new ArrayList<Object[]>();
		for (int t = 0; t < 3; t++) {
			master.add(new Object[] { "table", names[t], names[t], t + 2, sql[t] });
		}
		tables.add(master);
		List<Object[]> version = new ArrayList<Object[]>();
		version.add(new Object[] { app.getInt("db_version") });
		tables.add(version);
		List<Object[]> game = new ArrayList<Object[]>();
		for (int i = 0; i < backEnd.games.length(); i++) {
			JSONObject g = backEnd.games.getJSONObject(i);
			game.add(new Object[] { g.getString("package"), g.getString("gamename") });
		}
		tables.add(game);
		List<Object[]> soft = new ArrayList<Object[]>();
		JSONArray software = app.getJSONArray("software");
		for (int i = 0; i < software.length(); i++) {
			soft.add(new Object[] { software.getJSONObject(i).getString("package"), software.getJSONObject(i).getString("name") });
		}
		tables.add(soft);

		ByteBuffer file = ByteBuffer.allocate(PAGE * tables.size());
		file.put("SQLite format 3\0".getBytes(StandardCharsets.US_ASCII));
		file.putShort((short) PAGE).put((byte) 1).put((byte) 1).put((byte) 0).put((byte) 64).put((byte) 32).put((byte) 32);
		file.putInt(1).putInt(tables.size()).putInt(0).putInt(0).putInt(1).putInt(4).putInt(0).putInt(0).putInt(1);
		file.position(92);
		file.putInt(1).putInt(3040001);
		for (int p = 0; p < tables.size(); p++) {
			leafPage(file, p * PAGE, p == 0 ? 100 : 0, tables.get(p));
		}
		return file.array();
	}

	/** A table b-tree leaf page at base holding rows with rowids 1..n, its header at base + headerAt. */
	private static void leafPage(ByteBuffer file, int base, int headerAt, List<Object[]> rows) {
		int end = PAGE;
		int pointer = headerAt + 8;
		for (int i = 0; i < rows.size(); i++) {
			byte[] cell = cell(i + 1, rows.get(i));
			end -= cell.length;
			if (end < pointer + 2) {
				throw new IllegalStateException("the table outgrows one page");
			}
			file.position(base + end);
			file.put(cell);
			file.position(base + pointer);
			file.putShort((short) end);
			pointer += 2;
		}
		file.position(base + headerAt);
		file.put((byte) 0x0D).putShort((short) 0).putShort((short) rows.size()).putShort((short) end).put((byte) 0);
	}

	/** A leaf cell: payload size, rowid, then the record (its header of serial types, then the values). */
	private static byte[] cell(long rowid, Object[] values) {
		ByteArrayOutputStream types = new ByteArrayOutputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Object v : values) {
			if (v instanceof Integer) {
				int n = (Integer) v;
				varint(types, 4);
				body.write(n >>> 24);
				body.write(n >>> 16);
				body.write(n >>> 8);
				body.write(n);
			} else {
				byte[] text = v.toString().getBytes(StandardCharsets.UTF_8);
				varint(types, text.length * 2 + 13);
				body.write(text, 0, text.length);
			}
		}
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		varint(record, types.size() + 1);
		record.write(types.toByteArray(), 0, types.size());
		record.write(body.toByteArray(), 0, body.size());
		ByteArrayOutputStream cell = new ByteArrayOutputStream();
		varint(cell, record.size());
		varint(cell, rowid);
		cell.write(record.toByteArray(), 0, record.size());
		return cell.toByteArray();
	}

	/** SQLite's variable-length integer: 7 bits a byte, most significant first, the high bit on all but the last. */
	private static void varint(ByteArrayOutputStream out, long v) {
		int n = 0;
		byte[] groups = new byte[9];
		do {
			groups[n++] = (byte) (v & 0x7f);
			v >>>= 7;
		} while (v != 0);
		for (int i = n - 1; i >= 0; i--) {
			out.write(groups[i] | (i > 0 ? 0x80 : 0));
		}
	}
}
