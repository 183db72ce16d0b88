package com.pridelin.pridelin.view;

/**
 * Query listener that handles nothing.
 */
final class NoopQueryListener implements QueryListener {
	@Override
	public final boolean onSearchSubmit(String query) {
		return false;
	}
}
