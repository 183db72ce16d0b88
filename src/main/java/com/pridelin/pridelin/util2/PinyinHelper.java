/*
 * Lazily creates a single shared helper around pinyin4j's per-character lookup. getInstance is
 * synchronized, so concurrent first calls still create only one instance.
 */
package com.pridelin.pridelin.util2;

/**
 * 汉字转拼音，基于 pinyin4j (com.belerweb:pinyin4j)
 */
public final class PinyinHelper {

	private static PinyinHelper instance;

	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	/**
	 * 返回该字的第一个读音（如 "zhong1"），不是汉字时返回 null
	 */
	public String getPinyin(char c) {
		String[] pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
		// An empty array is treated like null.
		return pinyins != null && pinyins.length > 0 ? pinyins[0] : null;
	}
}
