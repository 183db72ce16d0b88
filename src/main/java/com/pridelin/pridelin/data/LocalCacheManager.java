package com.pridelin.pridelin.data;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridelin.pridelin.member.AppInfo;
import com.pridelin.pridelin.member.Favorite;
import com.pridelin.pridelin.member.LocalArticle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The other version's local lists, kept for the process: favourite apps and news, the apps downloaded
 * or downloading (AppInfo.status / apkStatus: 98 waiting, 99 waiting for Wi-Fi, 100 downloading,
 * 101 downloaded), the gifts the user received (shared with cache.LocalCacheManager), and the reader's
 * (NextNewsWebActivity) favourite articles and the articles it loaded, by id and by address.
 */
public class LocalCacheManager {
	static LocalCacheManager instance;

	final Context context;
	final LinkedHashMap favorites = new LinkedHashMap();
	final LinkedHashMap downloads = new LinkedHashMap();
	final ArrayList favoriteNews = new ArrayList();
	final HashMap favoriteArticles = new HashMap();
	final HashMap articles = new HashMap();

	LocalCacheManager(Context context) {
		this.context = context;
	}

	public static synchronized LocalCacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocalCacheManager(context.getApplicationContext());
		}
		return instance;
	}

	public final synchronized ArrayList getFavoriteApps() {
		return new ArrayList(favorites.values());
	}

	public final synchronized AppInfo getFavoriteApp(AppInfo app) {
		return (AppInfo) favorites.get(Long.valueOf(app.id));
	}

	public final AppInfo findFavorite(AppInfo app) {
		return getFavoriteApp(app);
	}

	public final synchronized void addFavorite(AppInfo app) {
		app.favorite = true;
		app.favorited = true;
		favorites.put(Long.valueOf(app.id), app);
	}

	public final synchronized void removeFavorite(AppInfo app) {
		app.favorite = false;
		app.favorited = false;
		favorites.remove(Long.valueOf(app.id));
	}

	public final synchronized ArrayList getFavoriteNews() {
		return new ArrayList(favoriteNews);
	}

	public final synchronized ArrayList getDownloads() {
		return new ArrayList(downloads.values());
	}

	public final synchronized AppInfo getDownloadedApp(AppInfo app) {
		return (AppInfo) downloads.get(Long.valueOf(app.id));
	}

	public final AppInfo findDownload(AppInfo app) {
		return getDownloadedApp(app);
	}

	public final synchronized void saveDownload(AppInfo app) {
		app.apkStatus = app.status;
		downloads.put(Long.valueOf(app.id), app);
	}

	public final synchronized void removeDownload(AppInfo app) {
		downloads.remove(Long.valueOf(app.id));
	}

	/** The favourite article with this id, or null. */
	public final synchronized Favorite getFavorite(String id) {
		return (Favorite) favoriteArticles.get(id);
	}

	/** Keeps the article as a favourite; its JSON also joins the favourite news list. */
	public final synchronized void addFavorite(Favorite favorite) {
		favoriteArticles.put(favorite.id, favorite);
		try {
			favoriteNews.add(new JsonParser().parse(favorite.json).getAsJsonObject());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public final synchronized void removeFavorite(Favorite favorite) {
		favoriteArticles.remove(favorite.id);
		for (int i = 0; i < favoriteNews.size(); i++) {
			JsonElement id = ((JsonObject) favoriteNews.get(i)).get("id");
			if (id != null && id.getAsString().equals(favorite.id)) {
				favoriteNews.remove(i);
				break;
			}
		}
	}

	/** The article loaded earlier from this address, or null. */
	public final synchronized LocalArticle getArticle(String id) {
		return (LocalArticle) articles.get(id);
	}

	public final synchronized void saveArticle(LocalArticle article) {
		articles.put(article.id, article);
	}

	/**
	 * The gifts received, by gift id.
	 */
	public final HashMap getAll() {
		return com.pridelin.pridelin.cache.LocalCacheManager.getInstance(context).getReceivedGifts();
	}
}
