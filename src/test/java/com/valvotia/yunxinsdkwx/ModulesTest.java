/*
 * Drives the plug-in's Weex modules the way JS would. A Js recorder stands in for each JS
 * callback, and NimServer pushes server-side events such as incoming messages, other clients,
 * kicks and call answers. start() resets the shared SDK state and runs the hook again, so module()
 * can build each module by its registered name on a page of its own. Most tests first pass through
 * loggedIn(), because events and received messages depend on a finished login sync. Each test then
 * asserts the type and data of the answers it recorded.
 */
package com.valvotia.yunxinsdkwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The plug-in's jobs, through its modules as YunXinIMAppProxy registers them. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    /**
     * Each event the server pushes arrives through the SDK callbacks, as if it came from outside
     * the device.
     */
    private final NimServer server = new NimServer();
    /**
     * The SDK module's event callback, attached by loggedIn(); kicks and other-client lists arrive
     * here.
     */
    private final Js events = new Js();

    /** A JS callback that keeps what it got. */
    static class Js implements JSCallback {
        /**
         * got and keptAlive grow together, so index i of keptAlive tells whether answer i came
         * through invokeAndKeepAlive.
         */
        final List<Object> got = new ArrayList<>();
        final List<Boolean> keptAlive = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            got.add(data);
            keptAlive.add(false);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            got.add(data);
            keptAlive.add(true);
        }

        /**
         * Assumes the last answer is a JSONObject; history answers are plain arrays and are read
         * through got directly.
         */
        JSONObject last() {
            return (JSONObject) got.get(got.size() - 1);
        }

        String type() {
            return last().getString("type");
        }

        List<String> types() {
            List<String> types = new ArrayList<>();
            for (Object answer : got) {
                types.add(((JSONObject) answer).getString("type"));
            }
            return types;
        }
    }

    /**
     * Tests write JSON with bare keys and single quotes, which fastjson's parser accepts.
     */
    static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    @SuppressWarnings("unchecked")
    static <T extends WXModule> T module(String name) throws Exception {
        T module = (T) WXSDKEngine.getModuleClass(name).getConstructor().newInstance();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        return module;
    }

    @Before
    public void start() {
        SDKOptions.DEFAULT.appKey = null;
        YunXinIMManager.getInstance().setSyncFinished(false);
        new YunXinIMAppProxy().onCreate(RuntimeEnvironment.getApplication());
    }

    /**
     * The event callback is attached before login so events from the login reach it. init must
     * come first: login without an appKey is refused, as the next test shows.
     */
    private YunXinIMSdkWXModule loggedIn() throws Exception {
        YunXinIMSdkWXModule sdk = module("YXIM-SDK");
        sdk.addEventCallback(events);
        sdk.init(json("{appKey:'k'}"));
        Js login = new Js();
        sdk.login(json("{account:'alice',token:'t'}"), login);
        assertEquals("onSuccess", login.type());
        return sdk;
    }

    @Test
    public void everyModuleIsRequiredByItsName() {
        assertSame(YunXinIMSdkWXModule.class, WXSDKEngine.getModuleClass("YXIM-SDK"));
        assertSame(YunXinIMMessageModule.class, WXSDKEngine.getModuleClass("YXIM-Message"));
        assertSame(YunXinIMSessionModule.class, WXSDKEngine.getModuleClass("YXIM-Session"));
        assertSame(YunXinIMAVChatModule.class, WXSDKEngine.getModuleClass("YXIM-AVChat"));
    }

    @Test
    public void loginAccountEventsAndLogout() throws Exception {
        YunXinIMSdkWXModule sdk = loggedIn();
        assertTrue(YunXinIMManager.getInstance().isSyncFinished());
        // The event data lists the other online clients, so a client coming online shows up as
        // element 0 with its os.
        server.clientOnline(16, "Windows", "desk");
        assertEquals("Windows", events.last().getJSONArray("data").getJSONObject(0).getString("os"));
        Js kicked = new Js();
        sdk.kickOtherClient(16, kicked);
        assertEquals("onSuccess", kicked.type());
        // Once the only other client is kicked, the event lists no clients.
        assertEquals(new JSONArray(), events.last().getJSONArray("data"));
        // A kick from the server arrives as onKick, carrying the kicking client's type.
        server.kick(4);
        assertEquals("onKick", events.type());
        assertEquals(4, events.last().getJSONObject("data").getIntValue("clientType"));
        // Request answers are one-shot, while account events stay alive for later ones.
        assertEquals(false, kicked.keptAlive.get(0));
        assertEquals(true, events.keptAlive.get(events.keptAlive.size() - 1));

        // Logs back in after the kick so that logout has a session to end.
        sdk.login(json("{account:'alice',token:'t'}"), new Js());
        int before = events.got.size();
        Js out = new Js();
        sdk.logout(out);
        assertEquals("onSuccess", out.type());
        assertFalse(YunXinIMManager.getInstance().isSyncFinished());
        // Logging out clears the sync flag but sends no kick event.
        assertEquals("a plain logout is no kick", before, events.got.size());
        sdk.destroy();
        server.kick(4);
        // After destroy, server events no longer reach the page's callback.
        assertEquals("a destroyed page hears no more", before, events.got.size());
    }

    @Test
    public void loginIsRefusedWithoutAppKeyOrToken() throws Exception {
        // Login without init fails, and so does login without a token after init; neither finishes
        // the sync.
        YunXinIMSdkWXModule sdk = module("YXIM-SDK");
        Js noKey = new Js();
        sdk.login(json("{account:'alice',token:'t'}"), noKey);
        assertEquals("onFailed", noKey.type());
        sdk.init(json("{appKey:'k'}"));
        Js noToken = new Js();
        sdk.login(json("{account:'alice'}"), noToken);
        assertEquals("onFailed", noToken.type());
        assertFalse(YunXinIMManager.getInstance().isSyncFinished());
    }

    @Test
    public void kickOtherClientKicksOnlyAClientOfThatType() throws Exception {
        YunXinIMSdkWXModule sdk = loggedIn();
        // Kicking a type that has no online client gets no answer at all. That holds both with no
        // clients online and with only types 4 and 16 online while asking for 8.
        Js none = new Js();
        sdk.kickOtherClient(16, none);
        server.clientOnline(4, "Web", null);
        server.clientOnline(16, "Windows", null);
        sdk.kickOtherClient(8, none);
        assertTrue(none.got.isEmpty());
        Js kicked = new Js();
        sdk.kickOtherClient(16, kicked);
        // Kicking type 16 leaves only the type-4 client in the list.
        JSONArray left = events.last().getJSONArray("data");
        assertEquals(1, left.size());
        assertEquals(4, left.getJSONObject(0).getIntValue("clientType"));
    }

    private static String text(Object message) {
        return ((JSONObject) message).getString("content");
    }

    /**
     * getHistoryMessages answers with the bare array rather than the type/data shape, so the first
     * answer is returned as it is.
     */
    private static JSONArray history(YunXinIMMessageModule messages, String sessionId) {
        Js history = new Js();
        messages.getHistoryMessages(json("{sessionId:'" + sessionId + "'}"), history);
        return (JSONArray) history.got.get(0);
    }

    @Test
    public void sendReceiveAndReadMessages() throws Exception {
        loggedIn();
        YunXinIMMessageModule messages = module("YXIM-Message");
        Js messageEvents = new Js();
        messages.addEventCallback(messageEvents);
        Js sent = new Js();
        // The send answers onSuccess and also raises a status event with status 1 on the message
        // callback.
        messages.sendMessage(json("{messageType:0,sessionId:'bob',text:'hello'}"), sent);
        assertEquals("onSuccess", sent.type());
        assertEquals("onMessageStatus", messageEvents.type());
        assertEquals(1, messageEvents.last().getJSONObject("data").getIntValue("status"));

        server.receiveMessage("bob", "hi alice");
        assertEquals("onReceiveMessages", messageEvents.type());
        assertEquals("hi alice", text(messageEvents.last().getJSONArray("data").get(0)));
        JSONArray history = history(messages, "bob");
        // History holds the sent and the received message, oldest first.
        assertEquals(2, history.size());
        assertEquals("hello", text(history.get(0)));

        Js receipt = new Js();
        // The receipt takes its arguments as JSON text. The messageId is that of the received
        // message at index 1.
        messages.sendMessageReceipt("{sessionId:'bob',messageId:'" + history.getJSONObject(1).getString("messageId") + "'}", null, receipt);
        assertEquals("onSuccess", receipt.type());
        int before = messageEvents.got.size();
        // After the callback is removed, new messages are no longer passed to it.
        messages.removeEventCallback();
        server.receiveMessage("bob", "later");
        assertEquals(before, messageEvents.got.size());

        server.receiveTeamMessage("t1", "bob", "hi team");
        // Opening a team's history marks it as read, so a message arriving later leaves
        // unreadCount at 0.
        messages.getHistoryMessages(json("{sessionId:'t1',sessionType:1}"), new Js());
        server.receiveTeamMessage("t1", "bob", "read as it comes");
        Js team = new Js();
        ((YunXinIMSessionModule) module("YXIM-Session")).getSession(json("{sessionId:'t1',sessionType:1}"), team);
        assertEquals("an open team chat is read", 0, team.last().getIntValue("unreadCount"));
    }

    @Test
    public void receivedMessagesWaitForTheLoginSync() throws Exception {
        YunXinIMMessageModule messages = module("YXIM-Message");
        Js messageEvents = new Js();
        messages.addEventCallback(messageEvents);
        // A message received before the login sync is not passed on; after loggedIn() one is.
        server.receiveMessage("bob", "too early");
        assertTrue(messageEvents.got.isEmpty());
        loggedIn();
        server.receiveMessage("bob", "after sync");
        assertEquals("after sync", text(messageEvents.last().getJSONArray("data").get(0)));
    }

    @Test
    public void localMessagesRevokeDeleteAndClear() throws Exception {
        loggedIn();
        YunXinIMMessageModule messages = module("YXIM-Message");
        // Four ways of storing a message. The one with time 1000 sorts first; index 1 is bob's
        // inserted message (direct 1); index 3 is the one just sent.
        messages.insertLocalMessage(json("{messageType:0,sessionId:'bob',text:'inserted',fromAccount:'bob'}"), null);
        messages.saveMessageToLocal(json("{messageType:0,sessionId:'bob',text:'saved'}"), null);
        messages.saveMessageToLocalEx(json("{messageType:0,sessionId:'bob',text:'old',time:1000}"), null);
        messages.sendMessage(json("{messageType:0,sessionId:'bob',text:'mine'}"), null);
        JSONArray history = history(messages, "bob");
        assertEquals("old", text(history.get(0)));
        assertEquals(1000, history.getJSONObject(0).getLongValue("time"));
        assertEquals(1, history.getJSONObject(1).getIntValue("direct"));

        Js notOwn = new Js();
        // Only the sent message can be revoked; bob's message answers onFailed.
        messages.revokeMessage(history.getJSONObject(1).getString("messageId"), notOwn);
        assertEquals("onFailed", notOwn.type());
        Js revoked = new Js();
        messages.revokeMessage(history.getJSONObject(3).getString("messageId"), revoked);
        assertEquals("onSuccess", revoked.type());
        Js deleted = new Js();
        // Deleting answers with a positive long in data. 4 messages less the revoked and the
        // deleted one leave 2.
        messages.deleteMsgSelf(history.getJSONObject(0).getString("messageId"), "", deleted);
        assertTrue(deleted.last().getLongValue("data") > 0);
        assertEquals(2, history(messages, "bob").size());
        // Clearing the session's history empties it.
        messages.clearChattingHistory("bob", 0, false);
        assertEquals(0, history(messages, "bob").size());
    }

    @Test
    public void localAndServerSessions() throws Exception {
        loggedIn();
        YunXinIMMessageModule messages = module("YXIM-Message");
        YunXinIMSessionModule sessions = module("YXIM-Session");
        messages.sendMessage(json("{messageType:0,sessionId:'bob',text:'hello'}"), null);
        // carol's session is the newer one.
        Thread.sleep(5);
        // The local list puts the most recent session first, so carol is at index 0 with one
        // unread message.
        server.receiveMessage("carol", "hi");
        Js list = new Js();
        sessions.getSessionList(list);
        JSONArray local = (JSONArray) list.got.get(0);
        assertEquals(2, local.size());
        assertEquals("carol", local.getJSONObject(0).getString("sessionId"));
        assertEquals(1, local.getJSONObject(0).getIntValue("unreadCount"));

        Js carol = new Js();
        sessions.getSession(json("{sessionId:'carol',sessionType:0}"), carol);
        assertEquals("hi", carol.last().getString("content"));
        Js team = new Js();
        // Asking for carol's id as a team session finds nothing and answers an empty object.
        sessions.getSession(json("{sessionId:'carol',sessionType:1}"), team);
        assertTrue(team.last().isEmpty());
        // Without a sessionType the delete affects the p2p session; a team session is removed by
        // passing type 1.
        sessions.deleteSession(json("{sessionId:'carol'}"));
        Js gone = new Js();
        sessions.getSession(json("{sessionId:'carol'}"), gone);
        assertTrue(gone.last().isEmpty());
        server.receiveTeamMessage("t1", "bob", "hi team");
        sessions.deleteSession(json("{sessionId:'t1',sessionType:1}"));
        sessions.getSession(json("{sessionId:'t1',sessionType:1}"), gone);
        assertTrue(gone.last().isEmpty());

        Js updated = new Js();
        // Server conversations use ids of the form "p2p|account", and parseSessionId's second part
        // is the account.
        sessions.updateMySession("p2p|bob", "pinned", updated);
        assertEquals("onSuccess", updated.type());
        Js bob = new Js();
        sessions.getConversation("p2p|bob", bob);
        assertEquals("pinned", bob.last().getJSONObject("data").getString("ext"));
        // Deleting carol's conversation leaves bob's as the only one on the server, and fetching
        // carol's afterwards fails.
        sessions.deleteConversations(new String[]{"p2p|carol"}, null);
        Js server = new Js();
        sessions.getConversationList(0, 0, 10, 0, 0, server);
        JSONArray serverSessions = server.last().getJSONObject("data").getJSONArray("sessionList");
        assertEquals(1, serverSessions.size());
        assertEquals("bob", serverSessions.getJSONObject(0).getJSONObject("parseSessionId").getString("second"));
        Js missing = new Js();
        sessions.getConversation("p2p|carol", missing);
        assertEquals("onFailed", missing.type());
    }

    @Test
    public void callsAndTheirEvents() throws Exception {
        loggedIn();
        YunXinIMAVChatModule calls = module("YXIM-AVChat");
        Js callEvents = new Js();
        calls.addEventCallback(callEvents);
        Js call = new Js();
        // The call answer echoes the push sound and returns extendMessage as "extra", along with
        // the callId used below.
        calls.call(json("{account:'bob',type:2,option:{extendMessage:'hi',pushSound:'ring'}}"), call);
        JSONObject data = call.last().getJSONObject("data");
        assertEquals("ring", data.getString("pushSound"));
        assertEquals("hi", data.getString("extra"));
        long callId = data.getLongValue("callId");
        // The callee's agreement establishes the call.
        server.calleeAnswers(callId, AVChatEventType.CALLEE_ACK_AGREE);
        assertEquals("onCallEstablished", callEvents.type());
        Js muted = new Js();
        calls.setMute(true, muted);
        calls.setSpeaker(true, null);
        // Mute and speaker settings must reach AVChatManager.
        assertTrue(AVChatManager.getInstance().isMicrophoneMute() && AVChatManager.getInstance().speakerEnabled());
        server.userLeaves("bob");
        assertEquals("bob", callEvents.last().getJSONObject("data").getString("account"));
        Js hungUp = new Js();
        calls.hangUp(callId, hungUp);
        assertEquals("onSuccess", hungUp.type());

        // incomingCall returns the new call's id, which accept then uses.
        long incoming = server.incomingCall("carol", 1);
        assertEquals("onReceive", callEvents.type());
        Js accepted = new Js();
        calls.accept(json("{callId:" + incoming + "}"), accepted);
        assertEquals("onSuccess", accepted.type());
        assertEquals("onCallEstablished", callEvents.type());
        // The peer hanging up raises onHangup, and a disconnect event carries the callId.
        server.peerHangsUp(incoming);
        assertEquals("onHangup", callEvents.type());
        server.disconnect(incoming);
        assertEquals(incoming, callEvents.last().getJSONObject("data").getLongValue("callId"));
        // A call answered on another device raises onResponsedByOther.
        server.answeredElsewhere(server.incomingCall("dave", 1));
        assertEquals("onResponsedByOther", callEvents.type());

        // After destroy, incoming calls raise no events.
        calls.destroy();
        int before = callEvents.got.size();
        server.incomingCall("erin", 1);
        assertEquals(before, callEvents.got.size());
    }

    @Test
    public void onlyAnAgreeingCalleeAccepts() throws Exception {
        // Needs no login. Each event type in turn is used as the callee's answer, and lastIndexOf
        // picks the onResponse from this round; only CALLEE_ACK_AGREE may report accepted as true.
        YunXinIMAVChatModule calls = module("YXIM-AVChat");
        calls.enableRtc(null);
        Js callEvents = new Js();
        calls.addEventCallback(callEvents);
        for (AVChatEventType answer : AVChatEventType.values()) {
            Js call = new Js();
            calls.call(json("{account:'bob',type:1}"), call);
            server.calleeAnswers(call.last().getJSONObject("data").getLongValue("callId"), answer);
            JSONObject response = (JSONObject) callEvents.got.get(callEvents.types().lastIndexOf("onResponse"));
            assertEquals(answer == AVChatEventType.CALLEE_ACK_AGREE, response.getJSONObject("data").getBoolean("accepted"));
        }
    }

    @Test
    public void callsFailWithoutRtcATypeOrAKnownId() throws Exception {
        YunXinIMAVChatModule calls = module("YXIM-AVChat");
        Js noRtc = new Js();
        // Calling before enableRtc fails, and so does a call with no type.
        calls.call(json("{account:'bob',type:1}"), noRtc);
        assertEquals("onFailed", noRtc.type());
        calls.enableRtc(null);
        Js noType = new Js();
        calls.call(json("{account:'bob'}"), noType);
        assertEquals("onFailed", noType.type());
        Js unknown = new Js();
        // An unknown callId fails for both hangUp and accept.
        calls.hangUp(99, unknown);
        calls.accept(json("{callId:99}"), unknown);
        assertEquals(List.of("onFailed", "onFailed"), unknown.types());

        long incoming = server.incomingCall("carol", 1);
        Js declined = new Js();
        // Declining an incoming call with accept:false succeeds; accepting the same call
        // afterwards fails.
        calls.accept(json("{callId:" + incoming + ",accept:false}"), declined);
        calls.accept(json("{callId:" + incoming + "}"), declined);
        assertEquals(List.of("onSuccess", "onFailed"), declined.types());
    }

    @Test
    public void viewShowsTheLocalPreview() throws Exception {
        YunXinIMAVChatModule calls = module("YXIM-AVChat");
        // Video and the capturer are set up before the view is built. The view's only child is a
        // renderer, which starts previewing only after startVideoPreview.
        calls.enableVideo(null);
        calls.setupVideoCapturer();
        YunXinIMAVChatView view = new YunXinIMAVChatView(RuntimeEnvironment.getApplication());
        AVChatSurfaceViewRenderer renderer = (AVChatSurfaceViewRenderer) view.getChildAt(0);
        assertFalse(renderer.isPreviewing());
        view.startVideoPreview();
        assertTrue(renderer.isPreviewing());
        assertNull(view.getChildAt(1));
    }
}
