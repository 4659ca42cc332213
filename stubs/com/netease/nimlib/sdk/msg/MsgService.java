// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RecentSession;
import com.netease.nimlib.sdk.msg.model.RecentSessionList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The local message store, the recent contacts made from it, and the sessions the server keeps.
 * Sessions are keyed by their server id, such as "p2p|account".
 */
public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "none";

    private final List<IMMessage> messages = new ArrayList<>();
    private final Map<String, IMMessage> latest = new HashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private final Map<String, RecentSession> serverSessions = new LinkedHashMap<>();
    private String chatting;
    private long serverIds;

    /** Only while logged in; a message already stored (a resend) replaces its copy. */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String account = NIMClient.getCurrentAccount();
        message.setDirect(MsgDirectionEnum.Out);
        message.setFromAccount(account);
        message.setStatus(account == null ? MsgStatusEnum.fail : MsgStatusEnum.success);
        if (account != null) {
            message.setServerId(++serverIds);
            message.setTime(System.currentTimeMillis());
            throughServer(message);
        }
        store(message);
        observe().msgStatus.tell(message);
        return account == null ? InvocationFuture.failed(1000) : InvocationFuture.success(null);
    }

    public InvocationFuture<Void> insertLocalMessage(IMMessage message, String fromAccount) {
        message.setFromAccount(fromAccount);
        boolean own = fromAccount != null && fromAccount.equals(NIMClient.getCurrentAccount());
        message.setDirect(own ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        store(message);
        return InvocationFuture.success(null);
    }

    /** Stores without sending; with notify the receive observers hear of it too. */
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        store(message);
        if (notify) {
            observe().receiveMessage.tell(Collections.singletonList(message));
        }
        return InvocationFuture.success(null);
    }

    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        message.setTime(time);
        return saveMessageToLocal(message, notify);
    }

    /** Tells the peer that its message, received in that session, has been read. */
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        if (message.getDirect() != MsgDirectionEnum.In || !message.getSessionId().equals(sessionId)) {
            return InvocationFuture.failed(414);
        }
        message.setStatus(MsgStatusEnum.read);
        return InvocationFuture.success(null);
    }

    public void clearChattingHistory(String sessionId, SessionTypeEnum type, boolean sync) {
        messages.removeIf(m -> key(m).equals(RecentSession.idOf(type, sessionId)));
    }

    /** Deletes the message for this account only; answers the time of the deletion. */
    public InvocationFuture<Long> deleteMsgSelf(IMMessage message, String ext) {
        return remove(message) ? InvocationFuture.success(System.currentTimeMillis()) : InvocationFuture.failed(404);
    }

    /** Only a message that this account sent through the server can be revoked. */
    public InvocationFuture<Void> revokeMessage(IMMessage message) {
        String account = NIMClient.getCurrentAccount();
        if (account == null || !account.equals(message.getFromAccount())
                || message.getDirect() != MsgDirectionEnum.Out || message.getStatus() != MsgStatusEnum.success) {
            return InvocationFuture.failed(403);
        }
        return remove(message) ? InvocationFuture.success(null) : InvocationFuture.failed(404);
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        for (String uuid : uuids) {
            for (IMMessage message : messages) {
                if (message.getUuid().equals(uuid)) {
                    found.add(message);
                }
            }
        }
        return found;
    }

    /** The limit messages of the anchor's session nearest to it on the side asked for. */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        List<IMMessage> found = new ArrayList<>();
        for (IMMessage message : messages) {
            if (key(message).equals(key(anchor))
                    && (old ? message.getTime() < anchor.getTime() : message.getTime() > anchor.getTime())) {
                found.add(message);
            }
        }
        found.sort(Comparator.comparingLong(IMMessage::getTime));
        if (found.size() > limit) {
            found = new ArrayList<>(old ? found.subList(found.size() - limit, found.size()) : found.subList(0, limit));
        }
        if (!asc) {
            Collections.reverse(found);
        }
        return InvocationFuture.success(found);
    }

    /** Messages received in the session being chatted in count as read. */
    public void setChattingAccount(String sessionId, SessionTypeEnum type) {
        chatting = RecentSession.idOf(type, sessionId);
        unread.remove(chatting);
    }

    public List<RecentContact> queryRecentContactsBlock() {
        return queryRecentContactsBlock(null);
    }

    /** Newest first, leaving out the sessions whose latest message is of the given type. */
    public List<RecentContact> queryRecentContactsBlock(MsgTypeEnum leaveOut) {
        List<RecentContact> contacts = new ArrayList<>();
        for (String key : latest.keySet()) {
            if (latest.get(key).getMsgType() != leaveOut) {
                contacts.add(contact(key));
            }
        }
        contacts.sort(Comparator.comparingLong(RecentContact::getTime).reversed());
        return contacts;
    }

    public void deleteRecentContact2(String sessionId, SessionTypeEnum type) {
        latest.remove(RecentSession.idOf(type, sessionId));
        unread.remove(RecentSession.idOf(type, sessionId));
    }

    /**
     * The server's sessions of the given type, newest first, older than lastTime when one is
     * given, at most limit of them. lastId and endLoadType make no difference here.
     */
    public InvocationFuture<RecentSessionList> queryMySessionList(long lastId, long lastTime, int limit,
                                                                  int sessionType, int endLoadType) {
        List<RecentSession> found = new ArrayList<>();
        for (RecentSession session : serverSessions.values()) {
            if (session.parseSessionId().first.getValue() == sessionType
                    && (lastTime <= 0 || session.getUpdateTime() < lastTime)) {
                found.add(session);
            }
        }
        found.sort(Comparator.comparingLong(RecentSession::getUpdateTime).reversed());
        boolean hasMore = found.size() > limit;
        return InvocationFuture.success(new RecentSessionList(hasMore, hasMore ? found.subList(0, limit) : found));
    }

    public InvocationFuture<RecentSession> queryMySession(String sessionId) {
        RecentSession session = serverSessions.get(sessionId);
        return session == null ? InvocationFuture.failed(404) : InvocationFuture.success(session);
    }

    public InvocationFuture<Void> updateMySession(String sessionId, String ext) {
        RecentSession session = serverSessions.get(sessionId);
        if (session == null) {
            return InvocationFuture.failed(404);
        }
        session.setExt(ext);
        return InvocationFuture.success(null);
    }

    public InvocationFuture<Void> deleteMySession(String[] sessionIds) {
        for (String sessionId : sessionIds) {
            serverSessions.remove(sessionId);
        }
        return InvocationFuture.success(null);
    }

    /** Server side: a peer's message arrives; it is unread unless its session is being chatted in. */
    public void receive(IMMessage message) {
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.unread);
        message.setServerId(++serverIds);
        throughServer(message);
        if (!key(message).equals(chatting)) {
            unread.merge(key(message), 1, Integer::sum);
        }
        store(message);
        observe().receiveMessage.tell(Collections.singletonList(message));
    }

    private void store(IMMessage message) {
        messages.remove(message);
        messages.add(message);
        keepIfLatest(message);
        observe().recentContact.tell(Collections.singletonList(contact(key(message))));
    }

    /** Takes the message out of the store, and its session's latest message back to the one before. */
    private boolean remove(IMMessage message) {
        if (!messages.remove(message)) {
            return false;
        }
        String key = key(message);
        if (latest.get(key) == message) {
            latest.remove(key);
            for (IMMessage other : messages) {
                if (key(other).equals(key)) {
                    keepIfLatest(other);
                }
            }
        }
        return true;
    }

    /** Makes the message its session's latest unless that one is newer. */
    private void keepIfLatest(IMMessage message) {
        IMMessage before = latest.get(key(message));
        if (before == null || before.getTime() <= message.getTime()) {
            latest.put(key(message), message);
        }
    }

    private void throughServer(IMMessage message) {
        RecentSession session = serverSessions.get(key(message));
        if (session == null) {
            session = new RecentSession(key(message));
            serverSessions.put(key(message), session);
        }
        session.setLastMessage(message);
    }

    private RecentContact contact(String key) {
        return new RecentContact(latest.get(key), unread.getOrDefault(key, 0));
    }

    private static String key(IMMessage message) {
        return RecentSession.idOf(message.getSessionType(), message.getSessionId());
    }

    private static MsgServiceObserve observe() {
        return NIMClient.getService(MsgServiceObserve.class);
    }
}
