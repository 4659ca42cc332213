// Replacement for the NetEase audio/video call SDK: call signalling kept in memory; camera, renderer and audio are plain stand-ins.
package com.netease.nimlib.sdk.avchat.model;

/** An event of a call, such as the other side hanging up. */
public class AVChatCommonEvent extends AVChatData {
    public AVChatCommonEvent(AVChatData call) {
        super(call);
    }
}
