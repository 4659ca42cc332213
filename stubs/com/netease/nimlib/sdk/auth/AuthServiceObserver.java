// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.Observers;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.List;

public class AuthServiceObserver {
    /**
     * AuthService fires these package-visible lists directly; in the SDK this type is an
     * interface.
     */
    final Observers<List<OnlineClient>> otherClients = new Observers<>();
    final Observers<StatusCode> onlineStatus = new Observers<>();
    final Observers<LoginSyncStatus> syncStatus = new Observers<>();

    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        otherClients.observe(observer, register);
    }

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        onlineStatus.observe(observer, register);
    }

    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        syncStatus.observe(observer, register);
    }
}
