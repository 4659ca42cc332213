/*
 * Gives Weex JavaScript access to the local NIM recent-contact list and to the server-side session
 * list. getSessionList and getSession use blocking MsgService queries and answer through
 * jsCallback.invoke directly, while deleteSession runs synchronously and returns nothing.
 * getConversationList and getConversation are asynchronous and tag their result with the outcome
 * name through CallbackUtil; updateMySession and deleteConversations report through the
 * CallbackManager void adapter. The module registers no observers, so destroy has nothing to
 * release.
 */
package com.valvotia.yunxinsdkwx;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RecentSession;
import com.netease.nimlib.sdk.msg.model.RecentSessionList;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.valvotia.yunxinsdkwx.utils.CallbackUtil;
import com.valvotia.yunxinsdkwx.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YunXinIMSessionModule extends WXSDKEngine.DestroyableModule {

    @JSMethod
    public void getSessionList(JSCallback jsCallback) {
        // Recent contacts are loaded synchronously, then their latest messages are fetched in one
        // batch by uuid and passed to the converter together with the contact map.
        List<RecentContact> recentContactList = getService().queryRecentContactsBlock(MsgTypeEnum.avchat);
        List<String> uuidList = new ArrayList<>(recentContactList.size());
        // Contacts are keyed by the uuid of their latest message.
        Map<String, RecentContact> recentContactMap = new HashMap<>();
        for (RecentContact recentContact : recentContactList) {
            // If two contacts share a latest-message uuid, the later one replaces the earlier in
            // the map, while uuidList keeps both entries.
            recentContactMap.put(recentContact.getRecentMessageId(), recentContact);
            uuidList.add(recentContact.getRecentMessageId());
        }
        List<IMMessage> messages = getService().queryMessageListByUuidBlock(uuidList);
        JSONArray sessions = YunXinIMConverter.convertRecentSession(messages, recentContactMap);
        if (jsCallback != null) {
            jsCallback.invoke(sessions);
        }
    }

    @JSMethod
    public void getConversationList(long lastId, long lastTime, int limit, int sessionTypeInt, int endLoadType, final JSCallback jsCallback) {
        getService().queryMySessionList(lastId, lastTime, limit, sessionTypeInt, endLoadType).setCallback(new RequestCallback<RecentSessionList>() {
            @Override
            public void onSuccess(RecentSessionList recentSessionList) {
                JSONObject recentSessionListObject = new JSONObject();
                // A null result still yields onSuccess, carrying an empty object without hasMore
                // or sessionList.
                if (recentSessionList != null) {
                    recentSessionListObject.put("hasMore", recentSessionList.hasMore());
                    recentSessionListObject.put("sessionList", YunXinIMConverter.convertRecentSessions(recentSessionList.getSessionList()));
                }
                // Results are tagged with the outcome name ("onSuccess", "onFailed",
                // "onException") rather than the boolean flag used by the login calls.
                CallbackUtil.onCallback("onSuccess", recentSessionListObject, jsCallback);
            }

            @Override
            public void onFailed(int code) {
                CallbackUtil.onCallback("onFailed", code, jsCallback);
            }

            @Override
            public void onException(Throwable throwable) {
                CallbackUtil.onCallback("onException", throwable.getMessage(), jsCallback);
            }
        });
    }

    @JSMethod
    public void getSession(JSONObject sessionObject, JSCallback jsCallback) {
        // When no recent contact matches, the converter is called with null.
        JSONObject session = YunXinIMConverter.convertRecentContact(getRecentContact(sessionObject));
        if (jsCallback != null) {
            jsCallback.invoke(session);
        }
    }

    @JSMethod
    public void getConversation(String sessionId, final JSCallback jsCallback) {
        getService().queryMySession(sessionId).setCallback(new RequestCallback<RecentSession>() {
            @Override
            public void onSuccess(RecentSession recentSession) {
                CallbackUtil.onCallback("onSuccess", YunXinIMConverter.convertRecentSession(recentSession), jsCallback);
            }

            @Override
            public void onFailed(int errorCode) {
                CallbackUtil.onCallback("onFailed", errorCode, jsCallback);
            }

            @Override
            public void onException(Throwable throwable) {
                CallbackUtil.onCallback("onException", throwable.getMessage(), jsCallback);
            }
        });
    }

    @JSMethod
    public void updateMySession(String sessionId, String extension, JSCallback jsCallback) {
        getService().updateMySession(sessionId, extension).setCallback(CallbackManager.voidRequestCallback(jsCallback));
    }

    @JSMethod
    public void deleteConversations(String[] sessionIds, JSCallback callback) {
        // All ids go to the server in one request, and the void adapter reports its outcome.
        getService().deleteMySession(sessionIds).setCallback(CallbackManager.voidRequestCallback(callback));
    }

    @JSMethod
    public void deleteSession(JSONObject jsonObject) {
        String sessionId = jsonObject.getString("sessionId");
        // The session type defaults to P2P when "sessionType" is absent. No result is reported.
        int sessionTypeInt = JsonUtil.getIntValue(jsonObject, "sessionType", 0);
        NIMClient.getService(MsgService.class).deleteRecentContact2(sessionId, SessionTypeEnum.typeOfValue(sessionTypeInt));
    }

    private MsgService getService() {
        return NIMClient.getService(MsgService.class);
    }


    /**
     * Scans every recent contact for one whose contact id and numeric session type both match. It
     * returns null for a null object, an empty or missing sessionId, or no match. For example,
     * sessionId "a" with no "sessionType" matches only contact "a" whose type value is 0.
     */
    private RecentContact getRecentContact(JSONObject object) {
        if (object != null) {
            String sessionId = object.getString("sessionId");
            int sessionTypeInt = JsonUtil.getIntValue(object, "sessionType", 0);
            List<RecentContact> recentContacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
            if (!TextUtils.isEmpty(sessionId) && recentContacts != null && recentContacts.size() > 0) {
                for (RecentContact contact : recentContacts) {
                    if (sessionId.equals(contact.getContactId()) && sessionTypeInt == contact.getSessionType().getValue()) {
                        return contact;
                    }
                }
            }
        }
        return null;
    }


    @Override
    public void destroy() {

    }

}
