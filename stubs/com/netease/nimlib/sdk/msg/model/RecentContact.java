// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/** A session's entry in the recent contacts: its latest message and its unread count. */
public class RecentContact {
    private final IMMessage latest;
    private final int unreadCount;

    public RecentContact(IMMessage latest, int unreadCount) {
        this.latest = latest;
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return latest.getSessionId();
    }

    public SessionTypeEnum getSessionType() {
        return latest.getSessionType();
    }

    public String getFromAccount() {
        return latest.getFromAccount();
    }

    public String getFromNick() {
        return latest.getFromNick();
    }

    public String getRecentMessageId() {
        return latest.getUuid();
    }

    public MsgTypeEnum getMsgType() {
        return latest.getMsgType();
    }

    public MsgStatusEnum getMsgStatus() {
        return latest.getStatus();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getContent() {
        return latest.getContent();
    }

    public long getTime() {
        return latest.getTime();
    }

    public MsgAttachment getAttachment() {
        return latest.getAttachment();
    }

    /** No caller tags contacts. */
    public long getTag() {
        return 0;
    }

    /** No caller sets a contact's extension. */
    public Map<String, Object> getExtension() {
        return null;
    }
}
