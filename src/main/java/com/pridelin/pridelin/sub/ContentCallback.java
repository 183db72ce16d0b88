package com.pridelin.pridelin.sub;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.pridelin.pridelin.member.AppInfo;

/**
 * DetailActivity's game content ({"data": {"intro", "pic", "murl", "hasgift", "hasnews", "hasgonglve",
 * "newgonglve", "paginator": {"title", "uri"}}}): fills the game's detail and makes the tabs, the
 * detail first and then those the game has; a paginator asks for the game's series.
 */
final class ContentCallback implements FutureCallback<JsonObject> {
	final DetailActivity activity;

	ContentCallback(DetailActivity activity) {
		this.activity = activity;
	}

	static boolean flag(JsonObject json, String key) {
		JsonElement e = json.get(key);
		return e != null && !e.isJsonNull() && e.getAsInt() != 0;
	}

	@Override
	public void onCompleted(Exception e, JsonObject result) {
		DetailActivity a = activity;
		if (a.isFinishing()) {
			return;
		}
		a.progressBar.setVisibility(View.GONE);
		if (e != null) {
			a.loadingLayout.setVisibility(View.VISIBLE);
			return;
		}
		JsonObject data = result.get("data").getAsJsonObject();
		AppInfo.fillDetail(a.appInfo, data);
		DetailActivity.addTabIf(a.tabTitles, a.detailsTab, true);
		DetailActivity.addTabIf(a.tabTitles, a.giftTab, flag(data, "hasgift"));
		DetailActivity.addTabIf(a.tabTitles, a.newsTab, flag(data, "hasnews"));
		DetailActivity.addTabIf(a.tabTitles, a.guideTab, flag(data, "hasgonglve"));
		a.useNewGuide = flag(data, "newgonglve");
		a.pagerAdapter = new DetailActivity.MyPagerAdapter(a, a.getSupportFragmentManager());
		a.viewPager.setAdapter(a.pagerAdapter);
		a.viewPager.setOffscreenPageLimit(a.pagerAdapter.getCount());
		a.tabStrip.setViewPager(a.viewPager);
		a.contentLayout.setVisibility(View.VISIBLE);
		JsonElement paginator = data.get("paginator");
		if (paginator != null && paginator.isJsonObject()) {
			JsonObject p = paginator.getAsJsonObject();
			a.loadPaginator(p.get("title").getAsString(), p.get("uri").getAsString());
		}
	}
}
