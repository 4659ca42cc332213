package com.valvotia.yunxinsdkwx.utils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

/**
 * Answers JS callbacks, all in one shape: {"type": ..., "data": ...}. A null callback gets nothing.
 */
public class CallbackUtil {

    /** Answers once, with type "onSuccess" or "onFailed". */
    public static void onCallback(boolean success, Object data, JSCallback callback) {
        onCallback(success ? "onSuccess" : "onFailed", data, callback);
    }

    /** Answers once; the JS callback is released after. */
    public static void onCallback(String type, Object data, JSCallback callback) {
        if (callback != null) {
            callback.invoke(result(type, data));
        }
    }

    /** Answers and keeps the JS callback alive, so that later events reach it too. */
    public static void onKeepAliveCallback(String event, Object data, JSCallback callback) {
        if (callback != null) {
            callback.invokeAndKeepAlive(result(event, data));
        }
    }

    private static JSONObject result(String type, Object data) {
        JSONObject result = new JSONObject();
        result.put("type", type);
        result.put("data", data);
        return result;
    }
}
