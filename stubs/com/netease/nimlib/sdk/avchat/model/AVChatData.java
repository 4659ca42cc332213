// Replacement for the NetEase audio/video call SDK: call signalling kept in memory; camera, renderer and audio are plain stand-ins.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

/** One call: its id, the other side's account, its type and what its option carried. */
public class AVChatData {
    private final long chatId;
    private final String account;
    private final AVChatType chatType;
    private final long timeTag;
    private final String extra;
    private final String pushSound;

    public AVChatData(long chatId, String account, AVChatType chatType, AVChatNotifyOption option) {
        this.chatId = chatId;
        this.account = account;
        this.chatType = chatType;
        this.timeTag = System.currentTimeMillis();
        this.extra = option == null ? null : option.extendMessage;
        this.pushSound = option == null ? null : option.pushSound;
    }

    public AVChatData(AVChatData call) {
        this.chatId = call.chatId;
        this.account = call.account;
        this.chatType = call.chatType;
        this.timeTag = System.currentTimeMillis();
        this.extra = call.extra;
        this.pushSound = call.pushSound;
    }

    public long getChatId() {
        return chatId;
    }

    public String getAccount() {
        return account;
    }

    public AVChatType getChatType() {
        return chatType;
    }

    public long getTimeTag() {
        return timeTag;
    }

    public String getExtra() {
        return extra;
    }

    public String getPushSound() {
        return pushSound;
    }
}
