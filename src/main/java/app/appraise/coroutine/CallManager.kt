/*
 * Routes push events from the long connection into call handling. registerPushListener hooks
 * dispatchPushEvent into LongConnectionManager, and handleCallEvent turns each recognised event's
 * JSON into an entity with Gson before acting on it. Pushed incoming calls and server call-record
 * checks end either in dealCallIn or in a direct jump to the video-chat screen through the
 * Koin-injected JumpService, and dealCallIn can also post a high-priority notification.
 * activeCallId blocks duplicate jumps, isNotificationShowing blocks duplicate notifications, and
 * handleCallerCancel clears both the notification and its flag. Every method first asks PatchProxy
 * whether a patch handles the call, and a supported result replaces the normal body.
 */
package app.appraise.coroutine

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import videochat.call.api.CallService
import im.message.api.LongConnectManager as LongConnectionManager
import app.jump.service.JumpService
import app.common.util.CallSoundPlayer
import d.app.core.base.utils.AppContext
import app.device.MainHandler
import app.device.PrefStore
import app.device.ToastUtils

import app.activity.stack.ActivityStackManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.garnevio.xiangyue.commoncomponent.routerparam.CallInfoEntity
import com.garnevio.xiangyue.commoncomponent.routerparam.ReceiveCallEntity
import com.garnevio.xiangyue.commoncomponent.routerparam.RecommendCardEntity
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams
import com.garnevio.xiangyue.repository.source.api.QueryUserCallRecord
import com.garnevio.xiangyue.repository.source.api.ShowTipsBean
import com.garnevio.xiangyue.videochat.R
import com.garnevio.xiangyue.videochat.chat.MixVideoChatActivity
import com.garnevio.xiangyue.videochat.chat.model.CallerCancelCallNotiEntity
import org.koin.java.KoinJavaComponent
import app.log.Logger2
import m.app.util.GsonProvider
import org.json.JSONObject

object CallManager {
    /**
     * Makes registerPushListener add its listener at most once for the life of this object,
     * because nothing in this object ever sets it back to false.
     */
    private var isListenerRegistered = false
    /**
     * Channel id given to the notification builder and, from API 26, to the NotificationChannel
     * created just before each notify.
     */
    const val CHANNEL_ID_IM = "IM"
    /**
     * Display name of that channel, and also the group key set on the notification.
     */
    const val CHANNEL_NAME_VIDEO = "视频"

    /**
     * Both notify in showIncomingNotification and cancel in handleCallerCancel use this id, so a
     * cancel removes whichever incoming-call notification is current.
     */
    const val NOTIFICATION_ID_CALL = 200

    /**
     * Koin resolves the JumpService on first access to value, not when this object is created.
     */
    private val routerLazy: Lazy<JumpService> =
        KoinJavaComponent.inject(JumpService::class.java)

