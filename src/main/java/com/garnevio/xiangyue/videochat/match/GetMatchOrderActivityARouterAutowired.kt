/*
 * Copies this activity's route extras into its fields when initView calls ARouter.inject. Each
 * field keeps its current value when its extra is missing.
 */
package com.garnevio.xiangyue.videochat.match

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GetMatchOrderActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as GetMatchOrderActivity


        // A null extras bundle or a null string also falls back to the current value.
        substitute.url = substitute.intent.extras?.getString("url", substitute.url) ?: substitute.url
        substitute.video = substitute.intent.extras?.getString("video", substitute.video) ?: substitute.video
        substitute.nick = substitute.intent.extras?.getString("nick", substitute.nick) ?: substitute.nick
        substitute.askNo = substitute.intent.extras?.getString("ask_no", substitute.askNo) ?: substitute.askNo
        // Any default uid stays -1.
        substitute.uid = substitute.intent.getLongExtra("uid", substitute.uid)

    }
}
