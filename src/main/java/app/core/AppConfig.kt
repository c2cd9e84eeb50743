/*
 * Supplies Robust's PatchConfig values: fixed app name and version strings, the channel, the user
 * id, and the query and upload URLs. Every getter that computes a value first offers the call to
 * PatchProxy, so an installed patch can return its own answer. Otherwise the value comes from the
 * channel reader, the atom device info, UserManager, EnvironmentApi or ServiceInfoManager, read
 * again on each call.
 */
package app.core

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchConfig
import com.meituan.robust.PatchProxy

import d.app.core.base.utils.AppContext
import app.serviceinfo.ServiceInfoManager
import app.atom.AtomManager
import app.common.user.UserManager
import app.env.EnvironmentApi
import com.channel.reader.util.ChannelReader

class AppConfig : PatchConfig {
    override fun getCc(): String {
        val redirectTarget = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11198, arrayOfNulls(0), String::class.java)
        if (redirectTarget.isSupported) {
            return redirectTarget.result as String
        }
        // Any exception while reading the channel becomes an empty string. The blank check below
        // then treats it the same as a missing channel and uses the device-info cc.
        var checkCHannel: String = try {
            ChannelReader.getChannel(AppContext.getApplication())
        } catch (e: Exception) {
            ""
        }
        // Fall back to the cc of the atom model when no channel is available
        if (checkCHannel.isBlank()) {
            checkCHannel = AtomManager.getInstance().deviceInfo.cc
        }
        return checkCHannel
    }

    override fun getFlutterLibName(): String {
        return ""
    }

    override fun getAppName(): String {
        return "xiangyue"
    }

    override fun getUid(): String {
        val redirectTarget = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11197, arrayOfNulls(0), String::class.java)
        if (redirectTarget.isSupported) {
            return redirectTarget.result as String
        }
        UserManager.getInstance().uid
        return UserManager.getInstance().uid.toString()
    }

    override fun getCv(): String {
        return "Xiangyue1.1.6_Android"
    }

    override fun getQueryUrl(): String {
        val redirectTarget = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11199, arrayOfNulls(0), String::class.java)
        return if (redirectTarget.isSupported) {
            redirectTarget.result as String
        } else EnvironmentApi.getServiceUrl() + "/api/andfix/info" // the current environment's (test or production) host
    }

    override fun getUploadUrl(): String {
        val redirectTarget = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11200, arrayOfNulls(0), String::class.java)
        val res = if (redirectTarget.isSupported) {
            redirectTarget.result as String
        } else {
            // Looked up by key in ServiceInfoManager on every call rather than stored.
            ServiceInfoManager.getInstance().getUrl("CLIENT_LOG_UPLOAD")
        }
        return res
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