    private fun getCallRouter(): JumpService {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            341,
            arrayOf<Class<*>>(),
            JumpService::class.java
        )
        // A patch that supports this call supplies the router; otherwise the lazily injected
        // instance is returned.
        return if (result.isSupported) {
            result.result as JumpService
        } else {
            routerLazy.value
        }
    }

    private val callApiLazy: Lazy<CallService> =
        KoinJavaComponent.inject(CallService::class.java)

    /**
     * Same pattern as getCallRouter: a supported patch result wins, otherwise the Koin-injected
     * CallService is used.
     */
    private val callRecordApi: CallService
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                342,
                arrayOf<Class<*>>(),
                CallService::class.java
            )
            return if (result.isSupported) {
                result.result as CallService
            } else {
                callApiLazy.value
            }
        }

    /**
     * Push event names compared in handleCallEvent; an event string that matches none of its four
     * branches is ignored.
     */
    private const val EVENT_CALL_ACCEPT = "xiangyue.call.n.ca"
    private const val EVENT_CALL_REJECT = "xiangyue.call.n.cr"
    private const val EVENT_HANG_UP = "xiangyue.call.n.ht"
    private const val EVENT_CALLER_CANCEL = "xiangyue.call.n.cc"
    private const val EVENT_RECEIVE_CALL = "xiangyue.call.n.cp"
    private const val EVENT_CALL_TIMEOUT = "xiangyue.call.n.ct"
    private const val EVENT_PAIR_VERIFY = "xiangyue.pair.c.ve"
    private const val EVENT_PAIR_NO_PEER = "xiangyue.pair.c.vnp"
    private const val EVENT_PAIR_GET_TOKEN = "xiangyue.pair.c.gt"
    private const val EVENT_CHECK_CALL_RECORD = "xiangyue.check.n.vp"
    private const val EVENT_CALL_TIP = "xiangyue.call.n.ft"
    private const val EVENT_CALL_SP = "xiangyue.call.n.csp"

    private const val EVENT_CALL_SA = "call.n.csa"

    private const val EVENT_CALL_STOP_PUSH = "xiangyue.call.n.cst"

    private const val EVENT_CALL_AUDIT = "xiangyue.call.audit.bs"

    /**
     * Passed to every PatchProxy.proxy call in this object; while it stays null, no patch takes
     * over and each method runs its own body.
     */
    private var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Static entry called by the long-connection listener; a null data object is passed on
     * unchanged, and each branch of handleCallEvent then gets null from Gson and does nothing.
     */
    @JvmStatic
    fun dispatchPushEvent(event: String, data: JSONObject?) {
        if (PatchProxy.proxy(
                arrayOf(event, data),
                null,
                changeQuickRedirect,
                true,
                350,
                arrayOf<Class<*>>(String::class.java, JSONObject::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        handleCallEvent(event, data)
    }

    private fun handleCallEvent(event: String, d: JSONObject?) {
        if (PatchProxy.proxy(
                arrayOf(event, d),
                this,
                changeQuickRedirect,
                false,
                340,
                arrayOf<Class<*>>(String::class.java, JSONObject::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // 未完成认证的用户，不接收来电消息
        if (!LongConnectionManager.hasCert) return
        // Parsing runs on the calling thread, while toasts, caller-cancel handling and dealCallIn
        // (through onReceiveCall) are posted to the main handler.
        when (event) {
            EVENT_RECEIVE_CALL -> {
                // With null data, fromJson receives a null string and returns null, so ?.let skips
                // the call; otherwise onReceiveCall runs with notification enabled.
                GsonProvider.get().fromJson(
                    d?.toString(),
                    ReceiveCallEntity::class.java
                )?.let { t ->
                    onReceiveCall(t, true)
                }
            }
            // The tip's content is shown as a toast on the main thread; a null content field shows
            // nothing.
            EVENT_CALL_TIP -> {
                GsonProvider.get().fromJson(
                    d?.toString(),
                    ShowTipsBean::class.java
                )?.let { t ->
                    t.content?.let { content ->
                        MainHandler.getMainHandler().post {
                            showToast(
                                content
                            )
                        }
                    }
                }
            }
            // handleCallRecord, including any jump it makes, runs on the current thread, not
            // through the main handler.
            EVENT_CHECK_CALL_RECORD -> {
                GsonProvider.get().fromJson(
                    d?.toString(),
                    QueryUserCallRecord::class.java
                )?.let { t ->
                    handleCallRecord(t)
                }
            }
            // Posts the raw JSON, so parsing in handleCallerCancel also happens on the main
            // thread.
            EVENT_CALLER_CANCEL -> {
                MainHandler.getMainHandler().post {
                    handleCallerCancel(
                        d
                    )
                }
            }
            else -> {

            }
        }
    }

    /**
     * Only the first call registers; later calls return without adding a second listener, so each
     * event reaches dispatchPushEvent once.
     */
    fun registerPushListener() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                339,
                arrayOf<Class<*>>(),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        if (!isListenerRegistered) {
            LongConnectionManager.getInstance().registerListener { event, data ->
                dispatchPushEvent(event, data)
            }
            isListenerRegistered = true
        }
    }

    /**
     * Status 2 is treated as a new incoming call and status 3 opens the chat screen directly; any
     * other status does nothing.
     */
    private fun handleCallRecord(record: QueryUserCallRecord) {
        if (PatchProxy.proxy(
                arrayOf(record),
                this,
                changeQuickRedirect,
                false,
                348,
                arrayOf<Class<*>>(QueryUserCallRecord::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        when (record.status) {
            2 -> {

                val show = record.show_recommend_card
                // A false or null show_recommend_card builds the incoming call; true leaves status
                // 2 without effect.
                if (show != true) {
                    val callInfo = CallInfoEntity().apply {
                        this.callId = record.call_id
                        // Missing stream addresses become empty strings instead of nulls.
                        this.pullStreamId = record.pull_addr ?: ""
                        this.pushStreamId = record.push_addr ?: ""
                    }

                    // Writes the record's video flag onto peer_info, because dealCallIn takes the
                    // flag for VideoChatParams from peerInfo.video.
                    record.peer_info.video = record.video
                    // Built with an empty RecommendCardEntity and false as the last argument, then
                    // handled like a pushed incoming call with notification.
                    ReceiveCallEntity(
                        record.peer_info,
                        callInfo, RecommendCardEntity(), false
                    ).let {
                        onReceiveCall(it, true)
                    }

                }
            }
            3 -> {
                val callId = record.call_id
                // The same three guards as dealCallIn (blank id, the activity-stack check,
                // duplicate of activeCallId), checked in a different order; any one of them ends
                // the method.
                if (callId == null || callId.isBlank()) return
                if (activeCallId == record.call_id)
                    return
                if (ActivityStackManager.getInstance().jumpToVideoChat())
                    return
                // push_addr is passed before pull_addr, matching the
                // pushStreamId-then-pullStreamId order dealCallIn uses for the same constructor.
                val callInfo = VideoChatParams(
                    3,
                    record.call_id,
                    record.push_addr ?: "",
                    record.pull_addr ?: "",
                    record.peer_info.location,
                    record.peer_uid,
                    record.peer_info.nick,
                    record.peer_info.portrait,
                    record.video
                ).apply {
                    // Adds the server's calling start time, which the incoming-call path never
                    // sets.
                    callingStartTime = record.calling_start_time
                }
                // Opens the screen from the current top activity with an empty completion
                // callback.
                getCallRouter().jumpToVideoChat(
                    ActivityStackManager.getInstance().topActivity,
                    callInfo
                ) { }
                Logger2.e("jumpToVideoChat queryUserCallRecord")
            }
        }
    }

    /**
     * The lock covers only the post; dealCallIn runs later on the main looper, so concurrent calls
     * are serialised by that queue rather than by this lock.
     */
    @Synchronized
    fun onReceiveCall(call: ReceiveCallEntity, showNotification: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(call, showNotification),
                this,
                changeQuickRedirect,
                false,
                347,
                arrayOf<Class<*>>(ReceiveCallEntity::class.java, Boolean::class.javaObjectType),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        MainHandler.getMainHandler().post {
            dealCallIn(call, showNotification)
        }
    }

    var pendingId: String = ""
    /**
     * Id of the call currently open, set only through updateCallId; dealCallIn and
     * handleCallRecord compare against it to drop repeats, and an empty value matches no real call
     * because blank ids are rejected first.
     */
    var activeCallId: String = ""
    /**
     * Holds the last non-empty id passed to updateCallId.
     */
    var savedCallId = ""
    fun updateCallId(callId: String) {
        if (PatchProxy.proxy(
                arrayOf(callId),
                this,
                changeQuickRedirect,
                false,
                346,
                arrayOf<Class<*>>(String::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        activeCallId = callId
        // Example: updateCallId("a") sets both fields to "a"; a later updateCallId("") empties
        // activeCallId but leaves savedCallId as "a".
        if (callId.isNotEmpty())
            savedCallId = callId
    }

    /**
     * Checks run in order (blank id, activity-stack jumpToVideoChat, duplicate of activeCallId),
     * and any of them ends the method with neither a jump nor a notification. Past them, the jump
     * and the notification are decided separately.
     */
    @JvmStatic
    fun dealCallIn(it: ReceiveCallEntity, notify: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(it, notify),
                null,
                changeQuickRedirect,
                true,
                353,
                arrayOf<Class<*>>(ReceiveCallEntity::class.java, Boolean::class.javaObjectType),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        val callId = it.callInfo.callId
        if (callId == null || callId.isBlank()) return
        if (ActivityStackManager.getInstance().jumpToVideoChat())
            return
        if (activeCallId == it.callInfo.callId)
            return
        Logger2.e("jumpToVideoChat dealCallIn callId:${it.callInfo.callId}")

        val topActivity = ActivityStackManager.getInstance().topActivity
        // Only a false value opens the screen; any other value skips straight to the notification
        // step.
        if (it.show_recommend_card == false) {
            Logger2.e("jumpToVideoChat callId:${it.callInfo.callId}")
            // With no top activity nothing is opened, yet the notification below can still appear.
            if (topActivity != null)
                getCallRouter().jumpToVideoChat(
                    topActivity,
                    VideoChatParams(
                        1,
                        it.callInfo.callId,
                        it.callInfo.pushStreamId,
                        it.callInfo.pullStreamId,
                        it.peerInfo.location,
                        it.peerInfo.uid,
                        it.peerInfo.nick,
                        it.peerInfo.portrait,
                        it.peerInfo.video
                    )
                ) { }
        }
        // Reached even after a jump, so a pushed call can get both the screen and the
        // notification.
        if (notify)
            showIncomingNotification(it)
    }

    /**
     * Set before each notification is posted and reset inside this object only by
     * handleCallerCancel; while true, showIncomingNotification posts nothing.
     */
    var isNotificationShowing = false
    private fun showIncomingNotification(ring: ReceiveCallEntity) {
        if (PatchProxy.proxy(
                arrayOf(ring),
                this,
                changeQuickRedirect,
                false,
                349,
                arrayOf<Class<*>>(ReceiveCallEntity::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // 通知开关关闭时不显示
        val openSysMessage = PrefStore.getCommon()
            .get(
                PrefStore.PrefKeys.openSysMessage,
                true
            )
        if (!openSysMessage) return

        // 通知已在显示中时，不重复显示
        if (isNotificationShowing) return
        isNotificationShowing = true

        val mainIntent =
            Intent(Intent.ACTION_MAIN)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        // A tap relaunches the top activity's class in this package, or the splash activity when
        // the stack is empty.
        val currentActivity = ActivityStackManager.getInstance().topActivity
        if (currentActivity != null) {
            mainIntent.component = ComponentName(
                AppContext.getPackageName(),
                currentActivity.javaClass.name
            )
        } else {
            mainIntent.component = ComponentName(
                AppContext.getPackageName(),
                "com.garnevio.xiangyue.splash.SplashActivity"
            )
        }
        // NEW_TASK lets the activity be started from the notification, which has no activity
        // context.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 102, so the
        // latest target activity wins; FLAG_IMMUTABLE satisfies the mutability flag that newer
        // Android versions demand.
        val launchIntent = PendingIntent.getActivity(
            AppContext.getContext(),
            102,
            mainIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Both ongoing and auto-cancel are set, so the user cannot swipe it away but a tap
        // dismisses it.
        val builder =
            NotificationCompat.Builder(
                AppContext.getContext(),
                CHANNEL_ID_IM
            )
                .setSmallIcon(R.drawable.ic_launcher) //小图标
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        AppContext.getResources2(),
                        R.drawable.ic_launcher
                    )
                ) //大图标
                .setContentTitle(ring.peerInfo.nick as CharSequence) //长消息标题
                .setContentText("申请通话中" as CharSequence) //长消息文字
                .setLights(Color.GREEN, 1000, 1000)
                .setPriority(Notification.PRIORITY_MAX) //消息优先级
                .setVisibility(0)
                .setContentIntent(launchIntent) //点击后的动作
                .setCategory("call")
                .setDefaults(-1)
                .setAutoCancel(true)
                .setOngoing(true)
        val notificationManager =
            NotificationManagerCompat.from(AppContext.getContext())
        // Channels exist only from API 26; creating one with an existing id each time does not
        // change that channel's importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                CHANNEL_ID_IM,
                CHANNEL_NAME_VIDEO,
                NotificationManager.IMPORTANCE_HIGH
            )
            builder.setChannelId(CHANNEL_ID_IM)
            builder.setGroup(CHANNEL_NAME_VIDEO)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val notification = builder.build()
        // Posted under NOTIFICATION_ID_CALL, so a later post replaces this one instead of
        // stacking.
        NotificationManagerCompat.from(AppContext.getContext())
            .notify(NOTIFICATION_ID_CALL, notification)
    }

    /**
     * Runs on the main thread via handleCallEvent. If the payload parses to null it returns before
     * clearing anything; otherwise it cancels the call notification, resets isNotificationShowing
     * so the next call can notify again, sets CallSoundPlayer's typeOne inactive, and passes the
     * entity to an open MixVideoChatActivity.
     */
    @JvmStatic
    fun handleCallerCancel(json: JSONObject?) {
        if (PatchProxy.proxy(
                arrayOf(json),
                null,
                changeQuickRedirect,
                true,
                351,
                arrayOf<Class<*>>(JSONObject::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        val entity: CallerCancelCallNotiEntity? =
            GsonProvider.get().fromJson(
                json?.toString(),
                CallerCancelCallNotiEntity::class.java
            )
        Logger2.c("KK", "视频取消消息")
        if (entity == null) return
        val systemService =
            AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        systemService.cancel(NOTIFICATION_ID_CALL)
        isNotificationShowing = false
        CallSoundPlayer.setTypeActive(CallSoundPlayer.typeOne, false)
        val activeVideoChat = ActivityStackManager.getInstance().mixVideoChatActivity
        // The type check skips the callback when no chat screen is registered or the stack holds
        // some other activity.
        if (activeVideoChat is MixVideoChatActivity) {
            activeVideoChat.onCallCancel(entity)
        }
    }

    /**
     * Called from handleCallEvent only after being posted to the main handler.
     */
    @JvmStatic
    fun showToast(message: String) {
        if (PatchProxy.proxy(
                arrayOf(message),
                null,
                changeQuickRedirect,
                true,
                352,
                arrayOf<Class<*>>(String::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        ToastUtils.show(message)
    }
}
