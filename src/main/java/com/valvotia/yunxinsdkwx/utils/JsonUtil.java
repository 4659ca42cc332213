package com.valvotia.yunxinsdkwx.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * Reads a value with a fallback for when the object is null or lacks the key.
 */
public class JsonUtil {

    public static int getIntValue(JSONObject object, String key, int fallback) {
        return object == null || !object.containsKey(key) ? fallback : object.getIntValue(key);
    }

    public static long getLongValue(JSONObject object, String key, long fallback) {
        return object == null || !object.containsKey(key) ? fallback : object.getLongValue(key);
    }

    public static boolean getBooleanValue(JSONObject object, String key, boolean fallback) {
        return object == null || !object.containsKey(key) ? fallback : object.getBooleanValue(key);
    }
}
