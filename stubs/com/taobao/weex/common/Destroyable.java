// Stand-in for the Weex engine (a host engine that no registry serves): it runs no JavaScript.
package com.taobao.weex.common;

public interface Destroyable {
    void destroy();
}
