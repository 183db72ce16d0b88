/*
 * Back end: the comments of one kind of page (a game's, an article's), as service/if/getpaginator lists them and
 * service/if/post adds them; posted ones are kept while the server runs, newest first, before the data set's own.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Comments {
	/** Comments posted while the server runs, per page id, newest first. */
	private final Map<Long, List<JSONObject>> posted = new HashMap<Long, List<JSONObject>>();
	/** The name a comment is shown under: the app sends no account. */
	private final String nickname;

	Comments(String nickname) {
		this.nickname = nickname;
	}

	/** The page's comments: those posted here, then given (the data set's, may be null) newest first. */
	private List<JSONObject> list(long id, JSONArray given) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		synchronized (posted) {
			if (posted.containsKey(id)) {
				list.addAll(posted.get(id));
			}
		}
		if (given != null) {
			list.addAll(BackEnd.sorted(given, "time"));
		}
		return list;
	}

	int total(long id, JSONArray given) throws JSONException {
		return list(id, given).size();
	}

	/** Page n (from 1, of size entries) of the page's comments, with their total. */
	String page(long id, JSONArray given, int n, int size) throws JSONException {
		List<JSONObject> list = list(id, given);
		JSONArray data = new JSONArray();
		for (int i = (n - 1) * size; i >= 0 && i < list.size() && i < n * size; i++) {
			data.put(list.get(i));
		}
		return new JSONObject().put("data", data).put("total", list.size()).toString();
	}

	/**
	 * Keeps a new comment; an empty one is refused. The game's comment bar reads status (1 done), the article's
	 * errno (0 done).
	 */
	String post(long id, String content) throws JSONException {
		if (content == null || content.trim().isEmpty()) {
			return new JSONObject().put("status", 0).put("errno", 40001).toString();
		}
		JSONObject comment = new JSONObject().put("nickname", nickname).put("time", System.currentTimeMillis() / 1000)
				.put("content", content).put("face", "");
		synchronized (posted) {
			if (!posted.containsKey(id)) {
				posted.put(id, new ArrayList<JSONObject>());
			}
			posted.get(id).add(0, comment);
		}
		return new JSONObject().put("status", 1).put("errno", 0).toString();
	}
}
