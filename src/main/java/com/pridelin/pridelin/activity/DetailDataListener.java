/*
 * Turns the game-detail JSON response into activity state and UI. It fills gameInfo from the data
 * object on the first response and sets the optional editor comment and note. It then builds or
 * refreshes the tab pager, binds the header and wires the tab strip. Every path ends in
 * onLoadFinished, which gets true only after the whole body ran, or when an Error is about to be
 * rethrown.
 */
package com.pridelin.pridelin.activity;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.util2.VolleyErrorCodes;

import org.json.JSONException;
import org.json.JSONObject;

final class DetailDataListener implements ResponseListener {
	final AppDetailActivity activity;

	DetailDataListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Network errors pass their mapped code on; parse and UI failures below pass 0 instead.
		int errorCode = VolleyErrorCodes.getErrorCode(error);
		activity.onLoadFinished(false, errorCode);
	}

	@Override
	public void onResponse(Object r) {
		JSONObject json = (JSONObject) r;
		try {
			JSONObject body = json.getJSONObject("data");
			// gameInfo is built only once, so later responses keep these first values but still
			// update downloadUrl and the pager data.
			if (activity.gameInfo == null) {
				activity.gameInfo = new GameInfo();
				activity.gameInfo.id = activity.gameId;
				activity.gameInfo.downId = body.getLong("down_id");
				activity.gameInfo.gameName = body.getString("title");
				activity.gameInfo.icon = body.getString("thumbnail");
				activity.gameInfo.sizeInt = body.getLong("size_int");
				activity.gameInfo.sizeString = body.getString("size_string");
				activity.gameInfo.packageName = body.getString("package");
				activity.gameInfo.address = body.getString("address");
				activity.gameInfo.version = body.getString("version");
				activity.gameInfo.versionCode = body.getInt("version_code");
				activity.gameInfo.minSdk = body.getInt("minsdk");
				activity.gameInfo.installCount = body.getInt("installcount");
				// app_uptime may be null; then updateTime keeps the default of the new GameInfo.
				if (!body.isNull("app_uptime")) {
					activity.gameInfo.updateTime = body.getLong("app_uptime");
				}
			}
			if (!body.isNull("editorComment")) {
				activity.versionHint = body.getString("editorComment");
			}
			if (!body.isNull("explain")) {
				activity.specialNote = body.getString("explain");
			}
			activity.gameInfo.downloadUrl = body.getString("wwwurl");

			if (activity.tabTitles == null) {
				activity.tabTitles = new AppDetailPagerAdapter(activity,
						activity.getSupportFragmentManager(), body);
				activity.viewPager.setAdapter(activity.tabTitles);
			} else {
				activity.tabTitles.setData(body);
			}
			// 显示内容
			activity.bindGameInfo();
			activity.actionBar.show();
			// A non-zero defaultPosition opens that tab with scrollerLayout scrolled to
			// getMaxScrollY, then refreshes the panel to match.
			if (activity.defaultPosition != 0) {
				activity.viewPager.setCurrentItem(activity.defaultPosition);
				activity.scrollerLayout.scrollTo(0,
						activity.scrollerLayout.getMaxScrollY());
				activity.updatePanel();
			}

			// setup tabs
			activity.setupTabStrip();
			activity.tabStrip.setViewPager(activity.viewPager);
			activity.tabStrip
					.setOnPageChangeListener(new PageSelectedListener(this));

			activity.updateDownloadButton();
		} catch (JSONException e) {
			activity.onLoadFinished(false, 0);
			return;
		} catch (Exception e) {
			activity.onLoadFinished(false, 0);
			return;
		} catch (Error e) {
			activity.onLoadFinished(true, 0);
			throw e;
		}
		activity.onLoadFinished(true, 0);
	}
}
