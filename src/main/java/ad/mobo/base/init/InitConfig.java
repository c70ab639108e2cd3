/*
 * Initializers by network name; a repeated name replaces the entry but keeps its place.
 */
package ad.mobo.base.init;

import java.util.LinkedHashMap;

public class InitConfig {
    /**
     * Initializers by network name, in the order the manifest lists them.
     */
    public final LinkedHashMap<String, AdInitializer> initializers = new LinkedHashMap<>();
}
