/*
 * Checks, on Robolectric, that YunXinIMConverter builds an IMMessage from a JSON description
 * chosen by its messageType code, and turns it back into JSON whose attachment holds the type's
 * fields. The two helpers chain both directions, so each case is written as one JSON string and
 * read back as the attachment object. The second test pins down that an absent key takes a default
 * while a present key, even null, is kept.
 */
package com.valvotia.yunxinsdkwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YunXinIMConverterTest {

    /**
     * fastjson accepts the unquoted keys and single-quoted strings used throughout; the result is
     * null for an unsupported code.
     */
    private static IMMessage message(String json) {
        return YunXinIMConverter.convertToMessage(JSON.parseObject(json));
    }

    /**
     * Round trip through both conversions; a code that builds no message would fail here on null.
     */
    private static JSONObject attachment(String json) {
        return YunXinIMConverter.convertMessage(message(json)).getJSONObject("attachment");
    }

    @Test
    public void eachTypeCodeBuildsItsMessageAndOthersNone() {
        // Every case carries file and text, so types that need either have it; code 5 is left out
        // and checked below.
        for (int type : new int[]{0, 1, 2, 3, 4, 6, 10, 11}) {
            IMMessage message = message("{messageType:" + type + ",sessionId:'bob',file:'/f',text:'t'}");
            // The JSON code equals the SDK type's own value, so no translation table sits between
            // them.
            assertEquals(type, message.getMsgType().getValue());
            assertEquals("bob", message.getSessionId());
        }
        assertNull(message("{messageType:5,sessionId:'bob'}"));

        // Field renames: file becomes path and displayName becomes name.
        JSONObject video = attachment("{messageType:3,sessionId:'bob',file:'/clip.mp4',duration:5,width:640,height:480,displayName:'clip'}");
        assertEquals("/clip.mp4", video.getString("path"));
        assertEquals("clip", video.getString("name"));
        assertEquals(5, video.getLongValue("duration"));
        assertEquals(480, video.getIntValue("height"));
        JSONObject location = attachment("{messageType:4,sessionId:'bob',latitude:30.5,longitude:120.25,address:'Lake'}");
        // A delta of 0 holds because 120.25 is 120 plus a quarter, exact in binary.
        assertEquals(120.25, location.getDoubleValue("longitude"), 0);
        assertEquals("Lake", location.getString("address"));
        JSONObject robot = attachment("{messageType:11,sessionId:'bob',robotAccount:'r1',target:'weather',params:'p',content:'c'}");
        assertEquals("r1", robot.getString("robotAccount"));
        assertEquals("weather", robot.getString("target"));
        assertEquals("c", robot.getString("content"));
    }

    @Test
    public void absentKeysTakeTheirDefaultsWhilePresentOnesAreKeptEvenWhenNull() {
        // Absent scene key falls back to the default.
        assertEquals("nim_default_im", attachment("{messageType:1,sessionId:'bob',file:'/f'}").getString("nosTokenSceneKey"));
        // Present but null stays null, so the converter tests for the key, not its value.
        assertNull(attachment("{messageType:6,sessionId:'bob',file:'/f',nosTokenSceneKey:null}").getString("nosTokenSceneKey"));
        assertEquals("01", attachment("{messageType:11,sessionId:'bob'}").getString("type"));
        assertEquals("02", attachment("{messageType:11,sessionId:'bob',type:'02'}").getString("type"));

        // With the keys absent, extension and config are null, not empty.
        IMMessage plain = message("{messageType:0,sessionId:'bob'}");
        assertNull(plain.getRemoteExtension());
        assertNull(plain.getConfig());
        IMMessage full = message("{messageType:0,sessionId:'bob',remoteExtension:{a:1},config:{enablePush:false},antiSpamOption:{content:'x'}}");
        assertEquals(1, full.getRemoteExtension().get("a"));
        CustomMessageConfig config = full.getConfig();
        // Only enablePush was given; the other flags below default to true.
        assertFalse(config.enablePush);
        assertTrue(config.enableHistory && config.enableRoaming && config.enableUnreadCount && config.enablePersist);
        // An anti-spam option without enable is switched on; an explicit false is kept.
        assertTrue(full.getNIMAntiSpamOption().enable);
        assertFalse(message("{messageType:0,sessionId:'bob',antiSpamOption:{enable:false}}").getNIMAntiSpamOption().enable);
    }
}
