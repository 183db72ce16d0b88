/*
 * Opens a banner's target in GroupListActivity when its target type is "list"; any other type does
 * nothing. The url is apiBase followed by the target without its first character and then the
 * literal page/[page]. For example, target "/x/" gives apiBase + "x/page/[page]". The banner is
 * read from the tapped view's tag.
 */
package com.pridelin.pridelin.fragment;

import android.os.Bundle;
import android.view.View;

import com.pridelin.pridelin.activity.GroupListActivity;
import com.pridelin.pridelin.member.BannerItem;
import com.pridelin.pridelin.util.AppUtils;

import java.util.ArrayList;

final class SubjectTagClickListener implements View.OnClickListener {
	final SpecialSubjectFragment fragment;

	SubjectTagClickListener(SpecialSubjectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		BannerItem bannerItem = (BannerItem) view.getTag();
		// An empty target makes substring(1) throw StringIndexOutOfBoundsException before the type
		// is checked.
		String data = new StringBuilder().append(AppUtils.apiBase).append(bannerItem.getTarget().substring(1)).append("page/[page]").toString();
		String type = bannerItem.getTargetType();
		if ("list".equals(type)) {
        	ArrayList<String> urlList = new ArrayList<String>(1);
        	ArrayList<String> postList = new ArrayList<String>(1);
        	urlList.add(data);
        	postList.add("");
			Bundle src = new Bundle();
			src.putString("info", bannerItem.getIntro());
			src.putString("image_url", bannerItem.getImageUrl());
			src.putInt("iv_height", 0);
			// img_height is filled from the fragment's minColumnWidth, while iv_height is fixed at
			// 0.
			src.putInt("img_height", fragment.minColumnWidth);
			src.putString("url", data);
			src.putInt("page_size", 10);
			GroupListActivity.startGroupListWithArguments(
					this.fragment.context, 
					bannerItem.getTitle(), 
					data, 
					"special_game", 
					src);
		}
	}
}
