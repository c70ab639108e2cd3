/*
 * Puts the app's and its libraries' statics back to the values a new process would have, and is
 * invoked by AppTestRunner inside the sandbox before each app start. GrayStatus's public static
 * fields are snapshotted once and written back on every reset. Lazily built singletons have their
 * instance field nulled so the next use builds them again, and flags and counters go back to their
 * starting values. Shared managers such as the library AdManager, the class registries and
 * PushManager keep their instance but get their fields cleared or replaced.
 * LocalBroadcastManager's private singleton is dropped as well.
 */
package com.norvenor.live.wallpapers;

import ad.mobo.base.adconfig.AdConfigStore;
import ad.mobo.base.factory.AdClassRegistry;
import ad.mobo.base.factory.NamedClassRegistry;
import ad.mobo.base.manager.AdManager;
import ad.mobo.log.AdLogBroadcast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.norvenor.live.wallpapers.constants.AdConfig;
import com.norvenor.live.wallpapers.constants.AdCounter;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.AppPrefs;
import com.norvenor.live.wallpapers.utils.GameCache;
import com.norvenor.live.wallpapers.utils.RemoteConfigManager;
import com.taldatec.push.manager.PushManager;
import com.taldatec.push.manager.TopicHandlerRegistry;
import com.taldatec.push.topic.TopicManager;
import com.taldatec.wallpaper.common.WallpaperPrefs;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Puts the app's statics back as a new process has them.
 */
public final class ProcessReset {
    /**
     * Filled when ProcessReset is first initialized, on the first reset in a sandbox and before
     * that sandbox's first app starts, so it holds GrayStatus's starting values.
     */
    private static final Map<Field, Object> GRAY_DEFAULTS = new HashMap<>();

    static {
        try {
            // getFields sees only public fields, so non-public state in GrayStatus is neither
            // captured nor restored.
            for (Field field : GrayStatus.class.getFields()) {
                GRAY_DEFAULTS.put(field, field.get(null));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void reset() throws Exception {
        for (Map.Entry<Field, Object> entry : GRAY_DEFAULTS.entrySet()) {
            // The same default objects are put back, not copies, and static fields take a null
            // target.
            entry.getKey().set(null, entry.getValue());
        }
        // Each class must declare a static field named exactly instance, or getDeclaredField
        // throws and the test fails before the app starts. The app's own AdManager is written out
        // in full because the import names the library class.
        for (Class<?> singleton : new Class<?>[]{AppPrefs.class, WallpaperPrefs.class, GameCache.class, AdConfig.class,
                com.norvenor.live.wallpapers.constants.AdManager.class}) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        AppPrefs.isBackground = false;
        AppPrefs.needRefresh = false;
        AdCounter.count = 0;
        ATRewardVideoAd.closedBeforeReward = false;
        AdLogBroadcast.logLevel = 0;
        RemoteConfigManager.instance.configItem = null;
        // The library singleton itself is kept and its fields are cleared. configStore gets a new
        // empty store rather than null, because StartTest reads configStore.strategies and expects
        // it empty when the server is down.
        AdManager ads = AdManager.instance;
        ads.state = null;
        ads.configStore = new AdConfigStore();
        ads.application = null;
        ads.initConfig = null;
        ads.adIds = null;
        ads.extraParams = null;
        ads.testMode = false;
        AdClassRegistry.instance.classMap = null;
        NamedClassRegistry.instance.classes = null;
        NamedClassRegistry.instance.aliasClasses = null;
        PushManager.INSTANCE.setSubscriptions(new TopicManager());
        PushManager.INSTANCE.setTopicCache(null);
        PushManager.INSTANCE.setDefaultTopicHandler(new TopicHandlerRegistry());
        // LocalBroadcastManager keeps its singleton in the private field mInstance. Nulling it
        // makes the next getInstance build a fresh one, without the receivers registered by an
        // earlier app.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }
}
