// Stand-in for the Weex engine (a host engine that no registry serves): it runs no JavaScript.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/** Base of every module; the engine sets the instance of the page that created it. */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
