package app.chat.list.message.model.actions

import com.garnevio.xiangyue.imbizcomponent.messagecontent.ActionsContent
import com.garnevio.xiangyue.imbizcomponent.model.BaseMessageModel

/** A message with tappable ranges: its text and the ranges. */
class OtherActionsModel(id: Long) : BaseMessageModel(id) {
    var systemContent: String? = null
    var actionsItemList: List<ActionsContent.ActionItem>? = null
}
