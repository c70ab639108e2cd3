/*
 * Plain fields that Gson fills by name; data stays an untyped JsonObject.
 */
package ad.mobo.base.adconfig;

import com.google.gson.JsonObject;

/**
 * Answer of the strategy request: ret 0 and the config document that AdManager.setConfig reads.
 */
public class AdStrategyInfo {
    public int ret;
    public JsonObject data;
}
