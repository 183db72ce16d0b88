/*
 * Stand-in for the pull-to-refresh fork's interface (its obfuscated name kept) through which a
 * ViewPager's current fragment decides whether a pull may start (a) or end (b).
 */
package com.handmark.pulltorefresh.library;

public interface a_2 {
	boolean a();

	boolean b();
}
