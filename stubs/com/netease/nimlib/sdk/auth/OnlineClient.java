// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk.auth;

/** Another client logged in to the same account. The replacement has no network addresses. */
public class OnlineClient {
    private final String os;
    private final int clientType;
    private final long loginTime = System.currentTimeMillis();
    private final String customTag;

    public OnlineClient(String os, int clientType, String customTag) {
        this.os = os;
        this.clientType = clientType;
        this.customTag = customTag;
    }

    public String getOs() {
        return os;
    }

    public int getClientType() {
        return clientType;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getClientIp() {
        return null;
    }

    public String getCustomTag() {
        return customTag;
    }
}
