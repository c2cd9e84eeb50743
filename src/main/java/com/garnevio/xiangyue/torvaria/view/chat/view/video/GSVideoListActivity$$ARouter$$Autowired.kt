/*
 * Fills GSVideoListActivity's defaultPos from the launching intent's "key_default_pos" int extra
 * when ARouter injection runs, and keeps the field's current value if that extra is absent.
 */
package com.garnevio.xiangyue.torvaria.view.chat.view.video

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GSVideoListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as GSVideoListActivity
        target.defaultPos = target.getIntent().getIntExtra("key_default_pos", target.defaultPos)
    }
}
