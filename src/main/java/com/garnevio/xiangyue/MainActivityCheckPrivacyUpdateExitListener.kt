/*
 * Dialog callback for declining the updated privacy policy: it dismisses the dialog and then
 * finishes MainActivity, unless PatchProxy reports that a patch handled the call.
 */
package com.garnevio.xiangyue

import android.app.Dialog
import com.meituan.robust.ChangeQuickRedirect

class MainActivityCheckPrivacyUpdateExitListener(private val activity: MainActivity) : (Dialog) -> Unit {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override  fun invoke(dialog: Dialog) {
    if (com.meituan.robust.PatchProxy.proxy(arrayOf<Any>(dialog), this, changeQuickRedirect, false, 10852,
        arrayOf<Class<*>>(Dialog::class.java), Void::class.java).isSupported) {
      return
    }
    dialog.dismiss()
    activity.finish()
  }
}
