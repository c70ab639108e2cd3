/*
 * Broadcast receiver that switches the static log level or AdManager's test mode according to the
 * received action, then logs the current level.
 */
package ad.mobo.log;

import ad.mobo.base.manager.AdManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdLogBroadcast extends BroadcastReceiver {

    public static final String NONE = "com.taldatec.core.ad.log.none";
    public static final String DEBUG = "com.taldatec.core.ad.log.debug";
    public static final String WARN = "com.taldatec.core.ad.log.warn";
    public static final String TEST = "com.taldatec.core.ad.test";
    public static final String RELEASE = "com.taldatec.core.ad.release";

    /**
     * Shared across the process: 0 for NONE, 1 for DEBUG, 2 for WARN; starts at 0.
     */
    public static int logLevel;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action are ignored before the switch, since switching on a null
        // string would throw.
        if(intent == null || intent.getAction() == null) return;
        switch (intent.getAction()){
            case NONE:
                logLevel = 0;
                break;
            case DEBUG:
                logLevel = 1;
                break;
            case WARN:
                logLevel = 2;
                break;
            // TEST and RELEASE leave logLevel unchanged and forward to the AdManager singleton.
            case TEST:
                AdManager.instance.setTestMode(true);
                break;
            case RELEASE:
                AdManager.instance.setTestMode(false);
                break;
        }
        Log.d(TAG, "cur levle =" + logLevel);
    }

    public static final String TAG = "ad-request";
}
