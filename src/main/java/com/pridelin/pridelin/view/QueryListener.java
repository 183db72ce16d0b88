package com.pridelin.pridelin.view;

/**
 * Told by MySearchView when a query is submitted.
 */
public interface QueryListener {
	boolean onSearchSubmit(String query);
}
