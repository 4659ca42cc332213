// Replacement for the NetEase audio/video call SDK: call signalling kept in memory; camera, renderer and audio are plain stand-ins.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

/** The callee's answer to a call of ours. */
public class AVChatCalleeAckEvent extends AVChatData {
    private final AVChatEventType event;

    public AVChatCalleeAckEvent(AVChatData call, AVChatEventType event) {
        super(call);
        this.event = event;
    }

    public AVChatEventType getEvent() {
        return event;
    }
}
