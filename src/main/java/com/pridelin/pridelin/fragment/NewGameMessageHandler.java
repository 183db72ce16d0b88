/*
 * Main-thread handler for the list messages sent by LoadAppsTask. Message what 2 ends loading: the
 * progress view is hidden, the list is shown, and arg1 chooses how the ArrayList in obj is applied
 * to fragment.games. Other what values are ignored.
 */
package com.pridelin.pridelin.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pridelin.pridelin.util2.IndexComparator;

import java.util.ArrayList;
import java.util.Collections;

final class NewGameMessageHandler extends Handler {

	final MyNewGameFragment fragment;

	NewGameMessageHandler(MyNewGameFragment mynewgamefragment) {
		super();
		fragment = mynewgamefragment;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 2:
			fragment.progressView.setVisibility(View.GONE);
			// 8 is View.GONE, so the entry animation runs only when the list is first revealed,
			// not on every update.
			if (fragment.listView.getVisibility() == 8)
				fragment.startItemAnimation(fragment.listView);
			fragment.listView.setVisibility(View.VISIBLE);
			int type = message.arg1;
			ArrayList result = (ArrayList) message.obj;
			// 5 replaces the list, 4 appends to it
			switch (type) {

			// Replacing and appending both re-sort with IndexComparator before notifying the
			// adapter, so the displayed order does not depend on the order in which pages arrive.
			case 5:
				if (result != null) {
					fragment.games.clear();
					fragment.games.addAll(result);
					Collections.sort(fragment.games, new IndexComparator());
					fragment.adapter.notifyDataSetChanged();
				} else {
					fragment.errorView.setVisibility(View.GONE);
				}
				break;

			case 4:
				if (result != null) {
					fragment.games.addAll(result);
					Collections.sort(fragment.games, new IndexComparator());
					fragment.adapter.notifyDataSetChanged();
				} else {
					fragment.errorView.setVisibility(View.GONE);
				}
				break;

			// Any other arg1, such as the 3 LoadAppsTask sends when there are no records, shows
			// the error view in state 3.
			default:
				fragment.errorView.setVisibility(View.VISIBLE);
				fragment.errorView.setState(3);
				break;

			}

			break;

		default:
			break;
		}
	}
}
