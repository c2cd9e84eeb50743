/*
 * Injector that ARouter calls for LogoutActivity, copying the uid intent extra into the activity's
 * field.
 */
package com.garnevio.xiangyue.checkUpdate

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `LogoutActivity$$ARouter$$Autowired` : ISyringe {
  @JvmField
  var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // A target that is not a LogoutActivity fails this cast with ClassCastException.
    val substitute = target as LogoutActivity
    // With no uid extra, the field keeps its current value, 0L by default.
    substitute.uid = substitute.intent.getLongExtra("uid", substitute.uid)
  }
}
