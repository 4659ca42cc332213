// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.Observers;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * A concrete class whose package-visible observer lists let same-package code fire events, unlike
 * the NIM SDK, where this is an interface.
 */
public class MsgServiceObserve {
    final Observers<List<IMMessage>> receiveMessage = new Observers<>();
    final Observers<IMMessage> msgStatus = new Observers<>();
    final Observers<List<RecentContact>> recentContact = new Observers<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveMessage.observe(observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        msgStatus.observe(observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentContact.observe(observer, register);
    }
}
