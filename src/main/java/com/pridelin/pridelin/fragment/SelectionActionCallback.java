/*
 * Runs the game list's multi-select action mode: creating it installs the delete menu and a
 * SelectionBar with a count title and a select-all button, delete asks for confirmation, and
 * destroying it clears the selection. The fragment's dialog2, selectedItems and actionMode fields
 * are shared with DeselectClickListener, which calls updateSelection after each change.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.SelectionBar;

final class SelectionActionCallback implements ActionMode.Callback {

	final NativeGameMangerFragment fragment;

	SelectionActionCallback(final NativeGameMangerFragment fragment) {
		this.fragment = fragment;
	}

	// Refreshes the selection title and the select-all button after the selection changed
	static void updateSelection(final SelectionActionCallback callback) {
		// dialog2 stays null until onCreateActionMode runs, hence both checks.
		if (callback.fragment.dialog2 != null) {
			callback.fragment.dialog2.setTitle("已选中"
					+ callback.fragment.selectedItems.size() + "项");
		}
		if (callback.fragment.selectedItems.isEmpty()) {
			// Finishing the mode on an empty selection leads to onDestroyActionMode; the dialog2
			// update below still runs afterwards.
			callback.fragment.actionMode.finish();
		}
		if (callback.fragment.dialog2 != null) {
			// The button offers deselect-all when every listed item is selected, as with 5 of 5,
			// and select-all otherwise, as with 4 of 5.
			boolean isSelectedAll = callback.fragment.selectedItems.size() == callback.fragment.gameList
					.size();
			callback.fragment.dialog2.setButtonText(callback.fragment.context
					.getText(isSelectedAll ? R.string.deselect_all
							: R.string.select_all));
		}
	}

	@Override
	public final boolean onActionItemClicked(final ActionMode mode,
			final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_del:
			// Delete with nothing selected shows a toast and ends the mode instead of opening the
			// confirm dialog; every menu click returns true.
			if (fragment.selectedItems.isEmpty()) {
				Toast.makeText(fragment.context, "选中不能为空", Toast.LENGTH_SHORT).show();
				fragment.actionMode.finish();
			} else
				NativeGameMangerFragment.showConfirmDialog(fragment);
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public final boolean onCreateActionMode(final ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.delete_titlebar, menu);
		LayoutInflater mInflater = LayoutInflater.from(fragment.context);
		View customView = mInflater.inflate(R.layout.select_pop, null);
		mode.setCustomView(customView);

		View ll = customView.findViewById(R.id.ll_check);
		View ll1 = customView.findViewById(R.id.finish2);

		// The select-all button is wired to fragment.clickListener, and its first label comes from
		// the same size comparison that updateSelection uses.
		fragment.dialog2 = new SelectionBar(fragment.context,
				(Button) customView.findViewById(R.id.ll_check),
				fragment.clickListener, ll);
		if (fragment.gameList.size() == fragment.selectedItems.size()) {
			fragment.dialog2.setButtonText(fragment.context.getResources()
					.getText(R.string.deselect_all));
		} else {
			fragment.dialog2.setButtonText(fragment.context.getResources()
					.getText(R.string.select_all));
		}

		ll1.setOnClickListener(new ModeFinishClickListener(this, mode));
		fragment.dialog2.setTitle("已选中0项");
		// selectionMode and both MainActivity flags are set here and reset in onDestroyActionMode.
		fragment.selectionMode = true;
		fragment.mainActivity.setDownloadAllowed(true);
		fragment.mainActivity.setSelectionActive(true);
		return true;
	}

	@Override
	public final void onDestroyActionMode(final ActionMode mode) {
		fragment.selectionMode = false;
		// The rows are cleared only when something was selected; the loop then unselects the
		// item_container of each visible row, last - first + 1 children in all, so 5 children for
		// positions 10 to 14.
		if (!fragment.selectedItems.isEmpty()) {
			fragment.selectedItems.clear();
			int first = fragment.listView.getFirstVisiblePosition();
			int last = fragment.listView.getLastVisiblePosition();
			for (int i = 0; i <= last - first; i++) {
				View view = fragment.listView.getChildAt(i);
				if (view != null) {
					View selectedMark2 = view.findViewById(R.id.item_container);
					if (selectedMark2 != null) {
						selectedMark2.setSelected(false);
					}
				}
			}
		}
		fragment.mainActivity.setDownloadAllowed(false);
		fragment.mainActivity.setSelectionActive(false);
	}

	@Override
	public final boolean onPrepareActionMode(final ActionMode mode,
			final Menu menu) {
		return true;
	}
}
