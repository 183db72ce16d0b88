/*
 * Orders app items alphabetically by tag. An empty tag is first filled from
 * AppUtils.getFirstLetter(appId), so comparing can change the items.
 */
package com.pridelin.pridelin.util2;

import android.text.TextUtils;

import com.pridelin.pridelin.member.AppItem;

import java.util.Comparator;

public final class NameComparator implements Comparator<AppItem>
{

	@Override
	public final int compare(AppItem source1, AppItem source2)
	{

		// The computed tag is stored on the item, so later comparisons reuse it instead of
		// computing it again.
		if (TextUtils.isEmpty(source1.tag))
		{
			source1.tag = AppUtils.getFirstLetter(source1.appId);
		}
		if (TextUtils.isEmpty(source2.tag))
		{
			source2.tag = AppUtils.getFirstLetter(source2.appId);
		}

		int checked = source1.tag.compareTo(source2.tag);

		// Reduces the result of compareTo to -1, 0 or 1.
		if (checked <= 0)
		{
			if (checked == 0)
			{
				return 0;
			}
			else
			{
				return -1;
			}
		}
		else
		{
			return 1;
		}
	}
}
