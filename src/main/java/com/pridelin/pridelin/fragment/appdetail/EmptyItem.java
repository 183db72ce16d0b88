/*
 * View data holding a single text, built with no fragment reference.
 */
package com.pridelin.pridelin.fragment.appdetail;

/**
 * Empty 视图数据。
 * 
 */
public final class EmptyItem extends BaseItem {
	/**
	 * 文本。
	 */
	String text;
	
	protected EmptyItem() {
		super(null);
	}
}
