/*
 * List adapter over the fragment's games. It reads fragment.games on every call, so it follows
 * whatever list the fragment currently holds. Rows are recycled through a NewGameViewHolder stored
 * as the view's tag. Gift items show up to three counts, each hidden when zero, while other items
 * show size and version. An item's icon is looked up once and then kept on the item.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.AppItem;
import com.pridelin.pridelin.util2.AppUtils;

final class NewGameAdapter extends BaseAdapter {


	/**
	 * fragment.games must be non-null whenever the list asks for a count or a row.
	 */
	final MyNewGameFragment fragment;


	@Override
	public final int getCount() {
		return fragment.games.size();
	}

	private AppItem getAppItem(int i) {
		return (AppItem) fragment.games.get(i);
	}

	@Override
	public final Object getItem(int i) {
		return getAppItem(i);
	}

	@Override
	public final long getItemId(int i) {
		// Every row reports id 0. BaseAdapter's hasStableIds defaults to false, so the list does
		// not rely on these ids.
		return 0L;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		NewGameViewHolder newgameviewholder;
		// A row is inflated only when there is no recycled view to reuse. Its views are found once
		// and stored in the holder. The visibilities set here are defaults that the binding below
		// sets again.
		if (view == null) {
			view = View.inflate(fragment.context4, R.layout.my_game_item_layout, null);
			newgameviewholder = new NewGameViewHolder(this);
			newgameviewholder.title = (TextView) view
					.findViewById(R.id.app_name);
			newgameviewholder.icon = (ImageView) view
					.findViewById(R.id.app_icon);
			newgameviewholder.versionLabel = (TextView) view
					.findViewById(R.id.app_version);
			newgameviewholder.sizeLabel = (TextView) view
					.findViewById(R.id.app_size);
			newgameviewholder.rankContainer = view
					.findViewById(R.id.lin_net_data);
			newgameviewholder.ratingA = (TextView) view
					.findViewById(R.id.tv_news_cout);
			newgameviewholder.ratingB = (TextView) view
					.findViewById(R.id.tv_raiders_cout);
			newgameviewholder.ratingC = (TextView) view
					.findViewById(R.id.tv_gift_cout);
			newgameviewholder.ratingIconA = (ImageView) view
					.findViewById(R.id.img_news);
			newgameviewholder.ratingIconC = (ImageView) view
					.findViewById(R.id.img_gift);
			newgameviewholder.ratingIconB = (ImageView) view
					.findViewById(R.id.img_raiders);
			newgameviewholder.sizeLabel.setVisibility(View.VISIBLE);
			newgameviewholder.icon.setVisibility(View.VISIBLE);
			newgameviewholder.rankContainer.setVisibility(View.GONE);
			view.setTag(newgameviewholder);
		} else {
			newgameviewholder = (NewGameViewHolder) view
					.getTag();
		}
		AppItem appitem = getAppItem(i);
		// The icon is loaded on first display and kept on the item, so later bindings reuse it; if
		// none is found the icon view is cleared.
		if (appitem.icon == null)
			appitem.icon = AppUtils.getAppIcon(
					fragment.context4, appitem.name);
		if (appitem.icon != null)
			newgameviewholder.icon
					.setImageDrawable(appitem.icon);
		else
			newgameviewholder.icon.setImageDrawable(null);
		// gift is set by AppsResponseListener when any of sortOrder, rank or count is nonzero.
		if (appitem.gift) {
			newgameviewholder.sizeLabel.setVisibility(View.GONE);
			newgameviewholder.versionLabel.setVisibility(View.GONE);
			newgameviewholder.rankContainer.setVisibility(View.VISIBLE);
			// ratingA shows sortOrder, ratingB rank and ratingC count. For example, sortOrder 0,
			// rank 4 and count 2 hide the first text and icon pair and show 4 and 2.
			if (appitem.sortOrder == 0) {
				newgameviewholder.ratingA.setVisibility(View.GONE);
				newgameviewholder.ratingIconA.setVisibility(View.GONE);
			} else {
				newgameviewholder.ratingA.setVisibility(View.VISIBLE);
				newgameviewholder.ratingIconA.setVisibility(View.VISIBLE);
			}
			if (appitem.count == 0) {
				newgameviewholder.ratingC.setVisibility(View.GONE);
				newgameviewholder.ratingIconC.setVisibility(View.GONE);
			} else {
				newgameviewholder.ratingIconC.setVisibility(View.VISIBLE);
				newgameviewholder.ratingC.setVisibility(View.VISIBLE);
			}
			if (appitem.rank == 0) {
				newgameviewholder.ratingB.setVisibility(View.GONE);
				newgameviewholder.ratingIconB.setVisibility(View.GONE);
			} else {
				newgameviewholder.ratingIconB.setVisibility(View.VISIBLE);
				newgameviewholder.ratingB.setVisibility(View.VISIBLE);
			}
			// The texts are set even for hidden counts, so a zero value is still written into its
			// gone view.
			newgameviewholder.ratingA.setText((new StringBuilder()).append(
					appitem.sortOrder).toString());
			newgameviewholder.ratingB.setText((new StringBuilder()).append(
					appitem.rank).toString());
			newgameviewholder.ratingC.setText((new StringBuilder()).append(
					appitem.count).toString());
			// Both branches use appId as the row title.
			newgameviewholder.title.setText((new StringBuilder()).append(
					appitem.appId).toString());
		} else {
			// Every visibility is set again in this branch because rows are recycled: a view last
			// bound to a gift item would otherwise keep its count row and hidden labels.
			newgameviewholder.rankContainer.setVisibility(View.GONE);
			newgameviewholder.sizeLabel.setVisibility(View.VISIBLE);
			newgameviewholder.versionLabel.setVisibility(View.VISIBLE);
			newgameviewholder.title.setText((new StringBuilder()).append(
					appitem.appId).toString());
			// status is treated as a byte count for AppUtils.formatFileSize. title is shown with a
			// v prefix, e.g. 1.2 becomes v1.2.
			newgameviewholder.sizeLabel.setText(AppUtils.formatFileSize((long) appitem.status));
			newgameviewholder.versionLabel.setText(
					(new StringBuilder("v")).append(appitem.title)
							.toString());
		}
		return view;
	}

	NewGameAdapter(MyNewGameFragment mynewgamefragment) {
	
		super();
		fragment = mynewgamefragment;
	}

	/**
	 * The byte argument is ignored; this only forwards to the one-argument constructor.
	 */
	NewGameAdapter(MyNewGameFragment mynewgamefragment, byte byte0) {
		this(mynewgamefragment);
	}
}
