/*
 * Copies the fromWithdraw boolean extra from the launching intent into ActivityAuthentication and
 * keeps the field's current value when the extra is absent; the activity triggers it through
 * ARouter.inject.
 */
package com.garnevio.xiangyue.torvaria.view.edit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ActivityAuthentication$$ARouter$$Autowired` : ISyringe {
  @JvmField
  var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ActivityAuthentication
    substitute.fromWithdraw = substitute.intent.getBooleanExtra("fromWithdraw", substitute.fromWithdraw)
  }
}
