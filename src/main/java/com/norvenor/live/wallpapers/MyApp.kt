/*
 * Application class that, on process start, sets up the ad, analytics, remote-config, push and
 * attribution SDKs in one fixed sequence inside onCreate. The shared AdManager singleton gets an
 * AdMob adapter and any initializers named in manifest meta-data. Each initializer is then
 * started, and a request for the ad strategy is sent, with the answer handled by a callback.
 * Switch and remote-config requests are also enqueued, so onCreate never waits on the network. The
 * companion publishes the instance, assigned first in onCreate, to static helpers that read
 * resources through it.
 */
package com.norvenor.live.wallpapers

import ad.mobo.base.MoboUtils
import ad.mobo.base.adconfig.AdConfigHolder
import ad.mobo.base.adconfig.AdConfigRequest
import ad.mobo.base.adconfig.AdUnitConfig
import ad.mobo.base.adconfig.LocalStrategyStore
import ad.mobo.base.adconfig.StrategyCallback
import ad.mobo.base.init.AdInitializer
import ad.mobo.base.init.InitConfig
import ad.mobo.base.manager.AdManager
import ad.mobo.log.AdLogBroadcast
import ad.mobo.network.ApiClient
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.multidex.MultiDexApplication
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.anythink.core.api.ATSDK
import com.depth.visual.wallpaper4d.R
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.taldatec.admob.AdmobAdapter
import com.taldatec.firebase.FCMService
import com.taldatec.push.AppConfig
import com.taldatec.push.manager.PushManager
import com.norvenor.live.wallpapers.constants.AppOpenManager
import com.norvenor.live.wallpapers.network.RetrofitNetwork
import com.norvenor.live.wallpapers.push.PushHandlerActivityLauncher
import com.norvenor.live.wallpapers.push.PushTopic
import com.norvenor.live.wallpapers.utils.tracker.AdEventTracker
import com.norvenor.live.wallpapers.utils.tracker.EventTracker
import com.norvenor.live.wallpapers.utils.RemoteConfigCallback
import com.norvenor.live.wallpapers.utils.RemoteConfigManager
import com.norvenor.live.wallpapers.utils.SwitchConfigCallback
import com.norvenor.live.wallpapers.utils.SwitchManager
import security.mobo.security.SecurityMgr
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

