// Replacement for the NetEase audio/video call SDK: call signalling kept in memory; camera, renderer and audio are plain stand-ins.
package com.netease.nimlib.sdk.avchat.model;

/** A call to us answered on another device of ours. */
public class AVChatOnlineAckEvent extends AVChatData {
    public AVChatOnlineAckEvent(AVChatData call) {
        super(call);
    }
}
