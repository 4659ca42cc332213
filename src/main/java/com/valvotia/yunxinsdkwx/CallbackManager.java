/*
 * Turns IM and call SDK results into answers for one JS callback. A single Answer class implements
 * both RequestCallback and AVChatCallback, so each factory returns the same adapter under a
 * different type. Every answer goes through CallbackUtil.onCallback, so it arrives once, as
 * onSuccess or onFailed, and a null JS callback receives nothing.
 */
package com.valvotia.yunxinsdkwx;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.taobao.weex.bridge.JSCallback;
import com.valvotia.yunxinsdkwx.utils.CallbackUtil;

/**
 * SDK callbacks that answer a JS callback the way YunXinIMSdkWXModule.login does: success with the
 * result, a failure with its code, an exception with its message.
 */
public class CallbackManager {

    public static RequestCallback<Void> voidRequestCallback(JSCallback callback) {
        return new Answer<>(callback);
    }

    public static RequestCallback<Long> longRequestCallback(JSCallback callback) {
        return new Answer<>(callback);
    }

    public static AVChatCallback<Void> voidAVChatCallback(JSCallback callback) {
        return new Answer<>(callback);
    }

    /** Answers the call's data converted for JS. */
    public static AVChatCallback<AVChatData> dataAVChatCallback(JSCallback callback) {
        // Overrides only success, converting the AVChatData for JS; failures and exceptions keep
        // Answer's behaviour.
        return new Answer<AVChatData>(callback) {
            @Override
            public void onSuccess(AVChatData data) {
                CallbackUtil.onCallback(true, YunXinIMConverter.convertAVChatData(data), jsCallback);
            }
        };
    }

    /**
     * jsCallback is package-visible to subclasses such as the one in dataAVChatCallback, which
     * reuses it in its own onSuccess.
     */
    private static class Answer<T> implements RequestCallback<T>, AVChatCallback<T> {
        final JSCallback jsCallback;

        Answer(JSCallback jsCallback) {
            this.jsCallback = jsCallback;
        }

        @Override
        public void onSuccess(T result) {
            CallbackUtil.onCallback(true, result, jsCallback);
        }

        @Override
        public void onFailed(int code) {
            CallbackUtil.onCallback(false, code, jsCallback);
        }

        @Override
        public void onException(Throwable exception) {
            // Only the message is sent, so an exception without a message is answered with null
            // data.
            CallbackUtil.onCallback(false, exception.getMessage(), jsCallback);
        }
    }
}
