/*
 * Turns the strategy config into lookups: parseStrategies fills strategies by key, and parseAdIds
 * hands each type and slot pair to AdManager.addAdId.
 */
package ad.mobo.base.adconfig;

import ad.mobo.base.interfaces.ConfigSource;
import ad.mobo.base.manager.AdManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The applied ad configuration: strategies by key, the network init info, and, through
 * AdManager.addAdId, the ad ids by type and slot.
 */
public class AdConfigStore implements ConfigSource {
    /**
     * Keyed by the config's top-level names; it holds the parsed JSONObject itself, so later
     * changes to that object show here.
     */
    public final HashMap<String, JSONObject> strategies = new HashMap<>();
    public final HashMap<String, String> initInfo = new HashMap<>();

    /**
     * Keeps each strategy object by its key; a key seen again replaces the old strategy, and
     * entries that are not objects are skipped.
     */
    public void parseStrategies(JSONObject config) {
        // Every top-level key is visited, including ones that hold arrays or plain values.
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optJSONObject gives null for a non-object value, so such a key leaves any earlier
            // strategy under that name in place.
            JSONObject strategy = config.optJSONObject(key);
            if (strategy != null) {
                strategies.put(key, strategy);
            }
        }
    }

    /**
     * The "adid" object maps each ad type to its slots, e.g. {"reward": {"unlock": "id1"}}.
     */
    public void parseAdIds(JSONObject adIds) {
        Iterator<String> types = adIds.keys();
        while (types.hasNext()) {
            String type = types.next();
            JSONObject slots = adIds.optJSONObject(type);
            // A type whose value is not an object is skipped whole.
            if (slots == null) {
                continue;
            }
            Iterator<String> slotKeys = slots.keys();
            while (slotKeys.hasNext()) {
                String slot = slotKeys.next();
                // optString turns a number into text, so {"unlock": 5} passes "5".
                AdManager.instance.addAdId(type, slot, slots.optString(slot));
            }
        }
    }
}
