/*
 * Loose key-value bag that AdManager.putExtra creates lazily and writes into.
 */
package ad.mobo.base.adconfig;

import java.util.HashMap;

public class ExtraParams {
    public HashMap<String, Object> params;
}
