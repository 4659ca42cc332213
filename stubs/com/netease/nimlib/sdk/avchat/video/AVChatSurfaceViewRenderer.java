// Replacement for the NetEase audio/video call SDK: call signalling kept in memory; camera, renderer and audio are plain stand-ins.
package com.netease.nimlib.sdk.avchat.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** A plain view that shows a solid grey frame while the local preview runs in it. */
public class AVChatSurfaceViewRenderer extends View {
    private boolean previewing;

    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
        setBackgroundColor(previewing ? Color.DKGRAY : Color.TRANSPARENT);
    }

    public boolean isPreviewing() {
        return previewing;
    }
}
