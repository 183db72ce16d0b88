/*
 * Serializable page of results: items, message, total count, page number and size, and whether
 * more pages exist.
 */
package com.pridelin.pridelin.member;

import java.io.Serializable;
import java.util.ArrayList;

public final class PagedList implements Serializable {
    public String message;
    public boolean hasMore;
    public ArrayList items;
    public int totalCount;
    public int page;
    public int pageSize;
}
