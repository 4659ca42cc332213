// Stand-in for the Weex engine (a host engine that no registry serves): it runs no JavaScript.
package com.taobao.weex;

import android.content.Context;

/** One Weex page; its modules reach the Android context through it. */
public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
