/*
 * Three public slot-to-id maps, one per ad type, which AdManager.addAdId creates lazily and fills.
 */
package ad.mobo.base.adconfig;

import ad.mobo.base.interfaces.ConfigSource;

import java.util.HashMap;

public class AdUnitConfig implements ConfigSource {
    public HashMap<String,String> interstitialIds;
    public HashMap<String,String> nativeIds;
    public HashMap<String,String> rewardIds;

    public AdUnitConfig(ConfigSource source) {
    }
}
