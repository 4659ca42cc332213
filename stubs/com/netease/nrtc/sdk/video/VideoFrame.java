// Replacement for the NetEase audio/video call SDK: call signalling kept in memory; camera, renderer and audio are plain stand-ins.
package com.netease.nrtc.sdk.video;

/** A video frame; the stand-in camera produces none. */
public class VideoFrame {
}
