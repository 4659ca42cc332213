/*
 * Converts between fastjson JSONObject/JSONArray payloads and NetEase NIM SDK model objects in
 * both directions. Inbound, convertToMessage reads the integer messageType and dispatches to a
 * per-type builder. Each builder reads sessionId and sessionType and calls a MessageBuilder
 * factory. The dispatcher then layers optional extensions, a CustomMessageConfig and an anti-spam
 * option onto the built message. Outbound, the convert* methods flatten SDK objects into JSON,
 * mostly writing enum fields as their integer getValue(); the list variants map each element
 * through the single-object converter. All methods are static and share no state.
 */
package com.valvotia.yunxinsdkwx;

import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RecentSession;
import com.valvotia.yunxinsdkwx.utils.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YunXinIMConverter {


    /**
     * Copies only the top-level entries: nested JSONObject or JSONArray values go into the map as
     * they are, not converted. A null input gives an empty, mutable HashMap, so the result can be
     * handed straight to the message's extension setters.
     */
    public static Map<String,Object> convertToMap(JSONObject jsonObject){
        Map<String,Object> options = new HashMap<>();
        if(jsonObject != null){
            for(String key:jsonObject.keySet()){
                options.put(key,jsonObject.get(key));
            }
        }
        return options;
    }

    /**
     * Inverse of convertToMap with the same shallow copy. A null map yields an empty JSONObject,
     * so serialized messages carry an object, never null, under remoteExtension, localExtension,
     * pushPayload and extension.
     */
    public static JSONObject convertMap(Map<String,Object> map){
        JSONObject jsonObject = new JSONObject();
        if(map != null){
            for(String key:map.keySet()){
                jsonObject.put(key,map.get(key));
            }
        }
        return jsonObject;
    }


    /**
     * Both keys must be present, otherwise null is returned instead of a half-filled LoginInfo. A
     * key present with a JSON null value still passes containsKey, giving a LoginInfo with a null
     * field.
     */
    public static LoginInfo convertToLoginInfo(JSONObject loginInfo){
        if(loginInfo != null && loginInfo.containsKey("account") && loginInfo.containsKey("token")){
            String account = loginInfo.getString("account");
            String token = loginInfo.getString("token");
            return new LoginInfo(account,token);
        }
        return null;
    }

    /**
     * Each of the eight flags is read through JsonUtil.getBooleanValue with true as its fallback
     * argument, and the key names match those written by convertCustomMessageConfig.
     */
    public static CustomMessageConfig convertToCustomMessageConfig(JSONObject config){
        CustomMessageConfig customMessageConfig = new CustomMessageConfig();
        customMessageConfig.enableHistory = JsonUtil.getBooleanValue(config,"enableHistory",true);
        customMessageConfig.enableRoaming = JsonUtil.getBooleanValue(config,"enableRoaming",true);
        customMessageConfig.enableSelfSync = JsonUtil.getBooleanValue(config,"enableSelfSync",true);
        customMessageConfig.enablePush = JsonUtil.getBooleanValue(config,"enablePush",true);
        customMessageConfig.enablePushNick = JsonUtil.getBooleanValue(config,"enablePushNick",true);
        customMessageConfig.enableUnreadCount = JsonUtil.getBooleanValue(config,"enableUnreadCount",true);
        customMessageConfig.enableRoute = JsonUtil.getBooleanValue(config,"enableRoute",true);
        customMessageConfig.enablePersist = JsonUtil.getBooleanValue(config,"enablePersist",true);
        return customMessageConfig;
    }

    /**
     * enable is overwritten only when the key exists, so an absent key keeps whatever the
     * NIMAntiSpamOption constructor set. content and antiSpamConfigId are copied without a check
     * and become null when missing.
     */
    public static NIMAntiSpamOption convertToNIMAntiSpamOption(JSONObject option){
        NIMAntiSpamOption nimAntiSpamOption = new NIMAntiSpamOption();
        if(option != null){
            if(option.containsKey("enable")){
                nimAntiSpamOption.enable = option.getBooleanValue("enable");
            }
            nimAntiSpamOption.content = option.getString("content");
            nimAntiSpamOption.antiSpamConfigId = option.getString("antiSpamConfigId");
        }
        return nimAntiSpamOption;
    }

    public static IMMessage convertToMessage(JSONObject messageOptions){
        IMMessage message = null;
        if(messageOptions != null){
            // Codes handled: 0 text, 1 image, 2 audio, 3 video, 4 location, 6 file, 10 tip, 11
            // robot. Any other code, for example 5, matches no branch, leaves message null and
            // skips every extra below.
            int messageType = messageOptions.getInteger("messageType");
            if(messageType == 0){
                message = convertToTextMessage(messageOptions);
            }else if (messageType == 1){
                message = convertToImageMessage(messageOptions);
            }else if (messageType == 2){
                message = convertToAudioMessage(messageOptions);
            }else if (messageType == 3){
                message = convertToVideoMessage(messageOptions);
            }else if (messageType == 4){
                message = convertToLocationMessage(messageOptions);
            }else if (messageType == 6){
                message = convertToFileMessage(messageOptions);
            }else if (messageType == 11){
                message = convertToRobotMessage(messageOptions);
            }else if (messageType == 10){
                message = convertToTipMessage(messageOptions);
            }

            // Extras need a base message to attach to. Each is applied only when its key is
            // present, so an absent key leaves the MessageBuilder defaults untouched.
            if(message != null){
                if(messageOptions.containsKey("remoteExtension")){
                    message.setRemoteExtension(convertToMap(messageOptions.getJSONObject("remoteExtension")));
                }
                if(messageOptions.containsKey("localExtension")){
                    message.setLocalExtension(convertToMap(messageOptions.getJSONObject("localExtension")));
                }
                if(messageOptions.containsKey("config")){
                    message.setConfig(convertToCustomMessageConfig(messageOptions.getJSONObject("config")));
                }
                if(messageOptions.containsKey("antiSpamOption")){
                    message.setNIMAntiSpamOption(convertToNIMAntiSpamOption(messageOptions.getJSONObject("antiSpamOption")));
                }
            }
        }
        return message;
    }



    /**
     * sessionType is read with getIntValue, which gives 0 when the key is absent, and then mapped
     * through SessionTypeEnum.typeOfValue. Every builder below reads the session the same way.
     */
    public static IMMessage convertToTextMessage(JSONObject options){
        IMMessage message = null;
        if(options != null){
            String sessionId = options.getString("sessionId");
            int sessionType = options.getIntValue("sessionType");
            String text = options.getString("text");
            message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.typeOfValue(sessionType), text);
        }
        return message;
    }

    public static IMMessage convertToImageMessage(JSONObject options){
        IMMessage message = null;
        if(options != null){
            String sessionId = options.getString("sessionId");
            int sessionType = options.getIntValue("sessionType");
            String file = options.getString("file");
            String displayName = options.getString("displayName");
            // The scene key starts as nim_default_im and is replaced only when the options carry
            // nosTokenSceneKey. An explicit JSON null under that key replaces it with null.
            String nosTokenSceneKey = "nim_default_im";
            if(options.containsKey("nosTokenSceneKey")){
                nosTokenSceneKey = options.getString("nosTokenSceneKey");
            }
            // file is a local path wrapped in java.io.File. It must be present, because new
            // File(null) throws NullPointerException.
            message = MessageBuilder.createImageMessage(sessionId,SessionTypeEnum.typeOfValue(sessionType),new File(file),displayName,nosTokenSceneKey);
        }
        return message;
    }

    /**
     * duration falls back to 0 through getLongValue when absent. The file path has the same
     * must-be-present rule as the image builder.
     */
    public static IMMessage convertToAudioMessage(JSONObject options){
        IMMessage message = null;
        if(options != null){
            String sessionId = options.getString("sessionId");
            int sessionType = options.getIntValue("sessionType");
            String file = options.getString("file");
            long duration = options.getLongValue("duration");
            String nosTokenSceneKey = "nim_default_im";
            if(options.containsKey("nosTokenSceneKey")){
                nosTokenSceneKey = options.getString("nosTokenSceneKey");
            }
            message = MessageBuilder.createAudioMessage(sessionId,SessionTypeEnum.typeOfValue(sessionType),new File(file),duration,nosTokenSceneKey);
        }
        return message;
    }

    /**
     * duration, width and height all fall back to 0 when missing. displayName may be null.
     */
    public static IMMessage convertToVideoMessage(JSONObject options){
        IMMessage message = null;
        if(options != null){
            String sessionId = options.getString("sessionId");
            int sessionType = options.getIntValue("sessionType");
            String file = options.getString("file");
            long duration = options.getLongValue("duration");
            int width = options.getIntValue("width");
            int height = options.getIntValue("height");
            String displayName = options.getString("displayName");
            String nosTokenSceneKey = "nim_default_im";
            if(options.containsKey("nosTokenSceneKey")){
                nosTokenSceneKey = options.getString("nosTokenSceneKey");
            }
            message = MessageBuilder.createVideoMessage(sessionId,SessionTypeEnum.typeOfValue(sessionType),new File(file),duration,width,height,displayName,nosTokenSceneKey);
        }
        return message;
    }

    /**
     * Same reading pattern as the image builder: the path must be present, and displayName and the
     * scene key are optional.
     */
    public static IMMessage convertToFileMessage(JSONObject options){
        IMMessage message = null;
        if(options != null){
            String sessionId = options.getString("sessionId");
            int sessionType = options.getIntValue("sessionType");
            String file = options.getString("file");
            String displayName = options.getString("displayName");
            String nosTokenSceneKey = "nim_default_im";
            if(options.containsKey("nosTokenSceneKey")){
                nosTokenSceneKey = options.getString("nosTokenSceneKey");
            }
            message = MessageBuilder.createFileMessage(sessionId,SessionTypeEnum.typeOfValue(sessionType),new File(file),displayName,nosTokenSceneKey);
        }
        return message;
    }

    /**
     * latitude and longitude fall back to 0.0 through getDoubleValue, so options without
     * coordinates still build a message at 0,0. address may be null.
     */
    public static IMMessage convertToLocationMessage(JSONObject options){
        IMMessage message = null;
        if(options != null){
            String sessionId = options.getString("sessionId");
            int sessionType = options.getIntValue("sessionType");
            double latitude = options.getDoubleValue("latitude");
            double longitude = options.getDoubleValue("longitude");
            String address = options.getString("address");
            message = MessageBuilder.createLocationMessage(sessionId,SessionTypeEnum.typeOfValue(sessionType),latitude,longitude,address);
        }
        return message;
    }

    /**
     * type becomes the string 01 unless the options supply one. Note the factory's argument order,
     * which differs from the reading order: robotAccount before text, then type, content, target,
     * params.
     */
    public static IMMessage convertToRobotMessage(JSONObject options){
        IMMessage message = null;
        if(options != null){
            String sessionId = options.getString("sessionId");
            int sessionType = options.getIntValue("sessionType");
            String text = options.getString("text");
            String robotAccount = options.getString("robotAccount");
            String type = "01";
            if(options.containsKey("type")){
                type = options.getString("type");
            }
            String target = options.getString("target");
            String params = options.getString("params");
            String content = options.getString("content");
            message = MessageBuilder.createRobotMessage(sessionId,SessionTypeEnum.typeOfValue(sessionType),robotAccount,text,type,content,target,params);
        }
        return message;
    }

    /**
     * Only sessionId and sessionType are read; this builder ignores other keys. convertToMessage
     * may still add extensions and config afterwards.
     */
    public static IMMessage convertToTipMessage(JSONObject options){
        IMMessage message = null;
        if(options != null){
            String sessionId = options.getString("sessionId");
            int sessionType = options.getIntValue("sessionType");
            message = MessageBuilder.createTipMessage(sessionId,SessionTypeEnum.typeOfValue(sessionType));
        }
        return message;
    }

    /**
     * convertToMessage has no branch for this, so callers invoke it directly. time falls back to 0
     * when absent.
     */
    public static IMMessage createEmptyMessage(JSONObject options){
        IMMessage message = null;
        if(options != null){
            String sessionId = options.getString("sessionId");
            int sessionType = options.getIntValue("sessionType");
            long time = options.getLongValue("time");
            message = MessageBuilder.createEmptyMessage(sessionId,SessionTypeEnum.typeOfValue(sessionType),time);
        }
        return message;
    }



    /**
     * Writes the same eight keys that convertToCustomMessageConfig reads, so its output can be fed
     * back in. A null config gives an empty object.
     */
    public static JSONObject convertCustomMessageConfig(CustomMessageConfig config){
        JSONObject jsonObject = new JSONObject();
        if(config != null){
            jsonObject.put("enableHistory",config.enableHistory);
            jsonObject.put("enableRoaming",config.enableRoaming);
            jsonObject.put("enableSelfSync",config.enableSelfSync);
            jsonObject.put("enablePush",config.enablePush);
            jsonObject.put("enablePushNick",config.enablePushNick);
            jsonObject.put("enableUnreadCount",config.enableUnreadCount);
            jsonObject.put("enableRoute",config.enableRoute);
            jsonObject.put("enablePersist",config.enablePersist);
        }
        return jsonObject;
    }

    /**
     * Writes the three keys convertToNIMAntiSpamOption reads. A null option gives an empty object
     * rather than one with enable set to false.
     */
    public static JSONObject convertNIMAntiSpamOption(NIMAntiSpamOption option){
        JSONObject jsonObject = new JSONObject();
        if(option != null){
            jsonObject.put("enable",option.enable);
            jsonObject.put("content",option.content);
            jsonObject.put("antiSpamConfigId",option.antiSpamConfigId);
        }
        return jsonObject;
    }

    /**
     * Keeps list order with one entry per element; a null element becomes an empty object through
     * convertMessage. A null or empty list gives an empty array.
     */
    public static JSONArray convertMessages(List<IMMessage> messages){
        JSONArray jsonArray = new JSONArray();
        if(messages != null && messages.size() > 0){
            for(IMMessage message : messages){
                jsonArray.add(convertMessage(message));
            }
        }
        return jsonArray;
    }

    /**
     * Here from holds the sender's nickname (getFromNick), while fromAccount holds the account;
     * the two differ. messageType, sessionType, status, direct and attachStatus are written as
     * integer codes.
     */
    public static JSONObject convertMessage(IMMessage message){
        JSONObject jsonObject = new JSONObject();
        if(message != null){
            jsonObject.put("messageId",message.getUuid());
            jsonObject.put("messageType",message.getMsgType().getValue());
            jsonObject.put("sessionId",message.getSessionId());
            jsonObject.put("sessionType",message.getSessionType().getValue());
            jsonObject.put("from",message.getFromNick());
            jsonObject.put("status",message.getStatus().getValue());
            jsonObject.put("direct",message.getDirect().getValue());
            jsonObject.put("content",message.getContent());
            jsonObject.put("time",message.getTime());
            jsonObject.put("fromAccount",message.getFromAccount());
            // The attachment is serialized only when present. attachStr is always written and may
            // be null.
            if(message.getAttachment() != null){
                jsonObject.put("attachment",message.getAttachment().toJson(false));
            }
            jsonObject.put("attachStr",message.getAttachStr());
            jsonObject.put("attachStatus",message.getAttachStatus().getValue());
            // config, remoteExtension, localExtension, pushPayload and antiSpamOption always come
            // out as objects, empty when the SDK value is null, because their helpers never return
            // null.
            jsonObject.put("config",convertCustomMessageConfig(message.getConfig()));
            jsonObject.put("remoteExtension",convertMap(message.getRemoteExtension()));
            jsonObject.put("localExtension",convertMap(message.getLocalExtension()));
            jsonObject.put("pushContent",message.getPushContent());
            jsonObject.put("pushPayload",convertMap(message.getPushPayload()));
            // memberPushOption has no hand-written mapping; fastjson's JSON.toJSON converts it
            // generically from its bean properties.
            jsonObject.put("memberPushOption",JSON.toJSON(message.getMemberPushOption()));
            jsonObject.put("remoteRead",message.isRemoteRead());
            jsonObject.put("needMsgAck",message.needMsgAck());
            jsonObject.put("hasSendAck",message.hasSendAck());
            jsonObject.put("teamMsgAckCount",message.getTeamMsgAckCount());
            jsonObject.put("teamMsgUnAckCount",message.getTeamMsgUnAckCount());
            jsonObject.put("fromClientType",message.getFromClientType());
            jsonObject.put("antiSpamOption",convertNIMAntiSpamOption(message.getNIMAntiSpamOption()));
            jsonObject.put("inBlackList",message.isInBlackList());
            jsonObject.put("serverId",message.getServerId());
            jsonObject.put("checked",message.isChecked());
        }
        return jsonObject;
    }



    /**
     * Same shape as convertMessages: order kept, one entry per client, and an empty array for null
     * or empty input.
     */
    public static JSONArray convertOnlineClients(List<OnlineClient> onlineClients){
        JSONArray jsonArray = new JSONArray();
        if(onlineClients != null && onlineClients.size() > 0){
            for(OnlineClient client:onlineClients){
                jsonArray.add(convertOnlineClient(client));
            }
        }
        return jsonArray;
    }

    /**
     * Copies the five client fields as they are. A null client yields an empty object.
     */
    public static JSONObject convertOnlineClient(OnlineClient onlineClient){
        JSONObject jsonObject = new JSONObject();
        if(onlineClient != null){
            jsonObject.put("os",onlineClient.getOs());
            jsonObject.put("clientType",onlineClient.getClientType());
            jsonObject.put("loginTime",onlineClient.getLoginTime());
            jsonObject.put("clientIp",onlineClient.getClientIp());
            jsonObject.put("customTag",onlineClient.getCustomTag());
        }
        return jsonObject;
    }

    /**
     * The session type goes under first as its integer code and the id under second. pair.first
     * must be non-null when pair is non-null, because getValue() is called on it.
     */
    public static JSONObject convertPair(Pair<SessionTypeEnum,String> pair){
        JSONObject jsonObject = new JSONObject();
        if(pair != null){
            jsonObject.put("first",pair.first.getValue());
            jsonObject.put("second",pair.second);
        }
        return jsonObject;
    }

    public static JSONArray convertRecentSessions(List<RecentSession> sessions){
        JSONArray jsonArray = new JSONArray();
        if(sessions != null && sessions.size() > 0){
            for(RecentSession session:sessions){
                jsonArray.add(convertRecentSession(session));
            }
        }
        return jsonArray;
    }

    /**
     * The four fields taken from the derived RecentContact are written only when toRecentContact()
     * returns non-null. messageType is put as the MsgType object itself, not its integer code,
     * leaving it to fastjson's own serialization.
     */
    public static JSONObject convertRecentSession(RecentSession session){
        JSONObject jsonObject = new JSONObject();
        if(session != null){
            jsonObject.put("sessionId",session.getSessionId());
            jsonObject.put("updateTime",session.getUpdateTime());
            jsonObject.put("ext",session.getExt());
            RecentContact recentContact = session.toRecentContact();
            if(recentContact != null){
                jsonObject.put("sessionType",recentContact.getSessionType().getValue());
                jsonObject.put("unreadCount",recentContact.getUnreadCount());
                jsonObject.put("messageId", recentContact.getRecentMessageId());
                jsonObject.put("messageType", recentContact.getMsgType());
            }
            jsonObject.put("lastMsg",session.getLastMsg());
            // The derived contact is also nested in full under toRecentContact.
            // convertRecentContact turns a null contact into an empty object.
            jsonObject.put("toRecentContact",convertRecentContact(session.toRecentContact()));
            jsonObject.put("parseSessionId",convertPair(session.parseSessionId()));
        }
        return jsonObject;
    }

    /**
     * sessionId comes from getContactId(). sessionType, msgType and msgStatus are integer codes,
     * so all three enums must be non-null.
     */
    public static JSONObject convertRecentContact(RecentContact contact){
        JSONObject jsonObject = new JSONObject();
        if(contact != null){
            jsonObject.put("sessionId",contact.getContactId());
            jsonObject.put("sessionType",contact.getSessionType().getValue());
            jsonObject.put("fromAccount",contact.getFromAccount());
            jsonObject.put("fromNick",contact.getFromNick());
            jsonObject.put("recentMessageId",contact.getRecentMessageId());
            jsonObject.put("msgType",contact.getMsgType().getValue());
            jsonObject.put("msgStatus",contact.getMsgStatus().getValue());
            jsonObject.put("unreadCount",contact.getUnreadCount());
            jsonObject.put("content",contact.getContent());
            jsonObject.put("time",contact.getTime());
            // The attachment is written only when present. extension is always an object, empty
            // when the contact has none.
            if(contact.getAttachment() != null){
                jsonObject.put("attachment",contact.getAttachment().toJson(false));
            }
            jsonObject.put("tag",contact.getTag());
            jsonObject.put("extension",convertMap(contact.getExtension()));
        }
        return jsonObject;
    }

    /**
     * Same list pattern: order kept, and an empty array for null or empty input.
     */
    public static JSONArray convertRecentContacts(List<RecentContact> contacts){
        JSONArray jsonArray = new JSONArray();
        if(contacts != null && contacts.size() > 0){
            for(RecentContact contact : contacts){
                jsonArray.add(convertRecentContact(contact));
            }
        }
        return jsonArray;
    }

    /**
     * Each message is paired with the contact whose latest message it is. recentContactMap must be
     * non-null and hold an entry for every message's uuid.
     */
    public static JSONArray convertRecentSession(List<IMMessage> messages, Map<String, RecentContact> recentContactMap){
        // The result follows the order of messages, one summary object per message, each built by
        // convertIMMessage.
        JSONArray jsonArray = new JSONArray();
        if(messages != null && messages.size() > 0){
            for(IMMessage message:messages){
                jsonArray.add(convertIMMessage(message,recentContactMap.get(message.getUuid())));
            }
        }
        return jsonArray;
    }

    /**
     * callId comes from getChatId(), and type is the chat type's integer code, so getChatType()
     * must be non-null.
     */
    public static JSONObject convertAVChatData(AVChatData data){
        JSONObject jsonObject = new JSONObject();
        if(data != null){
            jsonObject.put("callId",data.getChatId());
            jsonObject.put("account",data.getAccount());
            jsonObject.put("type",data.getChatType().getValue());
            jsonObject.put("timeTag",data.getTimeTag());
            jsonObject.put("extra",data.getExtra());
            jsonObject.put("pushSound",data.getPushSound());
        }
        return jsonObject;
    }

    /**
     * Builds a session summary. lastMessage nests selected message fields, and the outer object
     * repeats sessionId and sessionType and takes unreadCount from contact, so contact must be
     * non-null whenever message is.
     */
    public static JSONObject convertIMMessage(IMMessage message,RecentContact contact){
        JSONObject messageObject = new JSONObject();
        if(message != null){
            JSONObject lastMessage = new JSONObject();
            lastMessage.put("status",message.getStatus().getValue());
            lastMessage.put("remoteRead",message.isRemoteRead());
            // messageId here, and updateTime on the outer object, are put as explicit nulls, so
            // both keys exist in the map with null values.
            lastMessage.put("messageId",null);
            // Unlike the other converters, sessionType is the SessionTypeEnum object rather than
            // its integer code. remoteExtension is the raw map, not a convertMap copy.
            lastMessage.put("sessionType",message.getSessionType());
            lastMessage.put("fromClientType",message.getFromClientType());
            // time is divided by 1000.0 into a fractional number, so 1500 becomes 1.5.
            // convertMessage writes the raw value instead.
            lastMessage.put("time",message.getTime()/1000.0);
            lastMessage.put("inBlackList",message.isInBlackList());
            lastMessage.put("remoteExtension",message.getRemoteExtension());
            lastMessage.put("sessionId",message.getSessionId());
            lastMessage.put("fromNick",message.getFromNick());
            lastMessage.put("serverId",message.getServerId());
            lastMessage.put("content",message.getContent());
            messageObject.put("lastMessage",lastMessage);
            messageObject.put("sessionId",message.getSessionId());
            messageObject.put("unreadCount",contact.getUnreadCount());
            messageObject.put("updateTime",null);
            messageObject.put("sessionType",message.getSessionType());
        }
        return messageObject;
    }
}
