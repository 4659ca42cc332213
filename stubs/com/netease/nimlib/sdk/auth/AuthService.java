// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.ArrayList;
import java.util.List;

public class AuthService {
    private String account;
    private int kickedClientType;
    private final List<OnlineClient> onlineClients = new ArrayList<>();

    /** Any account and token log in once the options given to NIMClient.init hold an appKey. */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        SDKOptions options = NIMClient.getOptions();
        if (info == null || options == null || TextUtils.isEmpty(options.appKey)) {
            return InvocationFuture.failed(414);
        }
        account = info.getAccount();
        observer().onlineStatus.tell(StatusCode.LOGINED);
        observer().syncStatus.tell(LoginSyncStatus.BEGIN_SYNC);
        observer().syncStatus.tell(LoginSyncStatus.SYNC_COMPLETED);
        return InvocationFuture.success(info);
    }

    public void logout() {
        account = null;
        observer().onlineStatus.tell(StatusCode.UNLOGIN);
    }

    /** Takes the client off the account's online clients and reports those left. */
    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        if (!onlineClients.remove(client)) {
            return InvocationFuture.failed(404);
        }
        observer().otherClients.tell(new ArrayList<>(onlineClients));
        return InvocationFuture.success(null);
    }

    /** The logged-in account, or null. */
    public String getAccount() {
        return account;
    }

    /** The type of the client that kicked this one. */
    public int getKickedClientType() {
        return kickedClientType;
    }

    /** Server side: another client of the account came online (true) or went (false). */
    public void otherClient(OnlineClient client, boolean online) {
        onlineClients.removeIf(c -> c.getClientType() == client.getClientType());
        if (online) {
            onlineClients.add(client);
        }
        observer().otherClients.tell(new ArrayList<>(onlineClients));
    }

    /** Server side: a client of the given type logged in and put this one out. */
    public void kicked(int clientType) {
        kickedClientType = clientType;
        account = null;
        observer().onlineStatus.tell(StatusCode.KICK_BY_OTHER_CLIENT);
    }

    private static AuthServiceObserver observer() {
        return NIMClient.getService(AuthServiceObserver.class);
    }
}
