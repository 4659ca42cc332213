// Stand-in for the DCloud uni-app runtime (a host program that no registry serves): it runs no pages.
package io.dcloud.weex;

import android.app.Application;

/** The runtime calls onCreate of each plug-in's hook when the app starts. */
public interface AppHookProxy {
    void onCreate(Application app);
}
