/*
 * Tests the ad SDK's shared singletons: adapter registration at start, config parsing into the
 * strategy store and id tables, switching test mode, the log-level broadcast, and how the class
 * registries treat duplicates. The tests read and write the public fields directly.
 */
package ad.mobo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ad.mobo.base.bean.AdKey;
import ad.mobo.base.factory.AdClassRegistry;
import ad.mobo.base.factory.NamedClassRegistry;
import ad.mobo.base.init.AdInitializer;
import ad.mobo.base.manager.AdManager;
import ad.mobo.log.AdLogBroadcast;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.norvenor.live.wallpapers.AppTestCase;
import com.taldatec.admob.AdmobAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AdSdkTest extends AppTestCase {

    private final AdManager ads = AdManager.instance;

    @Test
    public void startRegistersTheManifestsAdapterAndItsFormats() {
        // The admob adapter is expected to be both the network's initializer and the class built
        // for its reward and native formats.
        assertTrue(ads.initConfig.initializers.get("admob") instanceof AdmobAdapter);
        assertSame(AdmobAdapter.class, AdClassRegistry.instance.classMap.get(new AdKey("admob", "reward")));
        assertSame(AdmobAdapter.class, AdClassRegistry.instance.classMap.get(new AdKey("admob", "native")));
    }

    @Test
    public void setConfigFillsTheStoreAndIdsAndKeepsThemOnBadInput() {
        // One config string holds the strategies per format, the ad ids under adid by format and
        // slot, and the init info by network.
        ads.setConfig("{\"reward\":{\"slot\":\"unlock\"},\"adid\":{\"reward\":{\"unlock\":\"r1\"},\"native\":{\"set\":\"n1\"}},"
                + "\"initinfo\":{\"admob\":\"app1\"}}");
        assertEquals("unlock", ads.configStore.strategies.get("reward").optString("slot"));
        // adid is sent to the id tables and is not kept as a strategy.
        assertFalse(ads.configStore.strategies.containsKey("adid"));
        assertEquals("r1", ads.adIds.rewardIds.get("unlock"));
        assertEquals("n1", ads.adIds.nativeIds.get("set"));
        assertEquals("app1", ads.configStore.initInfo.get("admob"));

        // An empty string and malformed JSON must both leave the earlier values in place.
        ads.setConfig("");
        ads.setConfig("{broken");
        assertEquals("unlock", ads.configStore.strategies.get("reward").optString("slot"));
        assertEquals("r1", ads.adIds.rewardIds.get("unlock"));
        assertEquals("app1", ads.configStore.initInfo.get("admob"));
    }

    @Test
    public void onlyTestModeOnAddsTestIds() {
        List<String> calls = new ArrayList<>();
        // A probe initializer records its addTestId calls, so the count shows how often test ids
        // were added.
        ads.initConfig.initializers.put("probe", new AdInitializer() {
            @Override
            public void addTestId() {
                calls.add("test ids");
            }

            @Override
            public void initAd(Context context) {
            }

            @Override
            public void registerComponent() {
            }
        });
        ads.setTestMode(false);
        assertTrue(calls.isEmpty());
        ads.setTestMode(true);
        // Turning test mode on calls addTestId exactly once, while turning it off calls nothing.
        assertEquals(1, calls.size());
        assertTrue(ads.testMode);
    }

    @Test
    public void logBroadcastActionsSetWhatTheyName() {
        Context context = RuntimeEnvironment.getApplication();
        AdLogBroadcast receiver = new AdLogBroadcast();
        receiver.onReceive(context, new Intent(AdLogBroadcast.DEBUG));
        // DEBUG maps to level 1 and WARN to level 2.
        assertEquals(1, AdLogBroadcast.logLevel);
        receiver.onReceive(context, new Intent(AdLogBroadcast.WARN));
        assertEquals(2, AdLogBroadcast.logLevel);
        // TEST and RELEASE switch test mode on and off without changing the level.
        receiver.onReceive(context, new Intent(AdLogBroadcast.TEST));
        assertTrue(ads.testMode);
        assertEquals(2, AdLogBroadcast.logLevel);
        receiver.onReceive(context, new Intent(AdLogBroadcast.RELEASE));
        assertFalse(ads.testMode);
        // An unknown action changes nothing.
        receiver.onReceive(context, new Intent("com.taldatec.core.ad.other"));
        assertEquals(2, AdLogBroadcast.logLevel);
        // NONE sets level 0.
        receiver.onReceive(context, new Intent(AdLogBroadcast.NONE));
        assertEquals(0, AdLogBroadcast.logLevel);
    }

    @Test
    public void classRegistriesKeepFirstAndLast() {
        AdClassRegistry.instance.register(new AdKey("net", "slot"), String.class);
        AdClassRegistry.instance.register(new AdKey("net", "slot"), Integer.class);
        // AdClassRegistry keeps the first class for a key, so the second register is ignored.
        assertSame(String.class, AdClassRegistry.instance.classMap.get(new AdKey("net", "slot")));

        NamedClassRegistry named = NamedClassRegistry.instance;
        named.registerClass("loader", String.class);
        named.registerClass("loader", Integer.class);
        named.registerClass("", Long.class);
        named.registerAlias(null, Long.class);
        // NamedClassRegistry keeps the last class for each name and ignores an empty name and a
        // null alias.
        assertSame(Integer.class, named.classes.get("loader"));
        assertFalse(named.classes.containsValue(Long.class));
        assertTrue(named.aliasClasses == null || named.aliasClasses.isEmpty());
    }
}
