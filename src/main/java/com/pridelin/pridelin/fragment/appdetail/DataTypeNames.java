/*
 * Copies each entry of AppDetailFragment.detailKeys into the names list when constructed, keeping
 * index order so position i holds key i.
 */
package com.pridelin.pridelin.fragment.appdetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有模块的名称信息。
 * 
 */
public final class DataTypeNames {
	/**
	 * 名称信息。
	 */
	List names;
	/**
	 * App详情Fragment。
	 */
	final AppDetailFragment fragment;

	/**
	 * 构造名称信息对象。
	 * 
	 * @param fragment
	 *            App详情Fragment。
	 */
	public DataTypeNames(AppDetailFragment fragment) {
		this.fragment = fragment;
		names = new ArrayList();
		for (int i = 0; i < AppDetailFragment.detailKeys.length; i++) {
			names.add(AppDetailFragment.detailKeys[i]);
		}
	}
}
