/*
 * Routes a tap on any discover item using the view's tag, a comma-separated
 * "viewType,index[,linkType]" string. Grid and single-link rows open a paged game list for their
 * LinkItem URL. Banner rows and slider pages use the link type to open a web page, a paged list,
 * an app detail screen or a news page. Relative server URLs become absolute by dropping their
 * first character and adding the API base in front.
 */
package com.pridelin.pridelin.fragment;

import android.text.TextUtils;
import android.view.View;

import com.pridelin.pridelin.activity.AppDetailActivity;
import com.pridelin.pridelin.activity.ListGameActivity;
import com.pridelin.pridelin.activity.NewsWebActivity;
import com.pridelin.pridelin.activity.WebViewActivity;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.view.item.AdItem;
import com.pridelin.pridelin.view.item.DiscoverItem;
import com.pridelin.pridelin.view.item.ViewType;

import java.util.ArrayList;

/** 处理单个项目的点击事件 the click event for all items. */
final class DiscoverItemClickListener implements View.OnClickListener {

	final DiscoverFragment fragment;

	DiscoverItemClickListener(DiscoverFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Every tag must contain at least a numeric view type and an index, or the parsing below
		// throws.
		String[] args = v.getTag().toString().split(",");
		if (ViewType.VIEW_TYPE_THREE.getValue() == Integer.valueOf(args[0])
				|| ViewType.VIEW_TYPE_SINGLE.getValue() == Integer.valueOf(args[0])) {
			if (LinkItem.class
					.isInstance(((DiscoverItem) fragment.items.get(Integer.valueOf(args[1]))).item)) {
				LinkItem item = (LinkItem) ((DiscoverItem) fragment.items.get(
						Integer.valueOf(args[1]))).item;
				String title = item.getTitle();
				if (!TextUtils.isEmpty(item.getUrl())) {
					// For example, a URL "/hot/" gives apiBase + "hot/page/[page]", which keeps
					// the [page] placeholder in the list URL.
					String url = AppUtils.apiBase
							+ item.getUrl().substring(1) + "page/[page]";
					ArrayList<String> urls = new ArrayList<String>(1);
					ArrayList<String> titles = new ArrayList<String>(1);
					urls.add(url);
					titles.add("");
					ListGameActivity.startWithPages(fragment.context,
							title, titles, urls);
				}
			}
			return;
		}
		// banners
		if (ViewType.VIEW_TYPE_AD.getValue() == Integer.valueOf(args[0])) {
			if (BannerItem.class
					.isInstance(((DiscoverItem) fragment.items.get(
							Integer.valueOf(args[1]))).item)
					&& args.length == 3) {
				String linkType = args[2];
				BannerItem item = (BannerItem) ((DiscoverItem) fragment.items
						.get(Integer.valueOf(args[1]))).item;
				String title = item.getTitle();
				if (!TextUtils.isEmpty(item.getMoreUrl())) {
					String url = AppUtils.apiBase
							+ item.getMoreUrl().substring(1);
					// An outlink opens the raw more URL unchanged, while the other link types use
					// the absolute url built above.
					if ("outlink".equals(linkType)) {
						WebViewActivity.start(
								fragment.getActivity(),
								item.getMoreUrl());
					} else if ("datalink".equals(linkType)) {
						ArrayList<String> urls = new ArrayList<String>(1);
						ArrayList<String> titles = new ArrayList<String>(1);
						urls.add(url + "page/[page]");
						titles.add("");
						ListGameActivity.startWithPages(
								fragment.context, title, titles,
								urls);
					} else if ("applink".equals(linkType)) {
						AppDetailActivity.launchByUrl(
								fragment.context, url);
					} else if ("newslink".equals(linkType)) {
						NewsInfo info = new NewsInfo();
						// A news entry created from a banner carries the target URL in summary,
						// with commentCount −1 and type 1.
						info.commentCount = -1;
						info.summary = url;
						info.title = title;
						info.type = 1;
						NewsWebActivity.start(
								fragment.context,
								info);
					}
				}
			}

		} else if (ViewType.VIEW_TYPE_SLIDER.getValue() == Integer
				.valueOf(args[0])) {
			// the slider sits at position 0, or at 1 when something is above it
			int p = 0;
			if (!AutoScrollBannerHolder.class
					.isInstance(fragment.recyclerView
							.findViewHolderForPosition(0)))
				p = 1;
			// The slider's model is read from items at position p, and args[1] then selects one of
			// its banners.
			BannerGroupModel bgm = (BannerGroupModel) ((DiscoverItem) fragment.items
					.get(p)).item;
			AdItem item = (AdItem) bgm.banners.get(Integer
					.valueOf(args[1]));
			String title = item.title;
			if (!TextUtils.isEmpty(item.url)) {
				String url = AppUtils.apiBase
						+ item.url.substring(1);
				String linkType = item.type;
				if ("outlink".equals(linkType)) {
					WebViewActivity.start(fragment.getActivity(),
									item.url);
				} else if ("datalink".equals(linkType)) {
					ArrayList<String> urls = new ArrayList<String>(1);
					ArrayList<String> titles = new ArrayList<String>(1);
					// Unlike the banner branch, the slider adds "/page/[page]" with a leading
					// slash.
					urls.add(url + "/page/[page]");
					titles.add("");
					ListGameActivity.startWithPages(
							fragment.context, title, titles, urls);
				} else if ("applink".equals(linkType)) {
					AppDetailActivity.launchByUrl(fragment.context,
							url);
				} else if ("newslink".equals(linkType)) {
					NewsInfo info = new NewsInfo();
					info.commentCount = -1;
					info.summary = url;
					info.title = title;
					info.type = 1;
					NewsWebActivity.start(fragment.context,
							info);
				}
			}
		}
	}
}
