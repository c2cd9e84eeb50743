/*
 * ARouter calls inject with a WithdrawActivity. It looks up the serialization service, then copies
 * the isForInvite and money extras from the launching intent into the activity, keeping a field's
 * current value when its extra is absent.
 */
package com.garnevio.xiangyue.finance

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

// Injects the route extras into WithdrawActivity.
class `WithdrawActivity$$ARouter$$Autowired` : ISyringe {

    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        if (PatchProxy.proxy(arrayOf(target), this, changeQuickRedirect, false, 5226, arrayOf(Any::class.java), Void::class.java).isSupported) {
            return
        }
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if the target is not a WithdrawActivity.
        val substitute = target as WithdrawActivity
        substitute.isForInvite = substitute.intent.getBooleanExtra("isForInvite", substitute.isForInvite)
        // Null extras leave money as it is, so the !! cannot throw.
        substitute.money = if (substitute.intent.extras == null) substitute.money else substitute.intent.extras!!.getString("money", substitute.money)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
