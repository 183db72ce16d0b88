/*
 * Toggles select-all in the game manager. When every game is already selected it clears the
 * selection; otherwise it selects every game. It then marks or unmarks the rows currently attached
 * to the list view, retitles the dialog and refreshes the action mode. Rows that are not attached
 * as children are not touched here.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.AppItem;

final class SelectAllClickListener implements View.OnClickListener {
	final NativeGameMangerFragment fragment;

	SelectAllClickListener(NativeGameMangerFragment nativegamemangerfragment) {
		super();
		fragment = nativegamemangerfragment;
	}

	@Override
	public final void onClick(View view) {
		// Equal sizes are taken to mean everything is selected. With both lists empty nothing is
		// cleared, and only the title and action mode are updated.
		if (fragment.gameList.size() == fragment.selectedItems.size()) {
			if (!fragment.selectedItems.isEmpty()) {
				fragment.selectedItems.clear();
				int i1 = fragment.listView.getFirstVisiblePosition();
				int j1 = fragment.listView.getLastVisiblePosition();
				// Child index is position minus the first visible position plus the header count.
				// The loop starts two positions early, and negative indices are skipped. For
				// example, first 10, last 15 and one header map positions 8 to 14 to indices -1 to
				// 5, so children 0 to 5 are cleared.
				for (int k1 = i1 - 2; k1 < j1; k1++) {
					int l1 = k1 - i1 + fragment.listView.getHeaderViewsCount();
					if (l1 < 0)
						continue;
					View view1 = fragment.listView.getChildAt(l1);
					if (view1 != null) {
						View view2 = view1.findViewById(R.id.front);
						if (view2 != null) {
							view2.setSelected(false);
							View view3 = view2.findViewById(R.id.selectImageView);
							view3.setVisibility(View.GONE);
						}
					}
				}

			}
			// dialog2 may be null, so it is retitled only when it exists. After clearing, its
			// title offers select-all again.
			if (fragment.dialog2 != null)
				fragment.dialog2.setTitle(fragment.context.getText(R.string.select_all));
			SelectionActionCallback.updateSelection(fragment.actionModeCallback);
		} else {
			// The selection is rebuilt from scratch, so no game is added twice.
			fragment.selectedItems.clear();
			for (int i = 0; i < fragment.gameList.size(); i++)
				fragment.selectedItems.add((AppItem) fragment.gameList.get(i));

			// mark the rows that are currently on screen
			int j = fragment.listView.getFirstVisiblePosition();
			int k = fragment.listView.getLastVisiblePosition();
			// Uses the same position-to-child mapping as the clearing loop above.
			for (int l = j - 2; l < k; l++) {
				int i1 = l - j + fragment.listView.getHeaderViewsCount();
				if (i1 < 0)
					continue;
				View view4 = fragment.listView.getChildAt(i1);
				if (view4 != null) {
					View view5 = view4.findViewById(R.id.front);
					if (view5 != null) {
						view5.setSelected(true);
						View view6 = view5.findViewById(R.id.selectImageView);
						view6.setVisibility(View.VISIBLE);
					}
				}
			}

			// After everything is selected, the title offers to remove the whole selection.
			if (fragment.dialog2 != null)
				fragment.dialog2.setTitle(fragment.context.getText(R.string.remove_all_select));
			SelectionActionCallback.updateSelection(fragment.actionModeCallback);
		}
	}
}
