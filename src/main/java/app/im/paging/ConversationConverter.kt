package app.im.paging

import app.im.core.api.model.ConversationBase
import chat.list.model.GroupChatModel
import chat.list.model.ImChatModelBase
import com.garnevio.xiangyue.imbizcomponent.model.chat.BaseImChatModel
import com.garnevio.xiangyue.repository.source.api.ConversationItemEntity

/**
 * Turns the IM's conversations into the rows of the message tab: the peer (name and portrait, the conversation's own
 * or else its user's), a digest of the last message (ConversationTypeStrings for what is not text), the unread count
 * and the times the list is ordered by.
 */
object ConversationConverter {

    /**
     * The message tab's rows, in the given order (one-to-one chats as ImChatModelBase, groups as GroupChatModel).
     * [isTopAccount]: the list may hold pinned conversations, whose pinned place (topTime) the rows keep; otherwise
     * every row is unpinned.
     */
    @JvmStatic
    fun convert(list: List<ConversationBase<*, *>>, isTopAccount: Boolean): List<BaseImChatModel> =
        list.map { row(it, if (it.conversationType == 2) GroupChatModel(it.targetId.toString()) else ImChatModelBase(it.targetId.toString()), isTopAccount) }

    /** The pinned conversations' rows, each keeping its pinned place. */
    @JvmStatic
    fun toChatModels(list: List<ConversationItemEntity>): List<BaseImChatModel> = convert(list, true)

    /** The rows of the un-repeat list (every conversation a GroupChatModel, as its adapter shows them). */
    @JvmStatic
    fun convertNoRepeat(list: List<ConversationBase<*, *>>, isTopAccount: Boolean): List<BaseImChatModel> =
        list.map { row(it, GroupChatModel(it.targetId.toString()), isTopAccount) }

    /** The un-repeat list's rows of conversations that changed (their name and portrait are what is read). */
    @JvmStatic
    fun convertDataFromDb(list: List<ConversationBase<*, *>>, isTopAccount: Boolean): List<BaseImChatModel> =
        convertNoRepeat(list, isTopAccount)

    /** The un-repeat list's rows of new conversations; none is pinned there, whether or not the list was empty. */
    @JvmStatic
    fun convertNewConversations(list: List<ConversationBase<*, *>>, originListIsEmpty: Boolean): List<BaseImChatModel> =
        convertNoRepeat(list, false)

    private fun row(c: ConversationBase<*, *>, model: BaseImChatModel, keepTop: Boolean): BaseImChatModel {
        model.targetId = c.targetId
        model.conversationType = c.conversationType
        model.name = c.conversationName?.takeIf { it.isNotEmpty() } ?: c.userInfo?.nick
        model.portrait = c.conversationPortrait?.takeIf { it.isNotEmpty() } ?: c.userInfo?.portrait
        model.lastMessage = digest(c.lastMsgContentType, c.lasMsgContent?.content)
        model.lastMessageType = c.lastMsgContentType
        model.lastMsgSenderId = c.lastMsgSenderId
        model.unReadCount = c.unreadCount
        model.time = c.updateTime
        model.topTime = if (keepTop && c is ConversationItemEntity) c.topTime.toLong() else 0L
        return model
    }

    /** What the list shows of a last message of [type]: text as it is, other kinds by their name. */
    @JvmStatic
    fun digest(type: Int, content: String?): String = when (type) {
        0 -> ""
        1 -> content ?: ""
        2 -> ConversationTypeStrings.imgTypeMsg
        3, 121 -> ConversationTypeStrings.voiceTypeMsg
        119 -> ConversationTypeStrings.videoTypeMsg
        120 -> ConversationTypeStrings.giftTypeMsg
        else -> content ?: ConversationTypeStrings.unknownTypeMsg
    }
}
