// Replacement for the NetEase audio/video call SDK: call signalling kept in memory; camera, renderer and audio are plain stand-ins.
package com.netease.nimlib.sdk.avchat.model;

/** What a call carries to the callee's device, filled from JSON. */
public class AVChatNotifyOption {
    public String extendMessage;
    public String pushSound;
}
