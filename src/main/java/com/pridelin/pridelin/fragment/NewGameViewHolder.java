/*
 * Caches the views of one NewGameAdapter row so getView can rebind a recycled row without calling
 * findViewById again. The three rating text and icon pairs show sortOrder, rank and count.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class NewGameViewHolder {

	ImageView icon;
	TextView title;
	TextView versionLabel;
	TextView sizeLabel;
	View rankContainer;
	TextView ratingA;
	TextView ratingB;
	TextView ratingC;
	ImageView ratingIconA;
	ImageView ratingIconB;
	ImageView ratingIconC;
	final NewGameAdapter adapter;
	
	NewGameViewHolder(NewGameAdapter newgameadapter) {
		adapter = newgameadapter;
	}
}
