/*
 * Holds the title, package name, description and version of one detail row as plain fields set
 * after construction. It keeps its owning AppDetailFragment in fragment2 as well as passing it to
 * BaseItem.
 */
package com.pridelin.pridelin.fragment.appdetail;

public class AppDetailItem extends BaseItem{
	private String title;
	private String packageName;
	private String description;
	private String version;
	
	final AppDetailFragment fragment2;
	
	public AppDetailItem(final AppDetailFragment fragment) {
		super(fragment);
		this.fragment2 = fragment;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}
}
