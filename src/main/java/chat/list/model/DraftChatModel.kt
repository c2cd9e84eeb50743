/*
 * Chat model extending BaseImChatModel with a draft text that starts empty.
 */
package chat.list.model

import com.garnevio.xiangyue.imbizcomponent.model.chat.BaseImChatModel

open class DraftChatModel constructor(id: String = "") : BaseImChatModel(id) {

    var draft: String = ""
        set(value) {
            field = value
        }
}
