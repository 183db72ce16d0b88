package com.pridelin.pridelin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.pridelin.pridelin.ctrl.AppUtils;

/**
 * Base of the other version's fragments (sub/, gamedownload/, GiftFragment, ListAppFragment): the host
 * activity (as activity and context, from onAttach), a handler on the main thread, a title for the
 * pager tabs, and the search helper of the screens with a search box.
 */
public class BaseFragment extends Fragment {
	protected Activity activity;
	protected Activity context;
	protected final Handler handler = new Handler(Looper.getMainLooper());
	protected final Handler mainHandler = handler;
	protected final SearchHelper searchHelper = new SearchHelper(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.context = activity;
		AppUtils.initImageLoader(activity);
	}

	public String getTitle() {
		return null;
	}

	public String getPageTitle() {
		return getTitle();
	}
}
