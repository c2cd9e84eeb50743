/*
 * An initialization callback that only writes its outcome to the log under the Application tag and
 * changes no state.
 */
package app.core

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import app.fenronia.callback.InitListener as InitCallback
import app.log.Logger2

/**
 * 闪验初始化回调
 */
class FlashInitListener : InitCallback {
    override fun onSuccess() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11205, arrayOfNulls(0), Void::class.java).isSupported) {
            return
        }
        Logger2.info("Application", "闪验初始化： success")
    }

    override fun onError(errCode: Int, errMsg: String?) {
        // errCode is boxed as Integer (javaObjectType) so that it matches the Object argument
        // array and the parameter-type array Robust checks.
        if (PatchProxy.proxy(arrayOf(errCode, errMsg), this, changeQuickRedirect, false, 11206, arrayOf(Int::class.javaObjectType, String::class.java), Void::class.java).isSupported) {
            return
        }
        // If errMsg is null, it appears as "null" in this line, because string templates render
        // null that way.
        Logger2.info("Application", "闪验初始化失败 $errCode ,$errMsg")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
