/*
 * Checks the recent-suggestions provider through SearchRecentSuggestions. Saved queries come back
 * newest first, only those matching the typed text are returned, and clearHistory empties the
 * list. save() and queries() both reach the provider through the AUTHORITY content URI.
 */
package com.pridelin.pridelin.provider;

import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SampleRecentSuggestionsProviderTest {
	/**
	 * SearchRecentSuggestions and the suggestion query both use this authority, so it must be the
	 * one the provider answers on.
	 */
	private static final String AUTHORITY = "com.pridelin.pridelin.provider.SampleRecentSuggestionsProvider";

	@Test
	public void keepsRecentQueriesAndReturnsThoseThatMatch() throws InterruptedException {
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(RuntimeEnvironment.getApplication(),
				AUTHORITY, SampleRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
		save(suggestions, "三国");
		save(suggestions, "三国群英");
		save(suggestions, "赛车");
		// Empty text returns every saved query, with the newest first.
		assertEquals("[赛车, 三国群英, 三国]", queries("").toString());
		assertEquals("[三国群英, 三国]", queries("三国").toString());

		suggestions.clearHistory();
		assertEquals("[]", queries("").toString());
	}

	/**
	 * Saves a query a second after the last and waits for the provider to hold it (the host writes on a
	 * thread of its own).
	 */
	private static void save(SearchRecentSuggestions suggestions, String query) throws InterruptedException {
		// One second per save gives each query a later date, so the newest-first order does not
		// depend on ties.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		suggestions.saveRecentQuery(query, null);
		// Polls every 20 ms, up to 100 times, until the query can be read back.
		for (int i = 0; i < 100 && !queries(query).contains(query); i++) {
			Thread.sleep(20);
		}
	}

	/** What the host's suggestion query returns for the text typed, newest first. */
	private static List<String> queries(String typed) {
		Uri uri = Uri.parse("content://" + AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
		List<String> out = new ArrayList<String>();
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
				.query(uri, null, null, new String[] { typed }, null);
		while (cursor.moveToNext()) {
			out.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		}
		cursor.close();
		return out;
	}
}
