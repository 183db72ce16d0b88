package com.pridelin.pridelin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pridelin.pridelin.member.AppItem;

public class NativeGameMangerFragment$MyReceiver extends BroadcastReceiver {
	final NativeGameMangerFragment fragment;

	public NativeGameMangerFragment$MyReceiver(NativeGameMangerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();

			if (action.equals("com.pridelin.games.Download")) {
				String url = intent.getStringExtra("url");
				int type = intent.getIntExtra("type", 0);
				// Only download types 0 to 5, 7 and 9 refresh the row. Other types are ignored.
				switch (type) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 7:
				case 9:
					fragment.highlightPackage(url);
					break;
				}
			} else if (action.equals("com.pridelin.games.check.package.done")) {
				fragment.reload();
			} else if (action.equals("check_update_done")) {
				fragment.reload();
			} else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
				String packageName = intent.getDataString();
				if (packageName != null) {
					// The data string looks like "package:com.example.app", so index 1 of the
					// split is "com.example.app".
					packageName = packageName.split(":")[1];
				} else {
					return;
				}
				if (!TextUtils.isEmpty(packageName)) {
					// Only the first entry with that package name is removed.
					for (int i = 0; i < fragment.gameList.size(); i++) {
						if (((AppItem) fragment.gameList.get(i)).name
								.equals(packageName)) {
							fragment.gameList.remove(i);
							fragment.adapter.notifyDataSetChanged();
							break;
						}
					}
					// Once the list is empty, the tab is hidden and the empty view is shown.
					if (fragment.gameList.isEmpty()) {
						fragment.mainActivity.updateTabState(false, 1);
						fragment.emptyView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
}
