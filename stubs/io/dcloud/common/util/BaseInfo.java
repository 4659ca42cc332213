// Stand-in for the DCloud uni-app runtime (a host program that no registry serves): it runs no pages.
package io.dcloud.common.util;

import io.dcloud.feature.internal.sdk.SDK;

/** Runtime settings; whoever plays the host sets the fields. */
public class BaseInfo {
    public static SDK.IntegratedMode sRuntimeMode = null;
    public static String sDefaultBootApp = null;
    public static boolean SyncDebug = false;

    /** The real runtime reads its control file here; this stand-in has none and keeps the fields. */
    public static void parseControl() {
    }
}
