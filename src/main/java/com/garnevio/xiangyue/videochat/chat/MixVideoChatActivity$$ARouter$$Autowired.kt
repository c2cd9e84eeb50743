/*
 * Fills a MixVideoChatActivity's videoChatParams from the "chat_params" extra of its launching
 * intent when the router calls inject. First, it looks up the router's SerializationService and
 * stores it in the public field.
 */
package com.garnevio.xiangyue.videochat.chat

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams

class `MixVideoChatActivity$$ARouter$$Autowired` : ISyringe {
   @JvmField
   var serializationService: SerializationService? = null

   override fun inject(target: Any?) {
      // When a Robust patch is installed and supports this method, the patch runs instead and the
      // rest of the body is skipped.
      if (PatchProxy.proxy(arrayOf(target), this, changeQuickRedirect, false, 2, arrayOf<Class<*>>(Any::class.java), Void::class.java).isSupported) return
      serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
      var substitute = target as MixVideoChatActivity?
      substitute!!.videoChatParams = substitute.intent.getSerializableExtra("chat_params") as VideoChatParams?
   }

   companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
   }
}
