package com.garnevio.xiangyue

import app.core.RiskSdkConfig
import m.a.risk.RiskSdk
import android.app.Application
import android.content.Context
import app.core.common.lib.util.LaunchState
import app.common.user.UserManager
import app.common.util.channel.NotificationChannelConfig
import app.config.login.module as loginModule
import app.config2.appModule
import app.common.module as commonModule
import app.core.subscribeNewMessages
import app.atom.AtomManager
import app.common.CommonAppConfig
import app.config4.videoChatModule
import app.core.ActivityTracker
import app.core.FlashInitListener
import app.core.LogUrlConfig
import app.core.AppConfig
import app.core.PatchLogger
import app.core.LogReporter
import com.meituan.robust.PatchManager
import app.diagnosis.DiagnosisDispatcher
import app.core.NotificationRegistrar
import app.device.AppInfoUtils
import app.fenronia.FenroniaSdk
import app.im.core.ImSdk
import app.loginfo.LogInfoSetup
import app.logupload.LogUploadManager
import app.log.Logger2
import app.storage.StoragePaths
import app.radar.scheduler.SchedulerProvider
import radar.detect.RadarDetectManager
import app.env.EnvironmentApi
import app.logging.LogSetup
import app.network2.HttpClientSetup
import app.notify.NotificationSetup
import app.push.comm.ConfigBuilder
import app.push.comm.LuBanComm
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.PackageUtils
import com.blankj.utilcode.util.Utils
import d.app.core.base.utils.AppContext
import org.json.JSONObject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import m.a.upload.AppUploadConfig
import m.a.upload.UploadClient
import com.garnevio.xiangyue.imbizcomponent.messagecontent.AudioContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.GiftContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.VideoContent

/**
 * The app's Application: starts Koin with the app's modules and ARouter, before any activity.
 */
class RmApplication : Application() {

    /** Activities started and not yet stopped; ActivityTracker counts them. */
    var activityCount = 0

    override fun onCreate() {
        super.onCreate()
        // A new process starts before the splash, whatever an earlier Application of the same process saw
        setHasLaunched(false)
        AppContext.setContext(this)
        // The file log: the app's log lines also go to a file a day in this folder, which the log collections upload
        // and the crash reports attach (LogReporter)
        Logger2.init(StoragePaths.getStorageDir() + "/recorder_log")
        // The utilcode library (its provider starts it where the manifests are merged): the activities it keeps, whose
        // top one the in-app message bar asks for (ActivityUtils.getTopActivity)
        Utils.init(this)
        // The activity counter: the app going to the background
        registerActivityLifecycleCallbacks(ActivityTracker(this))
        // The atom: the app key that request signing needs and the client version that every tracked event carries
        AtomManager.getInstance().init(this)
        AtomManager.getInstance().newBuilder().setAppKey(APP_KEY).setClientVersion(AppInfoUtils.getVersionName(this)).apply()
        // The environment (its service-info base address, from the manifest), the service info (the URL keys)
        // and the shared HTTP client, before anything asks for a URL
        EnvironmentApi.init(this)
        LogSetup.initLogging(this)
        LogSetup.enableLogging()
        HttpClientSetup.installClient(this)
        // installClient leaves HTTP DNS off while it builds the client: on again (time config, host pings)
        HttpClientSetup.enableLogs()
        // The event tracker (with it the foreground monitor that the config refreshes wait on)
        LogInfoSetup.initLogInfo(this)
        LogInfoSetup.enableLogInfo()
        // The log collection the server asks for, and the network radar (its config, probes and reports)
        LogUploadManager.getInstance().init(LogUrlConfig(this))
        // The file uploads (voices, videos): their upload address from XIANGYUE_UPLOAD_TOKEN
        UploadClient.getInstance().setUploadConfig(AppUploadConfig(this))
        RadarDetectManager.getInstance().init(SchedulerProvider.default())
        // The one-click phone login SDK, which the splash and the login ask for the phone number
        FenroniaSdk.getInstance().init(this, CommonAppConfig.FLASH_APP_ID, FlashInitListener())
        // The account SDK: its saved session and user model
        UserManager.getInstance().init(this)
        // The hot fix: asks the server for this version's patch and applies it, off the main thread (PatchLogger logs each step)
        PatchManager.getInstance().init(this, AppConfig(), PatchLogger())
        // The crash reporter: a crash is reported with the device's facts and today's log attached (PatchTaskGroup)
        LogReporter.init(this)
        startModules()
        startRouter(this)
        // The long link's settings and the vendor push registration; the pushes that arrive go to NotificationRegistrar
        NotificationSetup.registerChannels(
            this,
            ConfigBuilder().addOption(
                ConfigBuilder.Option(
                    NOTIFICATION_GROUP_ID, getString(R.string.app_name),
                    NOTIFICATION_CHANNEL_ID, NotificationChannelConfig.channelName
                )
            )
        )
        LuBanComm.getInstance().addListener(NotificationRegistrar(this))
        // The diagnosis pushes: a folder or the client log uploaded, the result reported
        DiagnosisDispatcher.register()
        // The IM client (conversations and messages); it logs in as the user at login (ConnectionManager.subscribe)
        ImSdk.getInstance().init(this)
        // the app's own message types (the content classes the chat sends and shows): video 119, gift 120, voice 121
        ImSdk.getInstance().registerMessageType(119, VideoContent::class.java)
        ImSdk.getInstance().registerMessageType(120, GiftContent::class.java)
        ImSdk.getInstance().registerMessageType(121, AudioContent::class.java)
        // A new message while the app shows another screen than its chat: the bar at the top (MessageNotifier)
        subscribeNewMessages()
        // The risk SDK with the app's environment (its switches from RISK_SDK_SWITCH, then its components)
        RiskSdk.getInstance().init(RiskSdkConfig())
    }

