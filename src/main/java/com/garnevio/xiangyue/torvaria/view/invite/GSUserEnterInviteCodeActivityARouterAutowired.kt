/*
 * Copies the two routed extras from the activity's launch intent into its fields. ARouter runs
 * this when the activity calls ARouter.getInstance().inject(this).
 */
package com.garnevio.xiangyue.torvaria.view.invite

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired".
class `GSUserEnterInviteCodeActivity$$ARouter$$Autowired`: ISyringe {
    @JvmField var serializationService: SerializationService? = null
    override fun inject(param: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = param as GSUserEnterInviteCodeActivity
        // Null extras, a missing key or a null value all leave nick at its current value.
        substitute.nick = substitute.intent.extras?.getString("invite_nick", substitute.nick) ?: substitute.nick
        // A missing extra keeps the current uid, which is 0 by default.
        substitute.uid = substitute.intent.getLongExtra("invite_uid", substitute.uid)
    }
}
