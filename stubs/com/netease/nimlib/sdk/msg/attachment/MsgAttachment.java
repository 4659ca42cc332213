// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

/** What a message carries beside its text: the fields it was built with. */
public class MsgAttachment {
    private final JSONObject fields;

    public MsgAttachment(JSONObject fields) {
        this.fields = fields;
    }

    /** A copy of the fields; the flag (for sending or for storing) makes no difference here. */
    public JSONObject toJson(boolean send) {
        return (JSONObject) fields.clone();
    }
}
