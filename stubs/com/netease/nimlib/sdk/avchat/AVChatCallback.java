// Replacement for the NetEase audio/video call SDK: call signalling kept in memory; camera, renderer and audio are plain stand-ins.
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
