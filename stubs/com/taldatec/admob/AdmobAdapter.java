/*
 * Stand-in for the maker's AdMob network adapter (an ad network is not rebuilt here). It takes
 * part in the ad SDK's start like the real one: created from the manifest's registration, and it
 * registers the formats set on the adapter that the app puts into the extras under "admob".
 */
package com.taldatec.admob;

import ad.mobo.base.bean.AdKey;
import ad.mobo.base.factory.AdClassRegistry;
import ad.mobo.base.init.AdInitializer;
import ad.mobo.base.manager.AdManager;

import android.content.Context;

import java.util.HashSet;

public class AdmobAdapter implements AdInitializer {

    /** The ad formats ("native", "interstitial", "reward") this adapter serves. */
    public HashSet<String> formats;

    public AdmobAdapter() {
    }

    public AdmobAdapter(HashSet<String> formats) {
        this.formats = formats;
    }

    @Override
    public void addTestId() {
    }

    @Override
    public void initAd(Context context) {
    }

    @Override
    public void registerComponent() {
        AdManager manager = AdManager.instance;
        Object extra = manager.extraParams == null || manager.extraParams.params == null ? null : manager.extraParams.params.get("admob");
        if (extra instanceof AdmobAdapter && ((AdmobAdapter) extra).formats != null) {
            for (String format : ((AdmobAdapter) extra).formats) {
                AdClassRegistry.instance.register(new AdKey("admob", format), AdmobAdapter.class);
            }
        }
    }
}
