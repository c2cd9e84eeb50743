/*
 * ARouter injector for SplashActivity. inject looks up the SerializationService and then copies
 * the "link_url" string extra from the activity's intent into activity.link. A Robust patch can
 * replace inject.
 */
package com.garnevio.xiangyue.splash

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 这个类是自动生成的, 从 intent 的 extras 中注入 link_url 参数
 */
class `SplashActivity$$ARouter$$Autowired` : ISyringe {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @JvmField
    var serializationService : SerializationService? = null
    override fun inject(target: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(target), this, `SplashActivity$$ARouter$$Autowired`.changeQuickRedirect, false, 10748,
                arrayOf<Class<*>>(Any::class.java), Void::class.java).isSupported) {
            return
        }

        this.serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a SplashActivity. Any other type throws ClassCastException.
        var activity = target as SplashActivity
        // With no extras, or no "link_url" key, the current link is kept, because getString falls
        // back to it.
        activity.link = if(activity.getIntent().extras== null) activity.link else activity.getIntent().extras!!.getString("link_url",activity.link)
    }



}
