/*
 * Keeps the game list in step with device events. A connectivity change can trigger a fetch, an
 * app-removal broadcast removes the named package, and a package-check-done broadcast either
 * reloads or fetches with true. It does the second when no package name comes with the broadcast.
 */
package com.pridelin.pridelin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pridelin.pridelin.util.AppUtils;

final class NewGameReceiver extends BroadcastReceiver {
	final MyNewGameFragment fragment;

	NewGameReceiver(MyNewGameFragment mynewgamefragment) {
		super();
		fragment = mynewgamefragment;
	}

	/**
	 * The byte argument is ignored; this only forwards to the one-argument constructor.
	 */
	NewGameReceiver(MyNewGameFragment mynewgamefragment, byte byte0) {
		this(mynewgamefragment);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction()!=null) {
			String s = intent.getAction();
			if (s.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				// && binds tighter than ||, so a fetch happens when the network is up and the list
				// is empty, or whenever skipCache is set, even with no network.
				if (AppUtils.isNetworkAvailable(fragment.context4)
						&& fragment.games.isEmpty() || fragment.skipCache)
					fragment.fetchGames(false);
			} else if (s.equals("com.pridelin.game.app.remove")) {
				String s1 = intent.getStringExtra("package");
				fragment.removeGame(s1);
			} else if (s.equals("com.pridelin.games.check.package.done")) {
				String s2 = intent.getStringExtra("package");
				if (!TextUtils.isEmpty(s2))
					fragment.reload();
				else
					fragment.fetchGames(true);
			}
		}
	}
}
