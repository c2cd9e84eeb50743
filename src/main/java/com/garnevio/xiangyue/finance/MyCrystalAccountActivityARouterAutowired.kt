/*
 * Copies route parameters from the activity's intent into its fields, using each field's current
 * value as the default so a missing extra keeps the declared initial value.
 */
package com.garnevio.xiangyue.finance

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * AutoWired for MyCrystalAccountActivity
 */
class `MyCrystalAccountActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService =
                ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws unless the object is this activity.
        val instance: MyCrystalAccountActivity =
                `object` as MyCrystalAccountActivity
        instance.type =
                instance.intent.getIntExtra("type", instance.type)
        instance.pageType =
                instance.intent.getIntExtra("pageType", instance.pageType)
        instance.isForInvite =
                instance.intent.getBooleanExtra("isForInvite", instance.isForInvite)
        // Keeps the existing money when the intent has no extras bundle or the stored string is
        // null.
        instance.money =
                instance.intent.extras?.getString("money", instance.money)
                        ?: instance.money
    }
}
