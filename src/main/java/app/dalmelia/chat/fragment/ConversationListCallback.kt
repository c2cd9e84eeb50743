/*
 * Both list results and failures are ignored; the library interface shares this class's name,
 * hence the ListCallback import alias.
 */
package app.dalmelia.chat.fragment

import com.garnevio.xiangyue.repository.source.api.ConversationItemEntity
import m.a.x.im.callback.ConversationListCallback as ListCallback

class ConversationListCallback : ListCallback<ConversationItemEntity> {
    override fun onListResult(list: List<ConversationItemEntity>, flag: Boolean) {
    }

    override fun onFailure(code: Int, message: String?) {
    }
}
