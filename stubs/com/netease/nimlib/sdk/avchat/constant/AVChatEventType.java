// Replacement for the NetEase audio/video call SDK: call signalling kept in memory; camera, renderer and audio are plain stand-ins.
package com.netease.nimlib.sdk.avchat.constant;

/** How the callee answered a call. */
public enum AVChatEventType {
    CALLEE_ACK_AGREE, CALLEE_ACK_REJECT, CALLEE_ACK_BUSY
}
