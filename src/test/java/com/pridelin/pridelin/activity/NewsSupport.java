package com.pridelin.pridelin.activity;

import android.content.Context;

import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util2.ImageRequestManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;

import backend.BackEnd;

/**
 * Shared first and last step of the news tests, as a rule: the back end, and a start like a new install's. The
 * stores and the request manager are one instance a process, so other tests' cached channel pages, favourites and
 * pending image answers would otherwise reach this one.
 */
public final class NewsSupport extends ExternalResource {

	@Override
	protected void before() throws IOException {
		BackEnd.start();
		Context context = RuntimeEnvironment.getApplication();
		// as when the main screen closes: a new queue and image loader for the next start
		ImageRequestManager.getInstance(context).release();
		for (int index = 0; index < 4; index++) {
			LocalDataStore.getInstance(context).deleteNewsInfos(index);
		}
		forgetFavourites();
	}

	/** Leaves no favourite articles and no image answers still waiting on this test's main thread to other tests. */
	@Override
	protected void after() {
		forgetFavourites();
		ImageRequestManager.getInstance(RuntimeEnvironment.getApplication()).release();
	}

	/** Forgets the favourite articles. */
	public static void forgetFavourites() {
		RecordStore store = RecordStore.getInstance(RuntimeEnvironment.getApplication());
		ArrayList kept = store.listNewsPage(0);
		for (int round = 0; round < 100 && kept != null && !kept.isEmpty(); round++, kept = store.listNewsPage(0)) {
			for (Object news : kept) {
				store.deleteNews(((NewsInfo) news).summary);
			}
		}
	}
}
