// Replacement for the NetEase audio/video call SDK: call signalling kept in memory; camera, renderer and audio are plain stand-ins.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.Observers;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls and their signalling. Failure codes: 403 RTC is off, 404 no such call, 414 unknown call
 * type. Call ids count up from 1.
 */
public class AVChatManager {
    private boolean rtc;
    private boolean video;
    private boolean microphoneMute;
    private boolean speaker;
    private int channelProfile;
    private AVChatCameraCapturer capturer;
    private AVChatSurfaceViewRenderer localRender;
    private long callIds;
    /** Calls to us not yet answered. */
    private final Map<Long, AVChatData> ringing = new HashMap<>();
    /** Our calls waiting for the callee, and established calls. */
    private final Map<Long, AVChatData> calls = new HashMap<>();
    private final Observers<AVChatData> incomingCall = new Observers<>();
    private final Observers<AVChatCalleeAckEvent> calleeAck = new Observers<>();
    private final Observers<AVChatOnlineAckEvent> onlineAck = new Observers<>();
    private final Observers<AVChatCommonEvent> hangUp = new Observers<>();
    private final List<AVChatStateObserverLite> stateObservers = new ArrayList<>();

    /** One per initialised IM SDK. */
    public static AVChatManager getInstance() {
        return NIMClient.getService(AVChatManager.class);
    }

    public boolean enableRtc() {
        rtc = true;
        return true;
    }

    public boolean disableRtc() {
        rtc = false;
        return true;
    }

    public boolean enableVideo() {
        video = true;
        return true;
    }

    public boolean disableVideo() {
        video = false;
        return true;
    }

    public void setChannelProfile(int channelProfile) {
        this.channelProfile = channelProfile;
    }

    public boolean setupVideoCapturer(AVChatCameraCapturer capturer) {
        this.capturer = capturer;
        return true;
    }

    public boolean setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        localRender = render;
        return true;
    }

    /** Shows the camera in the local renderer; needs video on, a capturer and a renderer. */
    public boolean startVideoPreview() {
        if (!video || capturer == null || localRender == null) {
            return false;
        }
        localRender.setPreviewing(true);
        return true;
    }

    public boolean setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
        return true;
    }

    public boolean isMicrophoneMute() {
        return microphoneMute;
    }

    public void setSpeaker(boolean on) {
        speaker = on;
    }

    public boolean speakerEnabled() {
        return speaker;
    }

    public void call2(String account, AVChatType type, AVChatNotifyOption option, AVChatCallback<AVChatData> callback) {
        if (!rtc || type == AVChatType.UNKNOWN) {
            callback.onFailed(rtc ? 414 : 403);
            return;
        }
        AVChatData call = new AVChatData(++callIds, account, type, option);
        calls.put(call.getChatId(), call);
        callback.onSuccess(call);
    }

    public void accept2(long callId, AVChatCallback<Void> callback) {
        AVChatData call = ringing.remove(callId);
        if (call == null) {
            callback.onFailed(404);
            return;
        }
        calls.put(callId, call);
        callback.onSuccess(null);
        established();
    }

    /** Ends, or declines, the call with that id. */
    public void hangUp2(long callId, AVChatCallback<Void> callback) {
        if (ringing.remove(callId) == null && calls.remove(callId) == null) {
            callback.onFailed(404);
            return;
        }
        callback.onSuccess(null);
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        incomingCall.observe(observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        calleeAck.observe(observer, register);
    }

    public void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
        onlineAck.observe(observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        hangUp.observe(observer, register);
    }

    public void observeAVChatState(AVChatStateObserverLite observer, boolean register) {
        stateObservers.remove(observer);
        if (register) {
            stateObservers.add(observer);
        }
    }

    /** Server side: a peer calls us; answers the new call's id. */
    public long incomingCall(String account, AVChatType type) {
        AVChatData call = new AVChatData(++callIds, account, type, null);
        ringing.put(call.getChatId(), call);
        incomingCall.tell(call);
        return call.getChatId();
    }

    /** Server side: the callee of our call agrees, which establishes it, or rejects it, or is busy. */
    public void calleeAnswers(long callId, AVChatEventType event) {
        AVChatData call = event == AVChatEventType.CALLEE_ACK_AGREE ? calls.get(callId) : calls.remove(callId);
        if (call != null) {
            calleeAck.tell(new AVChatCalleeAckEvent(call, event));
            if (event == AVChatEventType.CALLEE_ACK_AGREE) {
                established();
            }
        }
    }

    /** Server side: a call to us was answered on another device of ours. */
    public void answeredElsewhere(long callId) {
        AVChatData call = ringing.remove(callId);
        if (call != null) {
            onlineAck.tell(new AVChatOnlineAckEvent(call));
        }
    }

    /** Server side: the other side hangs up. */
    public void peerHangsUp(long callId) {
        AVChatData call = calls.containsKey(callId) ? calls.remove(callId) : ringing.remove(callId);
        if (call != null) {
            hangUp.tell(new AVChatCommonEvent(call));
        }
    }

    /** Server side: a user leaves the call's channel. */
    public void userLeaves(String account) {
        for (AVChatStateObserverLite observer : new ArrayList<>(stateObservers)) {
            observer.onUserLeave(account, 0);
        }
    }

    /** Server side: the connection to the server is lost, and with it the call. */
    public void disconnect(long callId) {
        calls.remove(callId);
        for (AVChatStateObserverLite observer : new ArrayList<>(stateObservers)) {
            observer.onDisconnectServer((int) callId);
        }
    }

    private void established() {
        for (AVChatStateObserverLite observer : new ArrayList<>(stateObservers)) {
            observer.onCallEstablished();
        }
    }
}
