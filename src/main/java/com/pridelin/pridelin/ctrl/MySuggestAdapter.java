/*
 * Feeds a SearchView's suggestion list from the content provider its SearchableInfo names,
 * querying off the main thread and showing each row's suggest_text_1 column in a one-line list
 * item. runQueryOnBackgroundThread builds the provider query, newView and bindView render the
 * rows, and convertToString gives the same column as a row's text.
 */
package com.pridelin.pridelin.ctrl;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Search suggestions of a SearchView, read from the suggestion provider its SearchableInfo names
 * (the rows' suggest_text_1 column). Without a provider there are no suggestions.
 */
public class MySuggestAdapter extends CursorAdapter {
	final SearchView searchView;
	final SearchableInfo searchable;

	public MySuggestAdapter(Context context, SearchView searchView, SearchableInfo searchable) {
		super(context, null, 0);
		this.searchView = searchView;
		this.searchable = searchable;
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// Without a searchable or a suggest authority there is nothing to query, and the null
		// cursor leaves the list empty.
		if (searchable == null || TextUtils.isEmpty(searchable.getSuggestAuthority())) {
			return null;
		}
		Uri.Builder uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
				.authority(searchable.getSuggestAuthority());
		if (searchable.getSuggestPath() != null) {
			uri.appendEncodedPath(searchable.getSuggestPath());
		}
		uri.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
		String query = constraint == null ? "" : constraint.toString();
		String selection = searchable.getSuggestSelection();
		String[] args = null;
		// With a selection, the query text is its single argument; otherwise the text becomes the
		// last path segment.
		if (selection != null) {
			args = new String[] { query };
		} else {
			uri.appendPath(query);
		}
		return mContext.getContentResolver().query(uri.build(), null, selection, args, null);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// A cursor without the column shows an empty row instead of failing.
		int column = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
		((TextView) view.findViewById(android.R.id.text1)).setText(column < 0 ? "" : cursor.getString(column));
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		int column = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
		return column < 0 ? "" : cursor.getString(column);
	}
}
