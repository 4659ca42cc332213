// Stand-in for the Weex engine (a host engine that no registry serves): it runs no JavaScript.
package com.taobao.weex.bridge;

/** A JS function handed to a module method. */
public interface JSCallback {
    /** Answers once; the JS function is released after. */
    void invoke(Object data);

    /** Answers and keeps the JS function for later answers. */
    void invokeAndKeepAlive(Object data);
}
