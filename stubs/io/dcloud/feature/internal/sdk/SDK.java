// Stand-in for the DCloud uni-app runtime (a host program that no registry serves): it runs no pages.
package io.dcloud.feature.internal.sdk;

public class SDK {
    /** True when the app is built on the uni-MP SDK; the host sets it. */
    public static boolean isUniMPSdk = false;

    public enum IntegratedMode {
        WEBVIEW, MINIAPP
    }
}
