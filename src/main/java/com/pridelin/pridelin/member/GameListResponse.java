/*
 * Result of one game list page: server errno, the parsed GameInfo list, page number, page size, an
 * end-of-list flag, and how many items short of the requested size the page came back.
 */
package com.pridelin.pridelin.member;

import java.util.List;

public final class GameListResponse {
    public int errno;

    public List data;

    public int page = 0;

    public int pageSize = 10;
    
    public boolean hasSize = false;

    public boolean noMore = false;
    
    //剩余量
    public int remaining = 0;

    /**
     * Summary for logging; it reports data size 0 when data is null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("errno:").append(errno).append(",");
        sb.append("page = " + page).append(",");
        sb.append("pageSize:").append(pageSize).append(",");
        int l = 0;
        if (data != null) {
        	l = data.size();
        }
        sb.append("data size:").append(l).append(",");
        sb.append("nomore:").append(noMore).append(".");
        return sb.toString();
    }
}
