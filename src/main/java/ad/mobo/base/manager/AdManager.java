/*
 * Singleton holding app-wide ad settings and the strategy store. setConfig parses a JSON strategy
 * string, creating the config state on first use, and splits it into strategies, ad ids and init
 * info for the store. addAdId and putExtra fill lazily created maps; setTestMode pushes test ids
 * to each initializer.
 */
package ad.mobo.base.manager;

import ad.mobo.base.adconfig.AdConfigHolder;
import ad.mobo.base.adconfig.AdConfigStore;
import ad.mobo.base.adconfig.AdUnitConfig;
import ad.mobo.base.adconfig.ExtraParams;
import ad.mobo.base.init.AdInitializer;
import ad.mobo.base.init.InitConfig;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AdManager {

    public static final AdManager instance = new AdManager();

    /**
     * Null until the first setConfig; volatile so the state written there is seen by other
     * threads.
     */
    public volatile AdConfigHolder.ConfigState state;
    public AdConfigStore configStore = new AdConfigStore();
    public Application application;

    public InitConfig initConfig;
    public AdUnitConfig adIds;
    public ExtraParams extraParams;

    public boolean testMode = false;

    /**
     * Creates the holder and its map on first call; a repeated key overwrites the earlier value.
     */
    public void putExtra(String key, Object value){
        if(extraParams == null) extraParams = new ExtraParams();
        ExtraParams extras = extraParams;
        if(extras.params == null){
            extras.params = new HashMap<>();
        }
        extras.params.put(key, value);
    }

    /**
     * Does nothing unless adIds is already set; only "native", "reward" and "interstitial" select
     * a map, others are ignored; returns this for chaining.
     */
    public AdManager addAdId(String adType, String adSlot, String adId){
        if(adIds != null){
            HashMap<String, String> ids = null;
            switch (adType){
                case "native":
                    if(adIds.nativeIds == null){
                        adIds.nativeIds = new HashMap<>();
                    }
                    ids = adIds.nativeIds;
                    break;
                case "reward":
                    if(adIds.rewardIds == null){
                        adIds.rewardIds = new HashMap<>();
                    }
                    ids = adIds.rewardIds;
                    break;
                case "interstitial":
                    if(adIds.interstitialIds == null){
                        adIds.interstitialIds = new HashMap<>();
                    }
                    ids = adIds.interstitialIds;
                    break;
                default:
                    break;
            }
            if(ids != null){
                ids.put(adSlot, adId);
            }
        }
        return this;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
        // Only turning test mode on touches initializers; turning it off just stores the flag, and
        // a null initConfig skips them.
        if(testMode){
            if(initConfig != null){
                for (AdInitializer initializer : initConfig.initializers.values()) {
                    initializer.addTestId();
                }
            }
        }
    }

    public void setConfig(String strategys) {
        if(state == null){
            synchronized (configStore){
                state = new ManagerConfigState(this);
            }
        }
        AdConfigStore store = ((ManagerConfigState) state).owner.configStore;
        if(!TextUtils.isEmpty(strategys)){
            try {
                // Example: {"adid":{...},"initinfo":{"k":"v"},"s":1} leaves only "s" for
                // parseStrategies, sends the adid object to parseAdIds, and replaces initInfo with
                // k=v. Bad JSON, or an adid or initinfo that is not an object, throws before
                // anything is stored and the error is swallowed.
                JSONObject config = new JSONObject(strategys);
                // "adid" and "initinfo" are split off; the rest is the strategy config
                JSONObject adIdConfig = (JSONObject) config.remove("adid");
                JSONObject initInfo = (JSONObject) config.remove("initinfo");
                store.parseStrategies(config);
                if(adIdConfig != null){
                    store.parseAdIds(adIdConfig);
                }
                if(initInfo != null){
                    // Cleared first, so keys missing from the new initinfo are dropped.
                    store.initInfo.clear();
                    Iterator<String> keys = initInfo.keys();
                    while (keys.hasNext()){
                        String key = keys.next();
                        String value = initInfo.getString(key);
                        store.initInfo.put(key, value);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
