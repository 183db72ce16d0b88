/*
 * Shows the signed-in user's gift packs as a paged ListView. onCreate sets up MyGiftAdapter, a
 * ListViewFooter whose state tracks loading, and a scroll listener, then requests page 1. loadPage
 * sets loading and builds a URL from the device id and a DES-encrypted value made from the device
 * id and the user id. It passes that URL to ImageRequestManager with a MyGiftLoadCallback. The
 * package-visible fields loading, endReached and pageIndex are shared with MyReceiver and with the
 * listeners and callback that hold this activity. MyReceiver reacts to connectivity changes by
 * reloading the first page, loading the next one, or showing the error and empty views.
 */
package com.pridelin.pridelin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.member.UserInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.DesEncryptor;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.ErrorView;
import com.pridelin.pridelin.view.ListViewFooter;

import java.net.URLEncoder;

public class MyGiftActivity extends ToolBarActivity {
    @Override
    public final View createToolbarView() {
        // The action bar gets toolbar_main as its custom view, but a separate copy of the layout
        // is inflated and returned, and the listeners below attach only to that copy.
        getSupportActionBar().setCustomView(R.layout.toolbar_main);

        View v = View.inflate(self, R.layout.toolbar_main, null);

        View close = v.findViewById(R.id.close);
        close.setOnClickListener(new MyGiftCloseListener(this));

        View appnamebtn = v.findViewById(R.id.appname);
        // The app name and search entries in the shared layout are hidden, leaving the close
        // button and the title.
        appnamebtn.setVisibility(View.GONE);

        View mysearch = v.findViewById(R.id.mysearch);
        mysearch.setVisibility(View.GONE);
        
        TextView tv = (TextView)v.findViewById(R.id.texttitle);
        tv.setText("我的礼包");
        v.setOnClickListener(new MyGiftScrollTopListener(this));
        return v;
    }

    @Override
    public final View createContentView() {
        View contentView = inflater.inflate(R.layout.content_my_gift, null);

        listView = (ListView)contentView.findViewById(R.id.listview);
        loadingView = contentView.findViewById(R.id.loading);

        errorView = (ErrorView)contentView.findViewById(R.id.error);
        emptyView = contentView.findViewById(R.id.empty_list_item);
        // Starts hidden; MyReceiver shows it when the network is lost before the end is reached.
        emptyView.setVisibility(View.GONE);
        return contentView;
    }

    MyGiftAdapter adapter;

    ListView listView;

    View loadingView;

    ErrorView errorView;

    View emptyView;

    @Override
    public void onAttachedToWindow() {
        // Connectivity receiver is created when the window attaches and unregistered in onDestroy.
        super.onAttachedToWindow();
        receiver = new MyReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new MyGiftAdapter(this);
        listView.setAdapter(adapter);

        footer = new ListViewFooter(self);
        listView.addFooterView(footer);
        // The footer starts in state 3, the same state used for a first-page load and for the
        // offline error.
        footer.setState(3);
        listView.setDividerHeight(0);

        // The list starts hidden, and the first loadPage call shows the full loading view instead.
        listView.setVisibility(View.GONE);

        listView.setFooterDividersEnabled(false);

        listView.setOnScrollListener(new MyGiftScrollListener(this));

        loadFirstPage();
    }

