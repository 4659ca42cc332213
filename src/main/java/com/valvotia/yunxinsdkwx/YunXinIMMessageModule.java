/*
 * Bridges the NIM message service to Weex JavaScript. Each @JSMethod turns JSON from the page into
 * an IMMessage, hands it to MsgService and reports the result through a callback adapter.
 * addEventCallback stores one page callback in mEventCallback and registers three observers that
 * push incoming messages and status changes to it. removeEventCallback, which destroy also runs,
 * unregisters them and clears the callback. Lookups by uuid use a blocking local query, and a call
 * whose message cannot be built or found returns without invoking its callback. getHistoryMessages
 * sets the chatting account, which exitChatIndex later clears.
 */
package com.valvotia.yunxinsdkwx;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.valvotia.yunxinsdkwx.utils.CallbackUtil;
import com.valvotia.yunxinsdkwx.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class YunXinIMMessageModule extends WXSDKEngine.DestroyableModule {

    /**
     * The single page callback that all three observers share. It is null before addEventCallback
     * and after removeEventCallback, and each addEventCallback call replaces the previous one.
     */
    private JSCallback mEventCallback = null;

    private Observer<List<IMMessage>> mMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            // Incoming messages are dropped, not queued, until YunXinIMSdkWXModule's sync observer
            // sets the sync-finished flag. Logout clears the flag again, so messages delivered
            // while it is false are not forwarded here.
            if (YunXinIMManager.getInstance().isSyncFinished()) {
                CallbackUtil.onKeepAliveCallback("onReceiveMessages", YunXinIMConverter.convertMessages(imMessages), mEventCallback);
            }
        }
    };

    private Observer<IMMessage> mStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage imMessage) {
            // Status changes skip the sync check, so they can reach the page before
            // onReceiveMessages starts firing.
            CallbackUtil.onKeepAliveCallback("onMessageStatus", YunXinIMConverter.convertMessage(imMessage), mEventCallback);
        }
    };

    private Observer<List<RecentContact>> mRecentContactObserver =
            new Observer<List<RecentContact>>() {
                @Override
                public void onEvent(List<RecentContact> recentContacts) {
                    for (RecentContact recentContact : recentContacts) {
                        System.err.println(recentContact);
                    }
                }
            };

    @JSMethod
    public void addEventCallback(JSCallback callback) {
        mEventCallback = callback;
        // The observers register with true and stay registered until removeEventCallback passes
        // false with the same observer fields. A second call swaps the callback but reuses those
        // same observer objects.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(mMessageObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(mStatusObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentContactObserver, true);
    }


    @JSMethod
    public void removeEventCallback() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(mMessageObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(mStatusObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentContactObserver, false);
        mEventCallback = null;
    }

    @JSMethod
    public void sendMessage(JSONObject messageJson, JSCallback callback) {
        IMMessage message = YunXinIMConverter.convertToMessage(messageJson);
        // A null message means the JSON could not be converted, and the method then returns
        // without invoking callback.
        if (message != null) {
            // getBooleanValue yields false when "resend" is absent, so a plain send is the
            // default.
            boolean resend = messageJson.getBooleanValue("resend");
            getService().sendMessage(message, resend).setCallback(CallbackManager.voidRequestCallback(callback));
        }
    }

    /**
     * 保存一条到本地数据库
     */
    @JSMethod
    public void insertLocalMessage(JSONObject messageJson, JSCallback callback) {
        IMMessage message = YunXinIMConverter.convertToMessage(messageJson);
        if (message != null) {
            // fromAccount is null when the key is absent and is passed to the SDK unchanged.
            String fromAccount = messageJson.getString("fromAccount");
            getService().insertLocalMessage(message, fromAccount).setCallback(CallbackManager.voidRequestCallback(callback));
        }
    }

    /**
     * 保存消息到本地数据库
     */
    @JSMethod
    public void saveMessageToLocal(JSONObject messageJson, JSCallback callback) {
        IMMessage message = YunXinIMConverter.convertToMessage(messageJson);
        if (message != null) {
            boolean notify = messageJson.getBooleanValue("notify");
            getService().saveMessageToLocal(message, notify).setCallback(CallbackManager.voidRequestCallback(callback));
        }
    }

    @JSMethod
    public void saveMessageToLocalEx(JSONObject messageJson, JSCallback callback) {
        IMMessage message = YunXinIMConverter.convertToMessage(messageJson);
        if (message != null) {
            boolean notify = messageJson.getBooleanValue("notify");
            // getLongValue yields 0 when "time" is absent.
            long time = messageJson.getLongValue("time");
            getService().saveMessageToLocalEx(message, notify, time).setCallback(CallbackManager.voidRequestCallback(callback));
        }
    }

    @JSMethod
    public void sendMessageReceipt(String receiptJson, String messageId, JSCallback callback) {
        JSONObject messageObject = JSONObject.parseObject(receiptJson);
        // The message is found by the "messageId" inside receiptJson, and the receipt goes to the
        // "sessionId" from the same JSON. If no local message matches, callback is not invoked.
        IMMessage message = getMessage(messageObject.getString("messageId"));
        if (message != null) {
            getService().sendMessageReceipt(messageObject.getString("sessionId"), message).setCallback(CallbackManager.voidRequestCallback(callback));
        }
    }

    @JSMethod
    public void clearChattingHistory(String sessionId, int sessionTypeInt, boolean sync) {
        // typeOfValue maps the page's numeric session type to the SDK enum. No callback is taken,
        // so completion is not reported.
        getService().clearChattingHistory(sessionId, SessionTypeEnum.typeOfValue(sessionTypeInt), sync);
    }

    @JSMethod
    public void deleteMsgSelf(String uuid, String ext, JSCallback callback) {
        IMMessage message = getMessage(uuid);
        if (message != null) {
            // deleteMsgSelf completes with a long result, hence the long callback adapter instead
            // of the void one used elsewhere.
            getService().deleteMsgSelf(message, ext).setCallback(CallbackManager.longRequestCallback(callback));
        }
    }

    @JSMethod
    public void revokeMessage(String uuid, JSCallback callback) {
        IMMessage message = getMessage(uuid);
        if (message != null) {
            getService().revokeMessage(message).setCallback(CallbackManager.voidRequestCallback(callback));
        }
    }

    @JSMethod
    public void getHistoryMessages(JSONObject object, final JSCallback jsCallback) {
        // Any "time" and "direction" sent by the page are overwritten. The anchor time becomes now
        // plus 10,000 ms, so a current time of 1,000,000 ms gives 1,010,000.
        object.put("time", System.currentTimeMillis() + 10000L);
        object.put("direction", 2);

        IMMessage anchor = YunXinIMConverter.createEmptyMessage(object);
        // Direction was just forced to 2, so this comparison always selects QUERY_OLD and the
        // query walks backwards from the anchor. The default of 1 would apply only if the key were
        // missing.
        QueryDirectionEnum queryDirectionEnum = JsonUtil.getIntValue(object, "direction", 1) == 1 ? QueryDirectionEnum.QUERY_NEW : QueryDirectionEnum.QUERY_OLD;
        // At most 50 messages by default, ordered ascending unless "asc" is false.
        int maxCount = JsonUtil.getIntValue(object, "limit", 50);
        boolean asc = JsonUtil.getBooleanValue(object, "asc", true);
        String sessionId = object.getString("sessionId");
        // The chatting account takes the anchor's session type. exitChatIndex resets it.
        getService().setChattingAccount(sessionId, anchor.getSessionType());
        getService().queryMessageListEx(anchor, queryDirectionEnum, maxCount, asc).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> imMessages) {
                if (jsCallback != null) {
                    jsCallback.invoke(YunXinIMConverter.convertMessages(imMessages));
                }
            }

            @Override
            public void onFailed(int code) {
                // Failures and exceptions both yield an empty array, so the page cannot tell an
                // error from a session with no history.
                if (jsCallback != null) {
                    jsCallback.invoke(new JSONArray());
                }
            }

            @Override
            public void onException(Throwable throwable) {
                if (jsCallback != null) {
                    jsCallback.invoke(new JSONArray());
                }
            }
        });
    }

    @JSMethod
    public void exitChatIndex(JSONObject object) {
        // Clears the chatting account set by getHistoryMessages. The argument is not read.
        getService().setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void destroy() {
        // Runs when Weex destroys the module, so the SDK stops delivering events to this module's
        // observers.
        removeEventCallback();
    }

    private MsgService getService() {
        return NIMClient.getService(MsgService.class);
    }

    /**
     * Looks up one message by uuid with a blocking local query and returns the first hit. It
     * returns null when the list is null or empty, and callers treat null as a reason to do
     * nothing.
     */
    private IMMessage getMessage(String uuid) {
        List<String> uuids = new ArrayList<>();
        uuids.add(uuid);
        List<IMMessage> list = getService().queryMessageListByUuidBlock(uuids);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
