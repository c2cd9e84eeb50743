/*
 * No-op callback object: invoking it does nothing and makes no PatchProxy check.
 */
package com.garnevio.xiangyue

import com.meituan.robust.ChangeQuickRedirect

object MainActivityDealUserCallRecord : () -> Unit {
  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null

  override  fun invoke() {
    // Nothing to do.
  }
}
