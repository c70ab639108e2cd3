/*
 * Config state that only records which AdManager owns it, so setConfig can reach that manager's
 * store.
 */
package ad.mobo.base.manager;

import ad.mobo.base.adconfig.AdConfigHolder;

public class ManagerConfigState implements AdConfigHolder.ConfigState {

    public final AdManager owner;

    public ManagerConfigState(AdManager owner) {
        this.owner = owner;
    }
}
