// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
