/*
 * Background task that collects the item names recorded on the device and posts them to the
 * game-count URL. AppsResponseListener and AppsErrorListener handle the reply. On a refresh it may
 * first send cached games to the fragment through its handler, or clear the cached categories and
 * pass the records on. Names are sent in pages of 20: createData sets hasMore and nextIndex, which
 * the response listener reads to ask the fragment for the following page. The fragment's loading
 * flag is raised in the constructor and lowered in onPostExecute.
 */
package com.pridelin.pridelin.fragment;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class LoadAppsTask extends AsyncTask {
	final MyNewGameFragment fragment;
	String keyword;
	boolean useKeyword;
	boolean refresh;
	boolean hasMore;
	boolean forceLoad;
	int nextIndex;

	/**
	 * flag sets refresh and flag1 sets forceLoad. The fragment counts as loading from the moment
	 * the task is created, not only once it runs.
	 */
	public LoadAppsTask(MyNewGameFragment mynewgamefragment, boolean flag,
			boolean flag1) {

		super();
		useKeyword = false;
		refresh = false;
		hasMore = false;
		forceLoad = false;
		nextIndex = 0;
		fragment = mynewgamefragment;
		fragment.loading = true;
		useKeyword = false;
		refresh = flag;
		forceLoad = flag1;

	}

	// Joins the package names with ';', at most 20 starting at the given
	// index when the list is longer than 20.
	private String createData(ArrayList arraylist, int i) {
		String s = "";
		ArrayList arraylist1 = new ArrayList();
		arraylist1.addAll(fragment.games);
		// Lists of 20 or fewer are sent whole and hasMore is false, whatever start index was
		// passed.
		if (arraylist.size() <= 20) {
			hasMore = false;
			int j = 0;
			do {
				if (j >= arraylist.size()) {
					arraylist1.clear();
					return s;
				}
				// Only names that application2 resolves are added, each followed by ';', e.g. two
				// resolved items give a;b; and an unresolved one is left out.
				AppItem appitem = fragment.application2
						.getAppInfo(((AppItem) arraylist.get(j)).name);
				if (appitem != null)
					s = (new StringBuilder(String.valueOf(s))).append(appitem.name)
							.append(";").toString();
				j++;
			} while (true);
		}
		int k;
		// The page ends at index + 20 or at the end of the list. With 45 items and index 20, k is
		// 40, so items 20 to 39 are sent, hasMore becomes true and nextIndex 40. With index 40, k
		// is 45 and hasMore ends false.
		if (20 + i > arraylist.size())
			k = arraylist.size();
		else
			k = i + 20;
		do {
			if (i >= k) {
				arraylist1.clear();
				if (k < arraylist.size()) {
					hasMore = true;
					nextIndex = k;
					return s;
				}
				break;
			}
			AppItem appitem1 = fragment.application2
					.getAppInfo(((AppItem) arraylist.get(i)).name);
			if (appitem1 != null)
				s = (new StringBuilder(String.valueOf(s))).append(appitem1.name)
						.append(";").toString();
			i++;
		} while (true);

		hasMore = false;
		return s;

	}

	@Override
	protected final Object doInBackground(Object... aobj) {
		Integer ainteger[] = (Integer[]) aobj;
		int i;
		Integer integer;
		Map map;
		String s;
		ArrayList arraylist = RecordStore.getInstance(fragment.context4)
				.listItems();
		if (refresh) {
			long l = System.currentTimeMillis();
			// When the stored visit time is later than now, cached games are merged and sent with
			// what 2 and arg1 5, which NewGameMessageHandler treats as replacing the list.
			if (AppUtils.getMygameVisitTime(fragment.context4) > l) {
				ArrayList arraylist1 = fragment.mergeGames(arraylist);
				if (!arraylist1.isEmpty()) {
					Message message = new Message();
					message.what = 2;
					message.arg1 = 5;
					message.obj = arraylist1;
					fragment.handler.sendMessage(message);
					int k = LocalDataStore.getInstance(fragment.context4)
							.countCategories();
					// The network request is skipped only when the merge produced games, forceLoad
					// is off and the cached category count equals the number of records.
					if (!forceLoad && k == arraylist.size()) {
						return null;
					}
				}
			} else {
				// Otherwise the cached categories are cleared before the records are sent to the
				// fragment.
				LocalDataStore.getInstance(fragment.context4)
						.clearCategories();
				fragment.sendResult(arraylist);
			}
		}
		if (arraylist != null && !arraylist.isEmpty()) {
			i = ainteger[0].intValue();
			if (fragment.games != null && !fragment.games.isEmpty()) {
				// With a keyword only that keyword plus ';' is sent and createData is not called,
				// so hasMore and nextIndex keep their current values.
				if (useKeyword && !TextUtils.isEmpty(keyword))
					s = (new StringBuilder(String.valueOf(keyword))).append(";")
							.toString();
				else
					s = createData(arraylist, i);
			} else {
				if (useKeyword && !TextUtils.isEmpty(keyword))
					s = (new StringBuilder(String.valueOf(keyword))).append(";")
							.toString();
				else
					s = createData(arraylist, i);
			}
		} else {
			// With no records the handler gets what 2 and arg1 3, which shows the error view in
			// state 3. No request is posted.
			Message message2 = new Message();
			message2.what = 2;
			message2.arg1 = 3;
			fragment.handler.sendMessage(message2);
			return null;
		}
		map = new HashMap();
		map.put("apps", s);
		// The first argument is the page's start index. It becomes the response listener's offset
		// into the fragment's game list, where merging begins.
		integer = ainteger[0];

		ImageRequestManager.getInstance(fragment.context4).addPostRequest(
				fragment.context4, com.pridelin.pridelin.util.AppUtils.gameCountUrl, map,
				new AppsResponseListener(this, integer),
				new AppsErrorListener(this), useKeyword);
		return null;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		super.onPostExecute((ArrayList) obj);
		// Lowers the loading flag raised in the constructor.
		fragment.loading = false;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
