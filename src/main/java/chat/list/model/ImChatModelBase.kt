/*
 * Open base for chat models; forwards its optional id to BaseImChatModel.
 */
package chat.list.model

import com.garnevio.xiangyue.imbizcomponent.model.chat.BaseImChatModel

open class ImChatModelBase constructor(id: String = "") : BaseImChatModel(id)
