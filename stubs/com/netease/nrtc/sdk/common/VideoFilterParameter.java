// Replacement for the NetEase audio/video call SDK: call signalling kept in memory; camera, renderer and audio are plain stand-ins.
package com.netease.nrtc.sdk.common;

/** How a frame filter is applied; no frames reach a filter here. */
public class VideoFilterParameter {
}
