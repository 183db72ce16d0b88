/*
 * Banner entry with id, title, image URL, target, target type and intro. BannerListRequest fills
 * it from the keys id, title, image_url, target, target_type and intro.
 */
package com.pridelin.pridelin.member;

/**
 * Banner item.
 */
public final class BannerItem{

	private int id;
	private String title;
	private String imageUrl;
	private String target;
	private String targetType;
	/**
	 * Optional; stays null when the JSON has no intro or the intro is null.
	 */
	private String intro;
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getTarget() {
		return target;
	}
	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}
	public String getTargetType() {
		return targetType;
	}
}
