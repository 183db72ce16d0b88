/*
 * Pairs a string key with an int value for ItemQueue.
 */
package com.pridelin.pridelin.adapter;

public final class CacheEntry {
	public String key;
	public int value;

	public CacheEntry() {
	}
}
