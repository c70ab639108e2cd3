/*
 * Process-wide singleton mapping source-and-slot keys to classes; the map is created on the first
 * register call.
 */
package ad.mobo.base.factory;

import ad.mobo.base.AdLog;
import ad.mobo.base.bean.AdKey;

import android.text.TextUtils;

import java.util.HashMap;

public class AdClassRegistry {

    public static final AdClassRegistry instance = new AdClassRegistry();

    public HashMap<AdKey, Class<? extends Object>> classMap;

    public void register(AdKey adKey, Class<? extends Object> c){
        if(classMap == null){
            classMap = new HashMap<>();
        }
        // Linear scan, so the first class registered for a key wins; a repeat only logs and
        // returns.
        for(AdKey key : classMap.keySet()){
            if(TextUtils.equals(adKey.adSlot, key.adSlot) && TextUtils.equals(adKey.adSource, key.adSource)){
                AdLog.log("loader-factory", "add repeat ad pull!");
                return;
            }
        }
        classMap.put(adKey, c);
    }


}
