/*
 * Bridges a Weex JavaScript page to the shared AVChatManager for audio and video calls. Simple
 * methods forward one setting to the manager and, when a callback is given, report back a result.
 * Calls, accepts and hang-ups report through callbacks built by CallbackManager. addEventCallback
 * stores one keep-alive callback and registers five observers, and each observer turns SDK events
 * into JSON and sends them under a fixed event name through that one callback.
 * removeEventCallback, also run by destroy, clears the callback and unregisters the same
 * observers, so a page must subscribe before placing or receiving calls if it wants notifications.
 */
package com.valvotia.yunxinsdkwx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserverLite;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturerFactory;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.valvotia.yunxinsdkwx.utils.CallbackUtil;
import com.valvotia.yunxinsdkwx.utils.JsonUtil;

import java.util.Map;
import java.util.Set;

public class YunXinIMAVChatModule extends WXSDKEngine.DestroyableModule {

	/**
	 * The one JS callback that every observer sends to. It is null until addEventCallback runs,
	 * and a second addEventCallback replaces it, so only the latest subscriber gets events.
	 */
	private JSCallback mEventCallback = null;
	/**
	 * Each incoming call invitation goes to JS as "onReceive" with the converted call data.
	 */
	private Observer<AVChatData> mIncomingCallObserver = new Observer<AVChatData>() {
		@Override
		public void onEvent(AVChatData data) {
			CallbackUtil.onKeepAliveCallback("onReceive", YunXinIMConverter.convertAVChatData(data), mEventCallback);
		}
	};
	/**
	 * Every callee answer goes out as "onResponse". Only CALLEE_ACK_AGREE sets accepted to true. A
	 * reject and any other ack event type both set accepted to false, so JS can tell them apart
	 * only from the converted fields.
	 */
	private Observer<AVChatCalleeAckEvent> mCalleeAckObserver = new Observer<AVChatCalleeAckEvent>() {
		@Override
		public void onEvent(AVChatCalleeAckEvent ackInfo) {
			JSONObject info = YunXinIMConverter.convertAVChatData(ackInfo);
			AVChatEventType event = ackInfo.getEvent();
			if (event.equals(AVChatEventType.CALLEE_ACK_AGREE)) {
				info.put("accepted", true);
				CallbackUtil.onKeepAliveCallback("onResponse", info, mEventCallback);
			} else if (event.equals(AVChatEventType.CALLEE_ACK_REJECT)) {
				info.put("accepted", false);
				CallbackUtil.onKeepAliveCallback("onResponse", info, mEventCallback);
			} else {
				info.put("accepted", false);
				CallbackUtil.onKeepAliveCallback("onResponse", info, mEventCallback);
			}
		}
	};
	/**
	 * Online ack notifications are forwarded unchanged in shape as "onResponsedByOther".
	 */
	private Observer<AVChatOnlineAckEvent> mOnlineAckObserver = new Observer<AVChatOnlineAckEvent>() {
		@Override
		public void onEvent(AVChatOnlineAckEvent ackInfo) {
			CallbackUtil.onKeepAliveCallback("onResponsedByOther", YunXinIMConverter.convertAVChatData(ackInfo), mEventCallback);
		}
	};
	/**
	 * A hang-up by the remote side is forwarded as "onHangup".
	 */
	private Observer<AVChatCommonEvent> mHangUpObserver = new Observer<AVChatCommonEvent>() {
		@Override
		public void onEvent(AVChatCommonEvent data) {
			CallbackUtil.onKeepAliveCallback("onHangup", YunXinIMConverter.convertAVChatData(data), mEventCallback);
		}
	};
	/**
	 * Of this observer's methods, only onUserLeave, onDisconnectServer and onCallEstablished send
	 * anything to JS. The rest are empty, and the three frame filters return false.
	 */
	private AVChatStateObserverLite mStateObserver = new AVChatStateObserverLite() {
		@Override
		public void onUserLeave(String account, int event) {
			JSONObject data = new JSONObject();
			// The event code is dropped. Only the account reaches JS.
			data.put("account", account);
			CallbackUtil.onKeepAliveCallback("onUserLeave", data, mEventCallback);
		}
		@Override
		public void onDisconnectServer(int callId) {
			JSONObject data = new JSONObject();
			data.put("callId", callId);
			CallbackUtil.onKeepAliveCallback("onCallDisconnected", data, mEventCallback);
		}
		@Override
		public void onCallEstablished() {
			// No payload: JS receives the event name with null data.
			CallbackUtil.onKeepAliveCallback("onCallEstablished", null, mEventCallback);
		}

		@Override
		public void onDeviceEvent(int code, String desc) {}
		@Override
		public void onUserJoined(String account) {}
		@Override
		public void onProtocolIncompatible(int status) {}
		@Override
		public void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed) {}

		@Override
		public void onConnectionTypeChanged(int netType) {}
		@Override
		public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {}
		@Override
		public void onSessionStats(AVChatSessionStats sessionStats) {}
		@Override
		public void onLiveEvent(int event) {}

		@Override
		public void onFirstVideoFrameAvailable(String account) {}
		@Override
		public void onVideoFpsReported(String account, int fps) {}
		@Override
		public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {}

