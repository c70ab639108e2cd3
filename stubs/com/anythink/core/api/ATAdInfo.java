/*
 * Stand-in for the TopOn ad SDK (not served here): only the members this app calls. Ads "load" at
 * once on the main looper when a network is up, and nothing goes to a network.
 */
package com.anythink.core.api;

public class ATAdInfo {
    public final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
