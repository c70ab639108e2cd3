/*
 * Contract for setting up one ad network: its test ids, the start of its SDK with a Context, and
 * registration of its formats.
 */
package ad.mobo.base.init;

import android.content.Context;

/**
 * One ad network's set-up, named in the manifest under "com.taldatec.ads.register.<name>" and
 * created with its no-argument constructor.
 */
public interface AdInitializer {

    /** Adds the network's test device ids; called only in test mode. */
    void addTestId();

    void initAd(Context context);

    /** Registers the ad formats the network serves with AdClassRegistry. */
    void registerComponent();
}
