/*
 * Stand-in for the TopOn ad SDK (not served here): only the members this app calls. Ads "load" at
 * once on the main looper when a network is up, and nothing goes to a network.
 */
package com.anythink.core.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * One ad's load state: a load ends on the main looper, filled when a network is up and failed
 * otherwise, the way a network's answer would.
 */
public class StandInLoader {
    public interface Result {
        void onLoaded();

        void onFailed(AdError error);
    }

    private final Context context;
    private boolean loading;
    private boolean ready;

    public StandInLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(Result result) {
        if (loading || ready) {
            return;
        }
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                ready = true;
                result.onLoaded();
            } else {
                result.onFailed(new AdError("2001", "Network error"));
            }
        });
    }

    /** Takes the loaded ad; false when none is ready. */
    public boolean take() {
        boolean had = ready;
        ready = false;
        return had;
    }

    public ATAdStatusInfo status() {
        return new ATAdStatusInfo(loading, ready);
    }
}
