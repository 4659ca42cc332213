// Stand-in for the DCloud uni-app runtime (a host program that no registry serves): it runs no pages.
package io.dcloud.common.util;

import android.content.pm.ActivityInfo;

import org.json.JSONObject;

public class PdrUtil {
    /**
     * The orientation that a web app's manifest.json asks for in screenOrientation (a word or a
     * list of words such as "portrait-primary"): portrait, landscape, or unspecified when it asks
     * for neither.
     */
    public static int getConfigOrientation(JSONObject manifest) {
        String asked = String.valueOf(manifest.opt("screenOrientation"));
        if (asked.contains("portrait")) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if (asked.contains("landscape")) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
