package com.pridelin.pridelin.db;

import android.content.Context;

import com.pridelin.pridelin.cache.RecordStore;

import java.util.ArrayList;

/**
 * The favourite news articles, ten a page, from the main version's store (RecordStore's favourite
 * news, which activity/NewsWebActivity fills).
 */
public class ArticleDao {
	static ArticleDao instance;

	final Context context;

	ArticleDao(Context context) {
		this.context = context;
	}

	public static synchronized ArticleDao getInstance(Context context) {
		if (instance == null) {
			instance = new ArticleDao(context.getApplicationContext());
		}
		return instance;
	}

	/** The ten articles from row offset on; empty past the end, null when the store fails. */
	public final ArrayList queryArticles(int offset) {
		return RecordStore.getInstance(context).listNewsPage(offset);
	}
}
