/*
 * Sorts app items by status, highest first.
 */
package com.pridelin.pridelin.util2;

import com.pridelin.pridelin.member.AppItem;

import java.util.Comparator;

public final class ScoreComparator implements Comparator<AppItem>
{

	@Override
	public final int compare(AppItem source1, AppItem source2)
	{

		// Example: status 3 for source1 and 1 for source2 gives -1, which keeps source1 ahead.
		int checked = source2.status  > source1.status ? 1 : (source2.status == source1.status ? 0 : -1);

		return checked;
	}

}
