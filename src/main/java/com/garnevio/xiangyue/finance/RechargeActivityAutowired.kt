/*
 * Fills RechargeActivity fields from its launch intent extras through ARouter's ISyringe
 * injection; each field keeps its current value when its extra is absent.
 */
package com.garnevio.xiangyue.finance

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import d.c.a.a.b.a_2

class `RechargeActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            a_2.f().a(
                SerializationService::class.java,
            )
        // Any target that is not a RechargeActivity throws ClassCastException here.
        val substitute = target as RechargeActivity
        substitute.rechargeFrom =
            substitute
                .getIntent()
                .getIntExtra("key_recharge_from", substitute.rechargeFrom)
        substitute.peerUid = substitute.getIntent().getLongExtra("key_peer_id", substitute.peerUid)
        // Both string reads fall back to the field's current value when the extras bundle itself
        // is null, so a missing bundle leaves them unchanged.
        substitute.callMessageId =
            substitute
                .getIntent()
                .extras
                ?.getString(
                    "key_call_message_id",
                    substitute.callMessageId,
                ) ?: substitute.callMessageId
        substitute.taskId =
            substitute
                .getIntent()
                .getExtras()
                ?.getString("key_task_id", substitute.taskId) ?: substitute.taskId
    }
}
