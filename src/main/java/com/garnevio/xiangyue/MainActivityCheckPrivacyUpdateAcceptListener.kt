/*
 * Dialog callback for accepting an updated privacy policy: it passes the version from the earlier
 * privacy check response to MainActivity.agreeUserPrivacy, unless PatchProxy reports that a patch
 * handled the call.
 */
package com.garnevio.xiangyue

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect
import com.garnevio.xiangyue.repository.source.api.UserPrivacy
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

class MainActivityCheckPrivacyUpdateAcceptListener(private val activity: MainActivity,private val result: GSBaseResponse<UserPrivacy>) : (Dialog) -> Unit {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override  fun invoke(dialog: Dialog) {
    if (com.meituan.robust.PatchProxy.proxy(arrayOf<Any>(dialog), this, changeQuickRedirect, false, 10853,
        arrayOf<Class<*>>(Dialog::class.java), Void::class.java).isSupported) {
      return
    }
    // Throws NullPointerException when the response carries no data; the dialog is not dismissed
    // here.
    activity.agreeUserPrivacy(result.data!!.version)
  }
}