class MyApp : MultiDexApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate; the object is not kept here, so any effect comes from its
        // constructor.
        AppOpenManager(this)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        // From Android P, WebView refuses to share one data directory between processes, so every
        // process other than the main one (whose name equals the package name) gets its own
        // suffix; this must happen before any WebView is created in that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }

        // The format set is created on first use, so the three formats end up in one set: native,
        // interstitial and reward.
        val admobAdapter = AdmobAdapter(null)
        if (admobAdapter.formats == null) {
            admobAdapter.formats = HashSet(4)
        }
        admobAdapter.formats?.add("native")
        if (admobAdapter.formats == null) {
            admobAdapter.formats = HashSet(4)
        }
        admobAdapter.formats?.add("interstitial")
        if (admobAdapter.formats == null) {
            admobAdapter.formats = HashSet(4)
        }
        admobAdapter.formats?.add("reward")

        // The adapter is stored under the "admob" key, and the application is attached so later
        // steps can read it back from the manager.
        val adManager = AdManager.instance.apply {
            putExtra("admob", admobAdapter)
            application = this@MyApp
        }

        // Initializers are discovered only while the manager has no init config yet, so a second
        // pass in the same process reuses the existing ones.
        if (adManager.initConfig == null) {
            val initConfig = InitConfig()
            adManager.initConfig = initConfig
            var bundle: Bundle? = null
            try {
                bundle = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
            } catch (e: PackageManager.NameNotFoundException) {
                // no meta-data available
            }
            if (bundle != null) {
                for (key in bundle.keySet()) {
                    // each "com.taldatec.ads.register.<name>" entry names an initializer class
                    if (key.startsWith("com.taldatec.ads.register.")) {
                        val className = bundle.getString(key)
                        try {
                            val initializer = Class.forName(className).newInstance() as AdInitializer
                            // The prefix is 26 characters, so "com.taldatec.ads.register.admob"
                            // registers under "admob".
                            initConfig.initializers.put(key.substring(26), initializer)
                        } catch (e: Throwable) {
                            // skip initializers that cannot be created
                        }
                    }
                }
            }
            adManager.adIds = AdUnitConfig(adManager.configStore)
        }

        // Non-null here because the block above assigns a config whenever it was missing.
        val initConfig = adManager.initConfig!!
        val testMode = adManager.testMode
        // For each initializer, test ids are added before initAd when test mode is on, and
        // registerComponent runs only after initAd.
        for (initializer in initConfig.initializers.values) {
            if (testMode) {
                initializer.addTestId()
            }
            initializer.initAd(this)
            initializer.registerComponent()
        }

        // This is the application set on the manager just above, so in practice the strategy
        // request is always sent.
        val adContext: Context? = adManager.application
        if (adContext != null) {
            val configHolder = AdConfigHolder()
            val strategyStore = LocalStrategyStore()
            // The strategy prefs are opened only once, in multi-process mode, and the editor comes
            // from those same prefs.
            if (strategyStore.prefs == null) {
                val preferences = adContext.getSharedPreferences("ad_strategys", Context.MODE_MULTI_PROCESS)
                strategyStore.prefs = preferences
                strategyStore.editor = preferences.edit()
            }
            if (!TextUtils.isEmpty(null) && TextUtils.isEmpty(strategyStore.getLocalStrategies())) {
                MoboUtils.logInfo("config-requester", "applay defConfig!")
                strategyStore.editor?.putString("ad_strategys_local", null)?.apply()
            }
            val request = ApiClient.INSTANCE.retrofit.create(AdConfigRequest::class.java)
            val params = HashMap<String, String>()
            // A failed package lookup is logged and reported as version code 0 rather than
            // stopping startup.
            val versionCode = try {
                adContext.packageManager.getPackageInfo(adContext.packageName, 0).versionCode
            } catch (e: Exception) {
                MoboUtils.logError("BaseUtil", e.toString())
                0
            }
            params["version_code"] = versionCode.toString()
            val pkgName = try {
                adContext.packageManager.getPackageInfo(adContext.packageName, 0).packageName
            } catch (e: Exception) {
                MoboUtils.logError("BaseUtil", e.toString())
                ""
            }
            params["pkgname"] = pkgName
            val country = Locale.getDefault().country
            val language = Locale.getDefault().language
            params["country"] = country
            params["language"] = language
            params["os_version"] = Build.VERSION.SDK_INT.toString()
            // The call is asynchronous; StrategyCallback later fills the holder and the local
            // store, so no ad strategy is available yet when onCreate returns.
            request.getAdStrategy(params).enqueue(StrategyCallback(configHolder, strategyStore))
        }

        AdLogBroadcast.logLevel = 2

        EventTracker.getInstance().run {
            EventTracker.context = this@MyApp
        }

        AdEventTracker.getInstance().run {
            // Facebook
            FacebookSdk.sdkInitialize(this@MyApp)
            AdEventTracker.logger = AppEventsLogger.newLogger(this@MyApp)
            FacebookSdk.setAutoLogAppEventsEnabled(true)
        }

        //switch
        val switchManager = SwitchManager.instance
        val switchParams = HashMap<String, String>()
        // The device id is sent only as its MD5 hash.
        switchParams["did"] = MoboUtils.md5(MoboUtils.getDeviceId(this))
        // Locale.toString adds a script tag, such as "zh_CN_#Hans" for Simplified Chinese in
        // China, so that case is reduced to plain "zh_CN"; any other locale is sent unchanged, for
        // example "en_US".
        if (Locale.getDefault().toString() == "zh_CN_#Hans") {
            switchParams["lc"] = "zh_CN"
        } else {
            switchParams["lc"] = Locale.getDefault().toString()
        }
        switchParams["pn"] = packageName
        switchParams["appvc"] = MoboUtils.getVersionCode(this)
        switchParams["appvn"] = MoboUtils.getVersionName(this)
        switchParams["os"] = "android"
        switchParams["chn"] = "ofw"
        switchParams["avn"] = Build.VERSION.SDK_INT.toString()
        // The switch answer reaches SwitchManager only through this callback, some time after
        // startup.
        RetrofitNetwork.request.getSwitchConfig(switchParams).enqueue(SwitchConfigCallback(switchManager))

        val configManager = RemoteConfigManager.instance
        val configParams = HashMap<String, String>()
        configParams["packageName"] = packageName
        configParams["language"] = Locale.getDefault().language
        configParams["country"] = Locale.getDefault().country
        configParams["versionCode"] = MoboUtils.getVersionCode(this)
        configParams["sdkVersion"] = Build.VERSION.SDK_INT.toString()
        // The remote config is likewise fetched asynchronously and delivered into
        // RemoteConfigManager by its callback.
        RetrofitNetwork.request.getConfigRequest(configParams).enqueue(RemoteConfigCallback(configManager))

        SecurityMgr.init(this)

        AppConfig.DEBUG = true
        //fcm
        FCMService.init(this)

        PushManager.apply {
            val pushHandler = PushHandlerActivityLauncher(application = this@MyApp)
            // register the handler for "gcm" messages
            val handlerRegistry = PushManager.defaultTopicHandler
            if (handlerRegistry.handlers == null) {
                handlerRegistry.handlers = HashMap()
            }
            handlerRegistry.handlers?.put("gcm", pushHandler)
            // subscribe the active topic unless a higher-priority topic is already subscribed
            Collections.unmodifiableCollection(PushManager.subscriptions.topics).any {
                if ("setting_users" == it.topic
                    && "gcm" == it.type
                ) {
                    debug(it.type,"has more priority topic, no need subscribe!")
                    true
                } else {
                    false
                }
            }.apply {
                // The active topic is subscribed only when no such higher-priority topic was
                // found, for example on a fresh install with no subscriptions.
                if (!this)
                {
                    PushManager.subscribe(PushTopic.ACTIVE.value, null)
                }
            }
        }

        ATSDK.setNetworkLogDebug(false)
        Log.i(TAG, "TopOn SDK version: ${ATSDK.getSDKVersionName()}")
        ATSDK.integrationChecking(applicationContext)
        // The channel is set before init so the SDK starts with it; the app id and key come from
        // string resources.
        ATSDK.setChannel("googleplay")
        ATSDK.init(applicationContext, getString(R.string.topon_appid), getString(R.string.topon_appkey))

        // Attribution changes are delivered to AttributionListener, which gets this application.
        Adjust.onCreate(AdjustConfig(this, getString(R.string.adjust_token), AdjustConfig.ENVIRONMENT_PRODUCTION).apply {
            setLogLevel(LogLevel.VERBOSE)
            setOnAttributionChangedListener(AttributionListener(this@MyApp))
        })
    }

    companion object {
        val TAG: String = MyApp::class.java.simpleName
        /**
         * Assigned at the start of onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: MyApp
        @JvmField
        var sdkInitialized = false

        @JvmStatic
        val fragmentItemIndex: Int
            get() = instance.resources.getInteger(R.integer.fragment_item_index)

        @JvmStatic
        val dpPixels: Int
            get() = MoboUtils.dpToPx(instance, 4f)
    }

}
