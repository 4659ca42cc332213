// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk.msg.model;

import android.util.Pair;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Locale;

/** A session as the server keeps it, under an id such as "p2p|account". */
public class RecentSession {
    private final String sessionId;
    private IMMessage lastMessage;
    private String ext;

    public RecentSession(String sessionId) {
        this.sessionId = sessionId;
    }

    /** The server's id of a session: its type in lower case, a bar, then its own id. */
    public static String idOf(SessionTypeEnum type, String id) {
        return type.name().toLowerCase(Locale.ROOT) + "|" + id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getUpdateTime() {
        return lastMessage == null ? 0 : lastMessage.getTime();
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /** The text of the last message that passed through the server for it. */
    public String getLastMsg() {
        return lastMessage == null ? null : lastMessage.getContent();
    }

    public void setLastMessage(IMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public RecentContact toRecentContact() {
        return lastMessage == null ? null : new RecentContact(lastMessage, 0);
    }

    public Pair<SessionTypeEnum, String> parseSessionId() {
        int bar = sessionId.indexOf('|');
        for (SessionTypeEnum type : SessionTypeEnum.values()) {
            if (sessionId.substring(0, bar + 1).equals(idOf(type, ""))) {
                return new Pair<>(type, sessionId.substring(bar + 1));
            }
        }
        return null;
    }
}