		@Override
		public void onAudioDeviceChanged(int device, Set<Integer> availableDevices, boolean isConfigChange) {}
		@Override
		public boolean onAudioFrameFilter(AVChatAudioFrame frame) { return false;}
		@Override
		public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualStream) {return false;}
		@Override
		public boolean onVideoFrameFilter(VideoFrame videoFrame, VideoFrame[] videoFrames, VideoFilterParameter videoFilterParameter) {return false;}
		@Override
		public void onFirstVideoFrameRendered(String account) {}
		@Override
		public void onNetworkQuality(String account, int quality, AVChatNetworkStats stats) {}
		@Override
		public void onLeaveChannel() {}
	};

	@JSMethod
	public void enableRtc(final JSCallback callback) {
		// The manager's Boolean is passed through as is. The callback is optional, so a null
		// callback still performs the change.
		final Boolean result = AVChatManager.getInstance().enableRtc();
		if (callback != null) {
			callback.invoke(result);
		}
	}

	@JSMethod
	public void disableRtc(final JSCallback callback) {
		final Boolean result = AVChatManager.getInstance().disableRtc();
		if (callback != null) {
			callback.invoke(result);
		}
	}

	@JSMethod
	public void enableVideo(final JSCallback callback) {
		final Boolean result = AVChatManager.getInstance().enableVideo();
		if (callback != null) {
			callback.invoke(result);
		}
	}

	@JSMethod
	public void disableVideo(final JSCallback callback) {
		final Boolean result = AVChatManager.getInstance().disableVideo();
		if (callback != null) {
			callback.invoke(result);
		}
	}

	@JSMethod
	public void setChannelProfile(int channelProfile) {
		// The profile number is passed to the manager unchanged, with no check of its range.
		AVChatManager.getInstance().setChannelProfile(channelProfile);
	}

	@JSMethod
	public void setupVideoCapturer() {
		AVChatManager.getInstance().setupVideoCapturer(AVChatVideoCapturerFactory.createCameraPolicyCapturer(true));
	}

	@JSMethod
	public void addEventCallback(JSCallback callback) {
		// The callback is set before the observers are registered, so an event that fires right
		// after registration already has a target.
		this.mEventCallback = callback;
		AVChatManager.getInstance().observeIncomingCall(mIncomingCallObserver, true);
		AVChatManager.getInstance().observeCalleeAckNotification(mCalleeAckObserver, true);
		AVChatManager.getInstance().observeOnlineAckNotification(mOnlineAckObserver, true);
		AVChatManager.getInstance().observeAVChatState(mStateObserver, true);
		AVChatManager.getInstance().observeHangUpNotification(mHangUpObserver, true);
	}

	@JSMethod
	public void removeEventCallback() {
		// The callback is cleared before the observers are unregistered. An event that arrives
		// between these steps is handed to CallbackUtil with a null callback.
		this.mEventCallback = null;
		AVChatManager.getInstance().observeIncomingCall(mIncomingCallObserver, false);
		AVChatManager.getInstance().observeCalleeAckNotification(mCalleeAckObserver, false);
		AVChatManager.getInstance().observeOnlineAckNotification(mOnlineAckObserver, false);
		AVChatManager.getInstance().observeAVChatState(mStateObserver, false);
		AVChatManager.getInstance().observeHangUpNotification(mHangUpObserver, false);
	}

	@JSMethod
	public void call(JSONObject jsonObject, JSCallback callback) {

		// A null argument does nothing, and the callback is never invoked.
		if (jsonObject != null) {
			String account = jsonObject.getString("account");
			// A missing "type" key reads as 0 through getIntValue before it is mapped by
			// typeOfValue.
			AVChatType type = AVChatType.typeOfValue(jsonObject.getIntValue("type"));
			AVChatNotifyOption callOption = null;
			// A present "option" object is converted field by field into AVChatNotifyOption by
			// fastjson. Without it, a default option is sent.
			if (jsonObject.containsKey("option")) {
				callOption = JSON.toJavaObject(jsonObject.getJSONObject("option"), AVChatNotifyOption.class);
			} else {
				callOption = new AVChatNotifyOption();
			}
			AVChatManager.getInstance().call2(
				account,
				type,
				callOption,
				CallbackManager.dataAVChatCallback(callback)
			);
		}
	}

	@JSMethod
	public void accept(JSONObject jsonObject, JSCallback callback) {
		// A missing callId becomes 0. A missing "accept" defaults to true, so {"callId": 5}
		// accepts call 5, while {"callId": 5, "accept": false} rejects it by hanging it up.
		long callId = JsonUtil.getLongValue(jsonObject, "callId", 0);
		boolean isAccept = JsonUtil.getBooleanValue(jsonObject, "accept", true);
		if (isAccept) {
			AVChatManager.getInstance().accept2(
				callId, 
				CallbackManager.voidAVChatCallback(callback)
			);
		} else {
			// A rejection uses the same hangUp2 path as hangUp, with the same callback shape.
			AVChatManager.getInstance().hangUp2(
				callId, 
				CallbackManager.voidAVChatCallback(callback)
			);
		}
	}
	
	@JSMethod
	public void hangUp(long callId, JSCallback callback) {
		AVChatManager.getInstance().hangUp2(
			callId, 
			CallbackManager.voidAVChatCallback(callback)
		);
	}

	@JSMethod
	public void setMute(boolean muted, final JSCallback callback) {
		// The callback always receives true, whatever the manager did with the mute request.
		AVChatManager.getInstance().setMicrophoneMute(muted);
		if (callback != null) {
			callback.invoke(true);
		}
	}

	@JSMethod
	public void setSpeaker(boolean enabled, final JSCallback callback) {
		// As with setMute, the callback reports true unconditionally.
		AVChatManager.getInstance().setSpeaker(enabled);
		if (callback != null) {
			callback.invoke(true);
		}
	}

	@Override
	public void destroy() {
		// The observers are anonymous inner classes that hold this module. Unregistering them here
		// stops the manager from keeping the destroyed module reachable and calling into it.
		removeEventCallback();
	}
}
