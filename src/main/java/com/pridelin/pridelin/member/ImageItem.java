package com.pridelin.pridelin.member;

/**
 * A picture of the device's media store, as the photo picker lists it.
 */
public class ImageItem {
	public String path;
	public String name;
	public long time;

	public ImageItem(String path, String name, long time) {
		this.path = path;
		this.name = name;
		this.time = time;
	}

	/** Two items are the same picture when their paths are. */
	@Override
	public boolean equals(Object o) {
		return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}
}
