/*
 * Copies the "key_default_pos" int extra from the activity's launch intent into its defaultPos
 * field, keeping the field's current value, 0 unless changed, when the extra is missing.
 */
package com.garnevio.xiangyue.torvaria.view.edit

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GSUserVideoPreviewActivity$$ARouter$$Autowired` : ISyringe {
    
    var serializationService: SerializationService? = null
    
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        
        // Any target other than this activity makes the cast throw ClassCastException.
        val substitute = target as GSUserVideoPreviewActivity
        substitute.defaultPos = substitute.intent.getIntExtra("key_default_pos", substitute.defaultPos)
    }
    
}
