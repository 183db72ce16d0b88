package com.pridelin.pridelin.view;

import android.support.v7.widget.RecyclerView;

/**
 * Item decoration type of AppDetailFragment's (unused) decoration field.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
}
