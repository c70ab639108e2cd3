package ad.mobo.base.adconfig;

import ad.mobo.base.manager.AdManager;
import ad.mobo.network.NetworkCallback;

/**
 * Handles the strategy request result. On failure it falls back to the strategies saved on the
 * device.
 */
public class StrategyCallback extends NetworkCallback<AdStrategyInfo> {
    public final LocalStrategyStore localStore;

    public StrategyCallback(AdConfigHolder parserHolder, LocalStrategyStore localStrategyStore) {
        this.localStore = localStrategyStore;
    }

    @Override
    public void onError(Throwable e, boolean isConnectError) {
        // Fall back to the locally stored strategies when the request fails
        String strategys = localStore.getLocalStrategies();
        // An empty string here parses nothing, because setConfig skips empty input and keeps the
        // current config.
        AdManager.instance.setConfig(strategys);
    }

    @Override
    public void onSuccess(AdStrategyInfo result) {
        // A good answer is applied and saved, so that a later failed request falls back to it
        if (result.ret != 0 || result.data == null) {
            onError(new IllegalStateException("strategy ret " + result.ret), false);
            return;
        }
        String strategys = result.data.toString();
        AdManager.instance.setConfig(strategys);
        localStore.editor.putString("ad_strategys_local", strategys).apply();
    }
}