    /**
     * With init true (first page) the full loading view shows and the footer goes to state 3.
     * Otherwise the loading view is hidden and the footer goes to state 1. It sets loading, which
     * loadFirstPage checks before starting a request.
     */
    final void loadPage(int pageIndex, boolean init) {
        loading = true;
        errorView.setVisibility(View.GONE);

        if (init) {
            loadingView.setVisibility(View.VISIBLE);
            footer.setState(3);
        } else {
            loadingView.setVisibility(View.GONE);
            footer.setState(1);
        }

        String imei = com.pridelin.pridelin.util2.AppUtils.getDeviceId2(self);
        UserInfo u = UserAccount.loadUserInfo(self);
        String qid = u.uid;
        // The user id is DES-encrypted together with the device id, then trimmed, URL-encoded and
        // trimmed again so it can sit in a path segment.
        String ui = DesEncryptor.encrypt(imei, qid);
        ui = ui.trim();
        ui = URLEncoder.encode(ui);
        ui = ui.trim();
        // Resulting shape is apiBase + gift/my/imei/<imei>/uid/<encoded>/page/<n>, so page 2 ends
        // in /page/2. The imei is inserted without encoding.
        String url = AppUtils.apiBase + "gift/my/imei/" + imei + "/uid/" + ui + "/page/";

        url += pageIndex;

        // MyGiftLoadCallback receives init so it can tell a first-page result from a next-page
        // result.
        ImageRequestManager.getInstance(self)
                .addBitmapRequest(url, new MyGiftLoadCallback(this, init));
    }

    /**
     * MyReceiver requests pageIndex + 1 as the next page; loadPage does not write this field.
     */
    int pageIndex;

    boolean loading;

    boolean endReached;

    final void loadFirstPage() {
        // Does nothing while loading is true, so a connectivity broadcast during a request does
        // not start a second first-page load.
        if (loading) {
            return;
        }

        int pageIndex = 1;
        boolean init = true;
        loadPage(pageIndex, init);
    }

    private MyReceiver receiver = null;

    ListViewFooter footer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(self);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(self);
	}

	public static class MyReceiver extends BroadcastReceiver
	{

	    final MyGiftActivity activity;

	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	        if (intent == null)
	        {
	            return;
	        }

	        String action = intent.getAction();
	        if (action == null)
	        {
	            return;
	        }

	        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
	        {
	            // When online, an empty adapter restarts from page 1. Otherwise the next page
	            // loads only if the last row is visible, the footer is in state 1 and endReached
	            // is false.
	            boolean net = AppUtils.isNetworkAvailable(activity.self);
	            if (net)
	            {
	                if (activity.adapter != null)
	                {
	                    if (activity.adapter.isEmpty())
	                    {
	                        activity.loadFirstPage();
	                    }
	                    else
	                    {
	                        // With no headers and 20 items, the footer sits at position 20, so a
	                        // last visible position of 20 plus 0 equals getCount() and counts as
	                        // reaching the end.
	                        boolean last = (activity.listView.getLastVisiblePosition() + activity.listView.getHeaderViewsCount() == activity.adapter.getCount());
	                        if (last)
	                        {
	                            int footerStatus = activity.footer.getState();
	                            if (footerStatus == 1)
	                            {
	                                if (!activity.endReached)
	                                {
	                                    int pageIndex = activity.pageIndex;
	                                    activity.loadPage(pageIndex + 1, false);
	                                }
	                            }
	                        }
	                    }
	                }
	                // Online always hides the empty view, whichever branch ran above.
	                activity.emptyView.setVisibility(View.GONE);
	            }
	            else
	            {
	                // Offline with nothing loaded: the loading view gives way to the error view in
	                // state 1, and the footer returns to state 3.
	                if (activity.adapter.isEmpty())
	                {
	                    activity.loadingView.setVisibility(View.GONE);
	                    activity.errorView.setVisibility(View.VISIBLE);
	                    activity.errorView.setState(1);
	                    activity.footer.setState(3);
	                }
	                // Offline, the empty view appears whenever endReached is false, even when
	                // items are already listed.
	                if (!activity.endReached)
	                {
	                    activity.emptyView.setVisibility(View.VISIBLE);
	                }
	            }
	        }
	    }

	    /**
	     * Holds the activity so onReceive can read its fields and start loads on it.
	     */
	    public MyReceiver(MyGiftActivity myGiftActivity)
	    {
	        super();
	        activity = myGiftActivity;
	    }
	}
}
