/*
 * When ARouter injects a ShowTipActivity, this copies the "showtips" string extra from the
 * launching intent into the activity's tipContent field. The passed object must be a
 * ShowTipActivity, or the cast throws a ClassCastException.
 */
package com.garnevio.xiangyue.commoncomponent.dialog

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class `ShowTipActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(`object`),
                this,
                changeQuickRedirect,
                false,
                7927,
                arrayOf<Class<*>>(Any::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as ShowTipActivity
        // With no extras, or no "showtips" key, Bundle.getString returns the default, so
        // tipContent keeps its current value, which is "" from its field initializer.
        target.tipContent = if (null == target.getIntent()
                .getExtras()
        ) target.tipContent else target.getIntent()
            .getExtras()!!.getString("showtips", target.tipContent)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
