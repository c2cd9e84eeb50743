/*
 * Result callback for the long-connection login. It logs only when code is 0; any other code, the
 * message and the JSON payload are ignored.
 */
package app.core

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import app.push.comm.ResultCallback
import app.log.Logger2

import org.json.JSONObject

class LoginCallback : ResultCallback {
    override fun onResult(code: Int, msg: String, msgJson: JSONObject?) {
        // All three arguments go into the Object array for the Robust check, with the Int boxed as
        // Integer.
        if (PatchProxy.proxy(arrayOf(code, msg, msgJson), this, changeQuickRedirect, false, 11201, arrayOf(Int::class.javaObjectType, String::class.java, JSONObject::class.java), Void::class.java).isSupported) {
            return
        }
        if (code == 0) {
            //登录成功
            Logger2.info("KK", "长链接登录成功")
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
