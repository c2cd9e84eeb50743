/*
 * Turns incoming IM messages into a vibration and a top-of-screen notice. subscribeNewMessages
 * hands onRawMessage to the IM SDK. onRawMessage filters and parses new-message events, then after
 * a 600 ms timer calls showMessageNotice on the main thread. That method vibrates when the
 * preference allows and then passes the message to NotificationBarManager. Every function first
 * asks PatchProxy, via the shared changeQuickRedirect, whether to skip its own body.
 */
package app.core

import app.im.entity.ConversationBase
import app.push.notify.PushNotifier
import app.device.PrefStore
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.im.core.ImSdk
import m.a.x.im.callback.ExtraDataCallback
import app.im.core.api.model.BaseEntity
import java.util.concurrent.TimeUnit
import rx.functions.Action1 as b_2
import org.json.JSONObject

fun subscribeNewMessages() {
    if (PatchProxy.proxy(arrayOfNulls<Any>(0), null, changeQuickRedirect, true, 11160, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) return
    // onRawMessage is wrapped in an ExtraDataCallback and passed to updateUser, so SDK events
    // reach it as a type string plus optional JSON.
    ImSdk.getInstance().updateUser(ExtraDataCallback(::onRawMessage))
}

fun onRawMessage(tp: String, data: JSONObject?) {
    if (PatchProxy.proxy(arrayOf<Any?>(tp, data), null, changeQuickRedirect, true, 11163, arrayOf<Class<*>>(
            String::class.java, JSONObject::class.java), Void::class.java).isSupported
    ) {
        return
    }
    // Only "im.n.new_msg" events whose data holds a "msg" object go on; every other event is
    // ignored silently.
    if ("im.n.new_msg" == tp && data != null) {
        val msgJson: JSONObject? = data.optJSONObject("msg")
        if (msgJson != null) {
            val message = BaseEntity.fromJson(msgJson.toString(), ConversationBase::class.java)
            // The executor posts each task to a Handler on the main looper, so showMessageNotice
            // and its UI work run on the main thread; an error from the timer chain goes to
            // logError instead.
            rx.Observable.timer(600L, TimeUnit.MILLISECONDS).observeOn(rx.schedulers.Schedulers.from(java.util.concurrent.Executor { r -> android.os.Handler(android.os.Looper.getMainLooper()).post(r) })).subscribe({ tick -> showMessageNotice(message, tick) }, b_2<Throwable>({ e -> logError(e)}))
        }
    }
}

fun showMessageNotice(message: ConversationBase?, tick: Long?) {
    if (PatchProxy.proxy(arrayOf<Any?>(message, tick), null, changeQuickRedirect, true, 11161, arrayOf<Class<*>>(
            ConversationBase::class.java, Long::class.javaObjectType), Void::class.java).isSupported
    ) {
        return
    }
    if (PrefStore.common.get(PrefStore.PrefKeys.openImVibrator, true)) {
        // Vibration is on by default when the preference is unset; a repeat index of -1 plays the
        // pattern once.
        PushNotifier.vibrator.vibrate(PushNotifier.vibratePattern, -1)
    }
    NotificationBarManager.showNotificationBar(message)
}

fun logError(throwable: Throwable?) {
    if (PatchProxy.proxy(arrayOf<Any?>(throwable), null, changeQuickRedirect, true, 11162, arrayOf<Class<*>>(Throwable::class.java), Void::class.java).isSupported) {
        return
    }
    throwable?.printStackTrace()
}

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
