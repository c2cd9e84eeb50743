/*
 * Copies the route extras into a GSOpenGuardActivity. photo and nickName are read from the extras
 * Bundle, and peerUid and from are read through the typed Intent getters. Each one keeps the
 * field's current value when its key is missing, and GSOpenGuardActivity.initView starts this
 * through ARouter's inject.
 */
package com.garnevio.xiangyue.torvaria.view.guard

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class `GSOpenGuardActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        changeQuickRedirect?.let {
            val patchProxy = PatchProxy.proxy(
                arrayOf(`object`),
                this,
                it,
                false,
                2691,
                arrayOf(Any::class.java),
                Void::class.java
            )
            if (patchProxy.isSupported) {
                return
            }
        }
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any object that is not a GSOpenGuardActivity.
        var substitute = `object` as GSOpenGuardActivity
        // The null check avoids calling getString on a missing Bundle, and the field keeps its
        // default "" in that case.
        substitute.photo =
            if (substitute.intent.extras == null) substitute.photo else substitute.intent.extras!!
                .getString("photo", substitute.photo)
        // getLongExtra returns the fallback when the key is absent, so peer_uid stays 0 for a
        // route without "peerUid".
        substitute.peer_uid = substitute.intent.getLongExtra("peerUid", substitute.peer_uid)
        substitute.nickName =
            if (substitute.intent.extras == null) substitute.nickName else substitute.intent.extras!!
                .getString("nickName", substitute.nickName)
        substitute.from = substitute.intent.getIntExtra("from", substitute.from)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
