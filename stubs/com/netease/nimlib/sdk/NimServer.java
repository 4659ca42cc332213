// Replacement for the NetEase IM and call servers: delivers what another device or a peer would.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** The server side, for the example and the tests to feed peers' messages, calls and kicks. */
public class NimServer {

    /** A peer sends us a text message. */
    public void receiveMessage(String fromAccount, String text) {
        receive(fromAccount, SessionTypeEnum.P2P, fromAccount, text);
    }

    /** A member of a team sends a text message to the team. */
    public void receiveTeamMessage(String teamId, String fromAccount, String text) {
        receive(teamId, SessionTypeEnum.Team, fromAccount, text);
    }

    private void receive(String sessionId, SessionTypeEnum type, String fromAccount, String text) {
        IMMessage message = MessageBuilder.createTextMessage(sessionId, type, text);
        message.setFromAccount(fromAccount);
        NIMClient.getService(MsgService.class).receive(message);
    }

    /** Another client of our account comes online. */
    public void clientOnline(int clientType, String os, String customTag) {
        NIMClient.getService(AuthService.class).otherClient(new OnlineClient(os, clientType, customTag), true);
    }

    /** Another client of our account goes. */
    public void clientOffline(int clientType) {
        NIMClient.getService(AuthService.class).otherClient(new OnlineClient(null, clientType, null), false);
    }

    /** A client of the given type logs in and puts ours out. */
    public void kick(int clientType) {
        NIMClient.getService(AuthService.class).kicked(clientType);
    }

    /** A peer calls us with a call type value (1 audio, 2 video); answers the call's id. */
    public long incomingCall(String fromAccount, int type) {
        return AVChatManager.getInstance().incomingCall(fromAccount, AVChatType.typeOfValue(type));
    }

    public void calleeAnswers(long callId, AVChatEventType event) {
        AVChatManager.getInstance().calleeAnswers(callId, event);
    }

    public void answeredElsewhere(long callId) {
        AVChatManager.getInstance().answeredElsewhere(callId);
    }

    public void peerHangsUp(long callId) {
        AVChatManager.getInstance().peerHangsUp(callId);
    }

    public void userLeaves(String account) {
        AVChatManager.getInstance().userLeaves(account);
    }

    public void disconnect(long callId) {
        AVChatManager.getInstance().disconnect(callId);
    }
}
