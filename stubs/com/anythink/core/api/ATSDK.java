/*
 * Stand-in for the TopOn ad SDK (not served here): only the members this app calls. Ads "load" at
 * once on the main looper when a network is up, and nothing goes to a network.
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static void setNetworkLogDebug(boolean debug) {
    }

    /**
     * Fixed text here; the real SDK returns its version name.
     */
    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void integrationChecking(Context context) {
    }

    public static void setChannel(String name) {
    }

    public static void init(Context context, String id, String key) {
    }
}
