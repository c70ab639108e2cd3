/*
 * Outer holder for the empty ConfigState marker interface that AdManager stores.
 */
package ad.mobo.base.adconfig;

public class AdConfigHolder {

    public interface ConfigState{

    }
}
