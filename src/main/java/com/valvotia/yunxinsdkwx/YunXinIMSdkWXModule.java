/*
 * Exposes NIM init, login, logout, multi-device management and connection events to Weex
 * JavaScript. Login reports success or failure through CallbackUtil.onCallback with a boolean
 * flag, and enables RTC on success. addEventCallback registers three auth observers that feed one
 * shared page callback. They also cache the other online clients for kickOtherClient and set the
 * process-wide sync-finished flag, which YunXinIMMessageModule checks before forwarding received
 * messages. removeEventCallback, which destroy also runs, undoes the registration.
 */
package com.valvotia.yunxinsdkwx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.valvotia.yunxinsdkwx.utils.CallbackUtil;

import java.util.List;

public class YunXinIMSdkWXModule extends WXSDKEngine.DestroyableModule {

    private JSCallback mEventCallback = null;

    /**
     * The latest list of other logged-in clients, filled only by clientsObserver. It stays null
     * until the first multi-login event after addEventCallback.
     */
    private List<OnlineClient> mClients;

    private Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            mClients = onlineClients;
            CallbackUtil.onKeepAliveCallback("onMultiLoginClientsChanged", YunXinIMConverter.convertOnlineClients(onlineClients), mEventCallback);
        }
    };

    private Observer<StatusCode> mKickedObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            // Only statuses after which the SDK will not log in again on its own are reported as
            // onKick, with the kicking client's type read from AuthService. Other status changes
            // are ignored.
            if (statusCode.wontAutoLogin()) {
                JSONObject callbackObject = new JSONObject();
                callbackObject.put("code", statusCode);
                callbackObject.put("clientType", NIMClient.getService(AuthService.class).getKickedClientType());
                CallbackUtil.onKeepAliveCallback("onKick", callbackObject, mEventCallback);
            }
        }
    };

    private Observer<LoginSyncStatus> mSyncStatusObserver = new Observer<LoginSyncStatus>() {
        @Override
        public void onEvent(LoginSyncStatus loginSyncStatus) {
            // Only the completed state sets the flag, other sync states leave it unchanged, and
            // logout resets it to false.
            if (loginSyncStatus == LoginSyncStatus.SYNC_COMPLETED) {
                YunXinIMManager.getInstance().setSyncFinished(true);
            }
        }
    };

    @JSMethod
    public void init(JSONObject jsonObject) {
        YunXinIMManager.getInstance().init(mWXSDKInstance.getContext(), jsonObject);
    }

    @JSMethod
    public void login(JSONObject jsonObject, final JSCallback jsCallback) {
        LoginInfo loginInfo = YunXinIMConverter.convertToLoginInfo(jsonObject);
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // RTC is enabled only after a successful login, before the page is told of the
                // success.
                AVChatManager.getInstance().enableRtc();
                CallbackUtil.onCallback(true, JSON.toJSON(loginInfo), jsCallback);
            }

            @Override
            public void onFailed(int code) {
                // Failures pass the numeric SDK code and exceptions pass the throwable's message,
                // both with a false flag.
                CallbackUtil.onCallback(false, code, jsCallback);
            }

            @Override
            public void onException(Throwable throwable) {
                CallbackUtil.onCallback(false, throwable.getMessage(), jsCallback);
            }
        });
    }

    @JSMethod
    public void logout(JSCallback jsCallback) {
        // The flag is cleared before the SDK logout, so the message module stops forwarding
        // received messages. Success is reported at once, without waiting on any SDK result.
        YunXinIMManager.getInstance().setSyncFinished(false);
        NIMClient.getService(AuthService.class).logout();
        CallbackUtil.onCallback(true, "logout success", jsCallback);
    }


    @JSMethod
    public void addEventCallback(JSCallback callback) {
        mEventCallback = callback;
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, true);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mKickedObserver, true);
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(mSyncStatusObserver, true);
    }


    @JSMethod
    public void removeEventCallback() {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, false);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mKickedObserver, false);
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(mSyncStatusObserver, false);
        mEventCallback = null;
    }

    @JSMethod
    public void kickOtherClient(int clientTypeInt, JSCallback callback) {
        // Picks the first cached client whose type equals clientTypeInt. With no cache or no
        // match, nothing is sent and callback is never invoked.
        OnlineClient client = null;
        if (mClients != null && mClients.size() > 0) {
            for (OnlineClient onlineClient : mClients) {
                if (onlineClient.getClientType() == clientTypeInt) {
                    client = onlineClient;
                    break;
                }
            }
        }

        if (client != null) {
            NIMClient.getService(AuthService.class).kickOtherClient(client).setCallback(CallbackManager.voidRequestCallback(callback));
        }
    }

    @Override
    public void destroy() {
        removeEventCallback();
    }

}
