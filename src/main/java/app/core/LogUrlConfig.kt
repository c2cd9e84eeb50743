/*
 * Implements LogUploadConfig for the log-upload component. It supplies the application as context,
 * the current user id, an app id, and two log-collection endpoints. Each dynamic value first lets
 * an installed Robust patch supply the result, and otherwise is read fresh from UserManager or
 * ServiceInfoManager.
 */
package app.core

import android.content.Context

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.RmApplication

import app.common.user.UserManager
import app.serviceinfo.ServiceInfoManager
import app.logupload.LogUploadConfig

class LogUrlConfig(private val application: RmApplication) : LogUploadConfig {
    override fun getAppName(): String {
        return "xiangyue"
    }

    override fun getUid(): String {
        val redirectTarget = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 11207, arrayOfNulls(0), String::class.java)
        return if (redirectTarget.isSupported) {
            redirectTarget.result as String
        } else UserManager.getInstance().uid.toString()
    }

    override fun getAppId(): String {
        val redirectTarget = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 11208, arrayOfNulls(0), String::class.java)
        return if (redirectTarget.isSupported) {
            redirectTarget.result as String
        } else {
            // The app id is not a separate setting; it is whatever ServiceInfoManager maps to the
            // XIANGYUE_UPLOAD_TOKEN key.
            ServiceInfoManager.getInstance().getUrl("XIANGYUE_UPLOAD_TOKEN")
        }
    }

    override fun getContext(): Context {
        // Returns the application object itself, so the uploader is given the application context
        // rather than an activity.
        return application
    }

    override fun getStatusQueryUrl(): String {
        val redirectTarget = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11209, arrayOfNulls(0), String::class.java)
        return if (redirectTarget.isSupported) {
            redirectTarget.result as String
        } else {
            // Status query and result update use separate service-info keys, so each endpoint
            // resolves independently.
            ServiceInfoManager.getInstance().getUrl("LOG_COLLECTION_STATUS_QUERY")
        }
    }

    override fun getResultUpdateUrl(): String {
        val redirectTarget = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11210, arrayOfNulls(0), String::class.java)
        return if (redirectTarget.isSupported) {
            redirectTarget.result as String
        } else {
            ServiceInfoManager.getInstance().getUrl("LOG_COLLECTION_RESULT_UPDATE")
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
