/*
 * Stand-in for the TopOn ad SDK (not served here): only the members this app calls. Ads "load" at
 * once on the main looper when a network is up, and nothing goes to a network.
 */
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final boolean loading;
    private final boolean ready;

    public ATAdStatusInfo(boolean loading, boolean ready) {
        this.loading = loading;
        this.ready = ready;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready;
    }
}
