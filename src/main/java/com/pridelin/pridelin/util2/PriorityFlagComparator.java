/*
 * Sorts app items first by a rank built from their flags, then by descending file size within one
 * rank.
 */
package com.pridelin.pridelin.util2;

import com.pridelin.pridelin.member.AppItem;

import java.util.Comparator;

public final class PriorityFlagComparator implements Comparator<AppItem>
{

	@Override
	public final int compare(AppItem source1, AppItem source2)
	{
		int appId1 = 0;
		int appId2 = 0;

		// rank: checked = 1, installed = 2, otherwise 0; higher rank sorts first
		appId1 = source1.installed ? 2 : 0;
		// checked overrides installed, so an item with both flags ranks 1, below an item that is
		// only installed.
		appId1 = source1.checked ? 1 : appId1;
		appId2 = source2.installed ? 2 : 0;
		appId2 = source2.checked ? 1 : appId2;

		if (appId1 == appId2)
		{
			// When ranks are equal, the larger file comes first.
			return (int) (source2.fileSize > source1.fileSize ? 1 : (source2.fileSize == source1.fileSize ? 0 : -1));
		}
		// Example: ranks 2 and 1 give -1, so the installed item sorts before the checked one.
		return appId2 > appId1 ? 1 : -1;
	}
}
