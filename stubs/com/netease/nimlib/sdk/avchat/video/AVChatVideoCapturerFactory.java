// Replacement for the NetEase audio/video call SDK: call signalling kept in memory; camera, renderer and audio are plain stand-ins.
package com.netease.nimlib.sdk.avchat.video;

public class AVChatVideoCapturerFactory {
    /** The flag chooses a capture policy of the real camera; it makes no difference here. */
    public static AVChatCameraCapturer createCameraPolicyCapturer(boolean policy) {
        return new AVChatCameraCapturer();
    }
}
