/*
 * Reads saved strategy text from shared preferences, giving an empty string when prefs is null or
 * the key is absent.
 */
package ad.mobo.base.adconfig;

import android.content.SharedPreferences;

public class LocalStrategyStore {
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;

    public String getLocalStrategies(){
        return prefs != null ? prefs.getString("ad_strategys_local", "") : "";
    }
}
