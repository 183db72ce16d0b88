package com.pridelin.pridelin.view.item;

import com.pridelin.pridelin.member.GameInfo;

/**
 * Model of a discover row that shows one app.
 */
public class AppInfoItem extends BaseItem {
	private GameInfo app;

	public GameInfo getApp() {
		return app;
	}

	public void setApp(GameInfo app) {
		this.app = app;
	}
}
