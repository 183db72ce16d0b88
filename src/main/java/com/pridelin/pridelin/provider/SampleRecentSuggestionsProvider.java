/*
 * Stores recent search queries for the search UI. The authority passed to setupSuggestions matches
 * the one in contentUri, and DATABASE_MODE_QUERIES saves only the query text.
 */
package com.pridelin.pridelin.provider;

import android.content.SearchRecentSuggestionsProvider;
import android.net.Uri;

public class SampleRecentSuggestionsProvider extends SearchRecentSuggestionsProvider {
    public final static Uri contentUri = Uri.parse("content://com.pridelin.pridelin.provider.SampleRecentSuggestionsProvider/dictionary");
	
	public SampleRecentSuggestionsProvider() {
		setupSuggestions("com.pridelin.pridelin.provider.SampleRecentSuggestionsProvider", DATABASE_MODE_QUERIES);
	}
}
