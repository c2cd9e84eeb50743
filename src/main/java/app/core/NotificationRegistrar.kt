/*
 * A push listener that turns incoming pushes into app actions. Links are routed through UriRouter,
 * either directly or wrapped in the splash route when no main activity exists. Messages go to
 * RmApplication.handlePushMessage and, for one channel type, are also shown as a notification.
 * interceptMessage leaves the filtering decision to PushFilter and passes itself along. Each
 * method first lets an installed Robust patch take over.
 */
package app.core

import android.content.Context
import android.net.Uri

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.RmApplication

import app.activity.stack.ActivityStackManager
import app.push.notify.PushNotifier
import app.push.core.PushFilter
import app.push.core.PushListener
import app.route.UriRouter
import app.log.Logger2

import org.json.JSONObject

import java.net.URLEncoder

class NotificationRegistrar(private val application: RmApplication) : PushListener {
    override fun onLinkReceived(context: Context, channelType: Int, link: String) {
        if (PatchProxy.proxy(arrayOf(context, channelType, link), this, changeQuickRedirect, false, 11202, arrayOf(Context::class.java, Int::class.javaObjectType, String::class.java), Void::class.java).isSupported) {
            return
        }
        Logger2.log("RegisterHelper onNotification:$link  channelType:$channelType")
        // Without a main activity the link is passed through the splash screen
        if (!ActivityStackManager.getInstance().hasMainActivity()) {
            Logger2.log("RegisterHelper onNotification skip:" + "xiangyue://app.example/first/splash?link=" + URLEncoder.encode(link, "UTF-8"))
            // The link is URL-encoded with UTF-8 so that its own ? and & characters stay inside
            // the single link parameter. For example, x=1&y=2 becomes x%3D1%26y%3D2.
            UriRouter.route(application, Uri.parse("xiangyue://app.example/first/splash?link=" + URLEncoder.encode(link, "UTF-8")))
        } else {
            Logger2.log("RegisterHelper onNotification skip:$link")
            // When a main activity is present, the raw link is parsed and routed unchanged.
            UriRouter.route(application, Uri.parse(link))
        }
    }

    override fun onMessageReceived(context: Context, channelType: Int, msg: JSONObject) {
        if (PatchProxy.proxy(arrayOf(context, channelType, msg), this, changeQuickRedirect, false, 11203, arrayOf(Context::class.java, Int::class.javaObjectType, JSONObject::class.java), Void::class.java).isSupported) {
            return
        }
        Logger2.log("RegisterHelper JSONObject:$msg  channelType:$channelType")
        // The message always goes to the application first; the notification is only an extra step
        // for one channel type.
        RmApplication.handlePushMessage(application, msg)
        if (channelType == 6) {
            PushNotifier.showNotification(msg)
        }
    }

    override fun interceptMessage(context: Context, channelType: Int, msg: JSONObject): Boolean {
        val redirectTarget = PatchProxy.proxy(arrayOf(context, channelType, msg), this, changeQuickRedirect, false, 11204, arrayOf(Context::class.java, Int::class.javaObjectType, JSONObject::class.java), Boolean::class.javaObjectType)
        if (redirectTarget.isSupported) {
            return redirectTarget.result as Boolean
        }
        Logger2.log("RegisterHelper dispatchNotificationMsg:$msg  channelType:$channelType")
        // The returned boolean comes straight from PushFilter; this class adds no rule of its own.
        return PushFilter.accept(this, context, channelType, msg)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
