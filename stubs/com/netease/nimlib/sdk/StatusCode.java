// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED, KICK_BY_OTHER_CLIENT, FORBIDDEN, PWD_ERROR;

    /** True for the statuses after which the SDK does not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == PWD_ERROR;
    }
}
