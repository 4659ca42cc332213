// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One message. Ids are "m1", "m2", ... in the order messages are made. The replacement has no
 * teams, nicknames, push or blacklist, so those fields keep their empty values.
 */
public class IMMessage {
    private static final AtomicLong ids = new AtomicLong();

    /**
     * Ids here count up within the process, whereas the real SDK gives each message a generated
     * UUID string.
     */
    private final String uuid = "m" + ids.incrementAndGet();
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final String content;
    private final MsgAttachment attachment;
    private String fromAccount;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private long time;
    private long serverId;
    private Map<String, Object> remoteExtension;
    private Map<String, Object> localExtension;
    private CustomMessageConfig config;
    private NIMAntiSpamOption antiSpamOption;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
                     MsgAttachment attachment, long time) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.time = time;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public String getAttachStr() {
        return attachment == null ? null : attachment.toJson(false).toJSONString();
    }

    /**
     * This stub always answers def, whereas the real SDK reports the attachment's transfer state
     * as it uploads or downloads.
     */
    public AttachStatusEnum getAttachStatus() {
        return AttachStatusEnum.def;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getFromNick() {
        return null;
    }

    public int getFromClientType() {
        return 0;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    public CustomMessageConfig getConfig() {
        return config;
    }

    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return antiSpamOption;
    }

    public void setNIMAntiSpamOption(NIMAntiSpamOption antiSpamOption) {
        this.antiSpamOption = antiSpamOption;
    }

    public String getPushContent() {
        return null;
    }

    public Map<String, Object> getPushPayload() {
        return null;
    }

    public Object getMemberPushOption() {
        return null;
    }

    /** True once the peer has read it; this replacement's peers send no receipts. */
    public boolean isRemoteRead() {
        return false;
    }

    public boolean needMsgAck() {
        return false;
    }

    public boolean hasSendAck() {
        return false;
    }

    public int getTeamMsgAckCount() {
        return 0;
    }

    public int getTeamMsgUnAckCount() {
        return 0;
    }

    public boolean isInBlackList() {
        return false;
    }

    public boolean isChecked() {
        return false;
    }
}
