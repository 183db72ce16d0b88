/*
 * Handles a retry tap on the news footer by posting the fragment's loadRunnable with zero delay,
 * so loading runs after the click returns.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;

final class FooterRetryClickListener implements View.OnClickListener {
    final RaidersListAdapter adapter;

    FooterRetryClickListener(RaidersListAdapter baseAdapter) {
        adapter = baseAdapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.fragment.handler.postDelayed(adapter.fragment.loadRunnable, 0);
    }
}
