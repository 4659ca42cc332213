// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk.msg.model;

import java.util.List;

public class RecentSessionList {
    private final boolean hasMore;
    private final List<RecentSession> sessionList;

    public RecentSessionList(boolean hasMore, List<RecentSession> sessionList) {
        this.hasMore = hasMore;
        this.sessionList = sessionList;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public List<RecentSession> getSessionList() {
        return sessionList;
    }
}
