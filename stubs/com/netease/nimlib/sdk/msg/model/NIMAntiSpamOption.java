// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk.msg.model;

public class NIMAntiSpamOption {
    public boolean enable = true;
    public String content;
    public String antiSpamConfigId;
}
