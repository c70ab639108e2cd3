/*
 * Writes SDK log lines through android.util.Log by AdLogBroadcast.logLevel: 1 as debug, 2 as
 * warning, and any other value drops them.
 */
package ad.mobo.base;

import ad.mobo.log.AdLogBroadcast;

import android.util.Log;

/**
 * The ad SDK's log. Silent while AdLogBroadcast's level is 0 (none); warnings only at level 2.
 */
public class AdLog {

    public static void log(String tag, String msg) {
        if (AdLogBroadcast.logLevel == 1) {
            Log.d(tag, msg);
        } else if (AdLogBroadcast.logLevel == 2) {
            Log.w(tag, msg);
        }
    }
}
