/*
 * Plain holder for one group of games and gifts, with their totals, a type code and a next-page
 * flag.
 */
package com.pridelin.pridelin.member;

import java.util.ArrayList;

public final class GroupData {
	public int type;
	public int gameTotal;
	public int giftTotal;
	public ArrayList games;
	public ArrayList gifts;
	public boolean hasNext;
}
