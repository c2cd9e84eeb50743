/*
 * Fills MainActivity's linkUrl from the "link_url" intent extra, keeping the current value when
 * there are no extras or the key is missing. inject first asks PatchProxy whether a patch handles
 * the call and returns early if so; otherwise it fetches a SerializationService from ARouter into
 * a field.
 */
package com.garnevio.xiangyue

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.meituan.robust.ChangeQuickRedirect

/**
 * Autowired helper for MainActivity
 */
class `MainActivity$$ARouter$$Autowired` : ISyringe {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  @JvmField
  var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    if (com.meituan.robust.PatchProxy.proxy(arrayOf<Any>(target), this, changeQuickRedirect, false, 10747,
        arrayOf<Class<*>>(Any::class.java), Void::class.java).isSupported) {
      return
    }
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Throws ClassCastException when target is not a MainActivity.
    val substitute = target as MainActivity
    // Field injection
    substitute.linkUrl = substitute.intent.extras?.getString("link_url", substitute.linkUrl) ?: substitute.linkUrl
  }
}
