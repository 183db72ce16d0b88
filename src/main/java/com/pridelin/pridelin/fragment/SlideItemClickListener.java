/*
 * Opens the target of a banner item according to extras.type. Type 1 opens AppDetailActivity with
 * category as the url, and type 5 opens WebViewActivity with category. Any other type builds a
 * NewsInfo and opens NewsWebActivity.
 */
package com.pridelin.pridelin.fragment;

import android.util.Log;
import android.view.View;

import com.pridelin.pridelin.activity.AppDetailActivity;
import com.pridelin.pridelin.activity.NewsWebActivity;
import com.pridelin.pridelin.activity.WebViewActivity;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.member.NewsInfo;

final class SlideItemClickListener implements View.OnClickListener {
    final DynamicFragment.SldeApater adapter;
    private final GameInfo item;

    SlideItemClickListener(final DynamicFragment.SldeApater adapter, final GameInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.item.extras.type) {
            case 1:
                AppDetailActivity.launchByUrl(this.adapter.fragment.context, this.item.category);
                break;
            case 5:
                Log.e("tag", "tree this is webview info.url:" + this.item.category);
                WebViewActivity.start(this.adapter.fragment.getActivity(), this.item.category);
                break;
            default:
                // The NewsInfo carries category as summary and tag as title, with commentCount -1
                // and type 1 set here.
                final NewsInfo info = new NewsInfo();
                info.commentCount = -1;
                info.summary = this.item.category;
                info.title = this.item.tag;
                info.type = 1;
                Log.e("tag", "tree this is webview info.url:" + this.item.category);
                NewsWebActivity.start(this.adapter.fragment.context, info);
                break;
        }
    }
}
