/*
 * Copies ViewTypeNames.names into a list so a view name can be mapped to its position with
 * indexOf; the list keeps the array's order.
 */
package com.pridelin.pridelin.fragment;

import java.util.ArrayList;
import java.util.List;

import com.pridelin.pridelin.view.item.ViewTypeNames;

public final class ViewTypeList {
    List viewTypes;
    final DiscoverFragment owner;

    public ViewTypeList(DiscoverFragment discoverfragment) {

        owner = discoverfragment;
        viewTypes = new ArrayList();
        for (int i = 0; i < ViewTypeNames.names.length; i++)
            viewTypes.add(ViewTypeNames.names[i]);

    }
}
