/*
 * Callback for reporting progress as an amount done out of a total, together with a string
 * argument.
 */
package com.pridelin.pridelin.util2;

public interface StatusCallback
{
	public abstract void onProgress(String s, int progress, int total);
}
