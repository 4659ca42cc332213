package com.valvotia.yunxinsdkwx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;

public class YunXinIMAVChatView extends FrameLayout {

	public YunXinIMAVChatView(Context context) {
		this(context, null);
	}

	public YunXinIMAVChatView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every constructor path ends here. It creates a local renderer, shows it as its child and
	 * hands it to the shared AVChatManager, so a new view sets up the local video render again.
	 */
	public YunXinIMAVChatView(
		Context context, 
		AttributeSet attrs, 
		int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AVChatSurfaceViewRenderer localRender = new AVChatSurfaceViewRenderer(context);
        // last argument is the video scaling type
        AVChatManager.getInstance().setupLocalVideoRender(localRender, false, 2);
        addView(localRender);
    }

    /**
     * Preview uses whichever local render was last set up on the shared manager.
     */
    public void startVideoPreview() {
    	AVChatManager.getInstance().startVideoPreview();
    }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
