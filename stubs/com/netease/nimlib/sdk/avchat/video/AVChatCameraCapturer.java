// Replacement for the NetEase audio/video call SDK: call signalling kept in memory; camera, renderer and audio are plain stand-ins.
package com.netease.nimlib.sdk.avchat.video;

/** The camera: a plain stand-in with no frames. */
public class AVChatCameraCapturer {
}
