/*
 * Holds the display texts for message types; all seven are read from app resources by
 * AppContext.getString2 when the object is first accessed. Every text is a public var. Only the
 * two unknown-type texts send assignments through PatchProxy, and the other five use plain
 * setters.
 */
package app.im.paging

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.imbizcomponent.R
import d.app.core.base.utils.AppContext

object ConversationTypeStrings {
    /**
     * The initializer writes the backing field directly, so the proxy check below only runs on
     * later assignments.
     */
    var unknownTypeMsg: String = AppContext.getString2(R.string.unknow_type_msg)
        set(value) {
            // Static-style check with a null receiver and true for the static flag. When the proxy
            // takes it, field keeps its old value.
            if (PatchProxy.proxy(
                    arrayOf<Any>(value),
                    null,
                    changeQuickRedirect,
                    true,
                    2475,
                    arrayOf<Class<*>>(String::class.java),
                    Void::class.java
                ).isSupported
            ) {
                return
            }
            field = value
        }

    var unknownTypeNeedUpdateMsg: String = AppContext.getString2(R.string.unknow_type_msg_need_update)
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(value),
                    null,
                    changeQuickRedirect,
                    true,
                    2476,
                    arrayOf<Class<*>>(String::class.java),
                    Void::class.java
                ).isSupported
            ) {
                return
            }
            field = value
        }

    var imgTypeMsg = AppContext.getString2(R.string.img_type_msg)

    var voiceTypeMsg = AppContext.getString2(R.string.voice_type_msg)

    var videoTypeMsg = AppContext.getString2(R.string.video_type_msg)

    var giftTypeMsg = AppContext.getString2(R.string.gift)

    var chatTypeMsg = AppContext.getString2(R.string.chat_type_msg)

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
