// Replacement for the NetEase IM SDK and its server, which no registry serves: a small in-memory one.
package com.netease.nimlib.sdk.msg;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/** Builds outgoing messages from the logged-in account; attachments hold what they were given. */
public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        return create(sessionId, type, MsgTypeEnum.text, text, null);
    }

    /**
     * The attachment here is plain JSON holding only the path, name, size and scene key, whereas
     * the real builder gives an image attachment that also carries the picture's width and height.
     */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file,
                                               String displayName, String nosTokenSceneKey) {
        return create(sessionId, type, MsgTypeEnum.image, null, fileFields(file, displayName, nosTokenSceneKey));
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum type, File file,
                                               long duration, String nosTokenSceneKey) {
        JSONObject fields = fileFields(file, null, nosTokenSceneKey);
        fields.put("duration", duration);
        return create(sessionId, type, MsgTypeEnum.audio, null, fields);
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum type, File file, long duration,
                                               int width, int height, String displayName, String nosTokenSceneKey) {
        JSONObject fields = fileFields(file, displayName, nosTokenSceneKey);
        fields.put("duration", duration);
        fields.put("width", width);
        fields.put("height", height);
        return create(sessionId, type, MsgTypeEnum.video, null, fields);
    }

    public static IMMessage createFileMessage(String sessionId, SessionTypeEnum type, File file,
                                              String displayName, String nosTokenSceneKey) {
        return create(sessionId, type, MsgTypeEnum.file, null, fileFields(file, displayName, nosTokenSceneKey));
    }

    public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum type, double latitude,
                                                  double longitude, String address) {
        JSONObject fields = new JSONObject();
        fields.put("latitude", latitude);
        fields.put("longitude", longitude);
        fields.put("address", address);
        return create(sessionId, type, MsgTypeEnum.location, null, fields);
    }

    public static IMMessage createRobotMessage(String sessionId, SessionTypeEnum type, String robotAccount,
                                               String text, String robotType, String content, String target,
                                               String params) {
        JSONObject fields = new JSONObject();
        fields.put("robotAccount", robotAccount);
        fields.put("type", robotType);
        fields.put("content", content);
        fields.put("target", target);
        fields.put("params", params);
        return create(sessionId, type, MsgTypeEnum.robot, text, fields);
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum type) {
        return create(sessionId, type, MsgTypeEnum.tip, null, null);
    }

    /** A message that is never sent: an anchor for queries at the given time. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum type, long time) {
        return new IMMessage(sessionId, type, MsgTypeEnum.text, null, null, time);
    }

    private static IMMessage create(String sessionId, SessionTypeEnum type, MsgTypeEnum msgType, String content,
                                    JSONObject fields) {
        IMMessage message = new IMMessage(sessionId, type, msgType, content,
                fields == null ? null : new MsgAttachment(fields), System.currentTimeMillis());
        message.setFromAccount(NIMClient.getCurrentAccount());
        return message;
    }

    private static JSONObject fileFields(File file, String displayName, String nosTokenSceneKey) {
        JSONObject fields = new JSONObject();
        fields.put("path", file.getPath());
        fields.put("name", displayName);
        fields.put("size", file.length());
        fields.put("nosTokenSceneKey", nosTokenSceneKey);
        return fields;
    }
}
