// Replacement for the NetEase audio/video call SDK: call signalling kept in memory; camera, renderer and audio are plain stand-ins.
package com.netease.nimlib.sdk.avchat.model;

/** An audio frame; the stand-in microphone produces none. */
public class AVChatAudioFrame {
}
