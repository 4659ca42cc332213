/*
 * Registers the four Weex modules under their "YXIM-…" names when the app starts, so JS can
 * require them by those names. All four run in one try block, so a WXException skips the remaining
 * registrations and is only printed.
 */
package com.valvotia.yunxinsdkwx;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import io.dcloud.weex.AppHookProxy;

public class YunXinIMAppProxy implements AppHookProxy {

	@Override
	public void onCreate(Application app) {
        try {
            WXSDKEngine.registerModule("YXIM-SDK", YunXinIMSdkWXModule.class);
            WXSDKEngine.registerModule("YXIM-Session", YunXinIMSessionModule.class);
            WXSDKEngine.registerModule("YXIM-Message", YunXinIMMessageModule.class);
            WXSDKEngine.registerModule("YXIM-AVChat", YunXinIMAVChatModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
	}
}
