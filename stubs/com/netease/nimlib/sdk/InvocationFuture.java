// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk;

/**
 * The result of a request, which this replacement knows at once: setCallback delivers it.
 * Failure codes: 403 not allowed, 404 not found, 414 bad argument, 1000 not logged in.
 */
public class InvocationFuture<T> {
    private final T result;
    private final int code;

    private InvocationFuture(T result, int code) {
        this.result = result;
        this.code = code;
    }

    public static <T> InvocationFuture<T> success(T result) {
        return new InvocationFuture<>(result, 200);
    }

    public static <T> InvocationFuture<T> failed(int code) {
        return new InvocationFuture<>(null, code);
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if (code == 200) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }
}
