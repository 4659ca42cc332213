// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
