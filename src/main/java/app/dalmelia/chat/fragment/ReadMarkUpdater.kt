/*
 * A Consumer that marks a conversation as read once a reported message id has reached the
 * conversation's last message id.
 */
package app.dalmelia.chat.fragment

import app.im.paging.ConversationReadHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.repository.source.api.ConversationItemEntity
import java.util.function.Consumer

class ReadMarkUpdater internal constructor(private val entity: ConversationItemEntity) : Consumer<Long?> {
    override fun accept(v: Long?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 1701, arrayOf<Class<*>>(Long::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        // A null value counts as 0, so with lastMsgId 120 an input of 150 marks the conversation
        // read, while null or 100 does nothing.
        if (entity.lastMsgId <= (v ?: 0L)) {
            ConversationReadHelper.markReadWithExtra(entity.targetId, entity.conversationType, entity.lastMsgId, entity.versionId, null)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
