/*
 * Back end part: the news channels (news/{curiosity|index|choice|review}/page/N, with the slider on the index
 * channel), an article (news/content/archiveid/N/) and an article's comments (service/if/getpaginator and
 * service/if/post for the article's weburl; posted comments are kept in memory, newest first), from news.json
 * (the articles' pictures are served by BackEnd with the others). Comments on other pages (a game's, the
 * feedback) are left to their parts.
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

final class News implements BackEnd.Area {
	private static final Pattern CHANNEL = Pattern.compile("/news/(curiosity|index|choice|review)/page/(\\d+)/?");
	private static final Pattern CONTENT = Pattern.compile("/news/content/archiveid/(\\d+)/?");
	/** An article's own page (its weburl), which the comments are kept under. */
	private static final Pattern WEB = Pattern.compile("http://m\\.gamebox\\.example/news/(\\d+)/");

	private final JSONArray articles;
	/** The articles' comments (no account is sent: they go under a guest's name). */
	private final Comments comments = new Comments("游客");

	News(BackEnd backEnd) throws IOException, JSONException {
		articles = backEnd.articles;
	}

	@Override
	public Object answer(BackEnd.Request r) throws JSONException, IOException {
		Matcher m = CHANNEL.matcher(r.path);
		if (m.matches()) {
			return channel(m.group(1), Integer.parseInt(m.group(2)), r);
		}
		m = CONTENT.matcher(r.path);
		if (m.matches()) {
			JSONObject a = article(Long.parseLong(m.group(1)));
			return a == null ? null : BackEnd.ok(content(a));
		}
		if (r.path.equals("/service/if/getpaginator") || r.path.equals("/service/if/post")) {
			m = WEB.matcher(String.valueOf(r.params.get("uri")));
			JSONObject a = m.matches() ? article(Long.parseLong(m.group(1))) : null;
			if (a == null) {
				return null;
			}
			if (r.path.endsWith("post")) {
				return comments.post(a.getLong("id"), r.params.get("content"));
			}
			return comments.page(a.getLong("id"), a.getJSONArray("comments"), Integer.parseInt(r.params.get("page")),
					Integer.parseInt(r.params.get("pageSize")));
		}
		return null;
	}

	private JSONObject article(long id) throws JSONException {
		for (int i = 0; i < articles.length(); i++) {
			if (articles.getJSONObject(i).getLong("id") == id) {
				return articles.getJSONObject(i);
			}
		}
		return null;
	}

	/** Page n of a channel, newest first, as the app's news-page request reads it; page 1 of index adds the slider. */
	private String channel(String name, int n, BackEnd.Request r) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : BackEnd.sorted(articles, "uptime")) {
			if (a.getString("channel").equals(name)) {
				list.add(a);
			}
		}
		if (!list.isEmpty()) {
			BackEnd.lastModified(r.exchange.getResponseHeaders(), list.get(0).getLong("uptime"));
		}
		JSONArray rows = new JSONArray();
		for (JSONObject a : list) {
			rows.put(new JSONObject().put("id", a.getLong("id")).put("title", a.getString("title"))
					.put("thumbnail", a.getString("thumbnail")).put("totalcomment", comments.total(a.getLong("id"), a.getJSONArray("comments")))
					.put("totallove", a.getInt("totallove")));
		}
		JSONObject page = BackEnd.page(rows, n).put("page", n);
		JSONArray slides = new JSONArray();
		for (int i = 0; n == 1 && i < list.size(); i++) {
			JSONObject a = list.get(i);
			if (a.has("slide")) {
				slides.put(new JSONObject().put("title", a.getString("title")).put("intro", a.getString("intro"))
						.put("image_url", BackEnd.CONTENT + "news/slide/" + a.getLong("id") + ".jpg")
						.put("color", a.getJSONObject("slide").getString("color"))
						.put("style", a.getJSONObject("slide").getString("style")).put("target_type", "newslink")
						.put("target", "http://api.portal.example/news/content/archiveid/" + a.getLong("id") + "/"));
			}
		}
		return BackEnd.ok(page.put("slide", slides));
	}

	/** An article as NewsWebActivity.parseDetail reads it. */
	private static JSONObject content(JSONObject a) throws JSONException {
		String web = "http://m.gamebox.example/news/" + a.getLong("id") + "/";
		return new JSONObject().put("id", a.getLong("id")).put("title", a.getString("title"))
				.put("content", a.getString("content")).put("img", a.getJSONArray("img")).put("weburl", web)
				.put("summary", a.getString("intro")).put("murl", web);
	}
}
