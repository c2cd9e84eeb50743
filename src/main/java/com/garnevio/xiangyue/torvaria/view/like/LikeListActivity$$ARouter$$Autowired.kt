/*
 * Copies the "pageType" intent extra into LikeListActivity.currentPosition when ARouter injects
 * the activity, keeping the field's current value if the extra is absent.
 */
package com.garnevio.xiangyue.torvaria.view.like

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LikeListActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if the target is not a LikeListActivity.
        val substitute = target as LikeListActivity
        substitute.currentPosition = substitute.intent.getIntExtra("pageType", substitute.currentPosition)
    }
}