    /** Set by the splash once the user has passed the privacy consent: from then on every page may open. */
    fun setHasLaunched(launched: Boolean) {
        LaunchState.launched = launched
    }

    private fun startModules() {
        // One process has one Koin: a second Application in the same process (a test host) starts it anew.
        GlobalContext.getOrNull()?.let { stopKoin() }
        startKoin {
            androidContext(this@RmApplication)
            modules(koinModules())
        }
    }

    /**
     * The app's modules: the Retrofit services (appModule), the page jumps and the common services (app.common's),
     * the login part's, the video call's.
     */
    private fun koinModules(): List<Module> = listOf(appModule, commonModule, loginModule, videoChatModule)

    companion object {
        /** The app's key with its server (the requests' signature, AuthHeaderInterceptor's namespace). */
        private const val APP_KEY = "xiangyue"

        /** The notification channel that PushNotifier posts to, and its group. */
        private const val NOTIFICATION_CHANNEL_ID = "XIANGYUE_channel_id"
        private const val NOTIFICATION_GROUP_ID = "XIANGYUE_group_id"

        /**
         * ARouter's generated classes: the app's module ("app", see the kapt arguments) and ARouter's own
         * ("arouterapi": its interceptor and autowired services).
         */
        private val ROUTE_CLASSES = listOf("app", "arouterapi").flatMap { module ->
            listOf("Root", "Providers", "Interceptors").map { "com.alibaba.android.arouter.routes.ARouter\$\$$it\$\$$module" }
        }

        private var routerContext: Context? = null

        /**
         * ARouter finds its route classes by scanning the dex files, which a host without dex doesn't have. Its
         * other way in is the route-class cache that it reads when the app's version is unchanged and debug is off:
         * that cache is filled here with the generated classes before ARouter starts.
         */
        private fun startRouter(application: Application) {
            val routes = ROUTE_CLASSES.filter {
                try {
                    Class.forName(it)
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }
            }.toSet()
            application.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", routes).commit()
            // ARouter reads the cache only while the version it last saw is the app's own
            if (PackageUtils.isNewVersion(application)) {
                PackageUtils.updateVersion(application)
            }
            if (routerContext == null) {
                ARouter.init(application)
            } else {
                // ARouter starts once a process; a later Application of the same process (a test host) takes its
                // place as the context that navigation falls back to.
                val field = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
                field.isAccessible = true
                field.set(null, application)
            }
            routerContext = application
        }

        @JvmStatic
        fun handlePushMessage(application: RmApplication, msg: JSONObject) {
        }
    }
}
