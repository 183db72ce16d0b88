/*
 * Sorts app items by file size with the largest first; equal sizes compare as 0.
 */
package com.pridelin.pridelin.util2;

import com.pridelin.pridelin.member.AppItem;

import java.util.Comparator;

public final class IndexComparator implements Comparator<AppItem>
{

	@Override
	public final int compare(AppItem source1, AppItem source2)
	{
		// Example: sizes 5 for source1 and 9 for source2 give 1, which puts the 9 ahead.
		int checked = (int) (source2.fileSize > source1.fileSize ? 1 : (source2.fileSize == source1.fileSize ? 0 : -1));

		return checked;
	}

}
