/*
 * Backs a chat message list by keeping an ordered list of row models and changing it as history
 * loads, new messages arrive, and local sends succeed, fail or are retried. Registration in
 * onPositionApplied pairs every row model class with a factory that builds its view from the
 * parent ViewGroup and a factory that wraps that view in a presenter. Presenters that need
 * callbacks receive lambdas that read the adapter's private listener fields when they fire, so
 * listeners can be set before or after rows exist. Locally sent text, image, gift and audio rows
 * store the entity's sequenceId in localId, and onSendSuccess, onSendFailed, reSendSort and
 * convertData look rows up again by that key. Time separator rows are SystemMsgModel items,
 * appended by addTimeStamp and addtime and trimmed from the tail when placeholder audio or gift
 * rows are removed.
 */
package app.chat.list.adapter

import android.view.ViewGroup
import app.im.entity.ConversationBase as ChatMessageItemEntity
import app.chat.helper.ImageMessageHelper
import im.chat.image.ChatImgModel as GroupOtherImgModel
import im.chat.text.ChatTextModel as GroupOtherTextModel
import im.group.holder.GroupOtherImgViewHolder
import app.chat.list.group.presenter.text.GroupOthersMsgPresenter
import app.chat.list.message.model.actions.MyActionsModel
import app.chat.list.message.model.actions.OtherActionsModel
import app.chat.list.message.model.audio.AudioMessage
import app.chat.list.message.model.audio.OtherAudioModel
import app.chat.list.message.model.customerservice.MyCustomerServiceModel
import app.chat.list.message.model.customerservice.OtherCustomerServiceModel
import app.chat.list.message.model.freemsgtip.FreeMsgTipData
import app.chat.list.message.model.freemsgtip.OtherFreeMsgTipData
import app.chat.list.message.model.gift.GiftMessage
import app.chat.list.message.model.gift.GiftMessageData
import app.chat.list.message.model.guard.MyGuardTipMessage
import app.chat.list.message.model.guard.OtherGuardTipMessage
import app.chat.list.message.model.img.MyImgMessage
import app.chat.list.message.model.img.OtherImgMessage
import app.chat.list.message.model.normalsystem.MyNormalSystemModel
import app.chat.list.message.model.normalsystem.OtherNormalSystemModel
import app.chat.list.message.model.online.OnlineReminderMessage
import app.chat.list.message.model.serversystem.OtherServerSystemModel
import app.chat.list.message.model.strike.MyStrikeModel
import app.chat.list.message.model.strike.OtherStrikeModel
import app.chat.list.message.model.system.SystemMsgModel
import app.chat.list.message.model.systemtip.MySystemTipModel
import app.chat.list.message.model.systemtip.OtherSystemTipModel
import app.im.chat.text.TextMessage as MyTextModel
import app.im.chat.text.TextMessageDefaultId as OtherTextModel
import app.im.chat.video.VideoMessage as MyVideoModel
import app.im.chat.video.VideoMessageDefaultId as OtherVideoModel
import app.im.chat.holder.actions.MyActionsHolder
import app.im.chat.holder.actions.OthersActionsHolder
import app.chat.item.myaudio.MyAudioPresenter
import app.chat.item.myaudio.OtherAudioHolder
import chat.customerservice.systemmessage.MyCustomerServiceSystemHolder
import chat.customerservice.systemmessage.OtherCustomerServiceSystemHolder
import message.holder.freemsgtip.MyFreeMsgTipHolder
import message.holder.freemsgtip.OtherFreeMsgTipHolder
import app.chat.holder.gift.MyGiftViewHolder
import app.chat.holder.gift.OtherGiftHolder
import app.chat.holder.guard.MyGuardTipHolder
import app.chat.holder.guard.OtherGuardTipHolder
import app.chat.holder.image.MyImgHolder
import app.chat.holder.image.OtherImgViewHolder
import im.chat.normalsystem.MySystemNoticeViewHolder
import im.chat.normalsystem.OtherSystemNoticeViewHolder
import im.chat.online.OnlineReminderViewHolder
import app.feed.richtext.RichTextPresenter
import app.chat.list.message.presenter.sayhello.SayHelloTipPresenter
import app.message.system.ServerSystemHolder
import im.chat.item.strike.MyStrikeHolder
import im.chat.item.strike.OtherStrikeHolder
import im.chat.item.system.SystemHolder
import im.chat.item.systemtip.MySystemTipHolder
import im.chat.item.systemtip.OtherSystemTipHolder
import im.chat.item.view.MyMsgHolder
import im.chat.item.view.OtherTextMsgHolder
import im.message.holder.video.MyVideoMsgHolder
import im.message.holder.video.OtherVideoMsgHolder
import app.common.util.TimeFormatter
import app.ui.adapter.ItemListAdapter
import app.ui.adapter.model.BaseRecyclerModel
import app.storage.CollectionUtils as CollectionUtil
import app.im.core.api.model.UserInfo
import m.a.x.f.message.ImageContent
import app.log.Logger2
import com.garnevio.xiangyue.imbizcomponent.fragment.groupmessagebiz.itemVIew.img.ItemGroupOtherImgModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.groupmessagebiz.itemVIew.text.ItemGroupOthersMsgModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemModel.richtext.ImChatRichTextModel
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemModel.sayhello.SayHelloTipModel
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.actions.ItemMyActionsModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.actions.ItemOthersActionsModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.audio.ItemMyAudioModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.audio.ItemOtherAudioModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.customerservice.ItemMyCustomerServiceSystemModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.customerservice.ItemOtherCustomerServiceSystemModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.freemsgtip.ItemMyFreeMsgTipModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.freemsgtip.ItemOtherFreeMsgTipModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.gift.ItemMyGiftModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.gift.ItemOtherGiftModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.guard.ItemMyGuardTipModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.guard.ItemOtherGuardTipModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.img.ItemMyImgModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.img.ItemOtherImgModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.normalsystem.ItemMyNormalSystemModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.normalsystem.ItemOtherNormalSystemModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.online.ItemOtherOnlineReminderModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.richtext.ItemRichTextModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.sayhello.SayHelloTipModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.serversystem.ItemOtherServerSystemModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.strike.ItemMyStrikeModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.strike.ItemOtherStrikeModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.system.ImChatSysModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.systemtip.ItemMySystemTipModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.systemtip.ItemOtherSystemTipModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.text.ItemMyMsgModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.text.ItemOthersMsgModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.video.ItemMyVideoModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.video.ItemOtherVideoModelView
import com.garnevio.xiangyue.imbizcomponent.messagecontent.AudioContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.GiftContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.TextContent
import com.garnevio.xiangyue.imbizcomponent.model.BaseMessageModel

/**
 * conversationType goes to the ItemListAdapter constructor and is also kept here as a public
 * mutable property; onPositionApplied gets its own type argument but registers the same set of row
 * classes whatever that value is.
 */
open class ImChatAdapter(var conversationType: Int) : ItemListAdapter<BaseRecyclerModel>(conversationType) {

    /**
     * Peer user id. getPeerLastMessage compares each message's sender uid against it, and
     * createMyVideoPresenter passes it to each outgoing video holder it builds. While it is still
     * the default 0, a message with no userMModel also counts as the peer's, because a missing
     * sender uid is read as 0.
     */
    var uid: Long = 0
    /**
     * Handed to each outgoing video holder when that holder is built, with null turned into an
     * empty string, so a holder keeps the value current at its creation.
     */
    var nick: String? = null
    var otherNewPortrait: String? = null
    /**
     * insertLocalMessage copies this into a new UserInfo for every local text, image, gift and
     * audio row, so a null here gives those rows a null portrait until onSendSuccess replaces
     * userMModel with the entity's own user.
     */
    var myNewPortrait: String? = null // 自己发送的消息使用的头像

    /**
     * Callbacks are private and nullable. The companion's presenter factories capture the adapter
     * and call them through it with a safe call when a click happens, so an unset callback turns
     * the click into a no-op and a callback set later still reaches rows bound earlier.
     */
    private var onResendListener: ((content: String, localId: Long) -> Unit)? = null
    private var onRechargeClickListener: (() -> Unit)? = null
    private var onVideoClickListener: (() -> Unit)? = null
    private var onDownloadClickListener: ((String) -> Unit)? = null
    private var portraitClickListener: ((UserInfo) -> Unit)? = null
    /**
     * Passed with uid and nick to outgoing video holders at creation, a null value becoming an
     * empty string.
     */
    var portrait: String? = null

    /**
     * super runs first, then the registrations. Each register call takes a model class, a lambda
     * that builds the row view from the parent ViewGroup, and a lambda that wraps that view in a
     * presenter; lambdas that also pass this give the presenter a route back to the adapter's
     * listener fields.
     */
    override fun onPositionApplied(type: Int) {
        super.onPositionApplied(type)
        register(MyTextModel::class.java, { createMyMsgView(it) }, { createMyMsgPresenter(this, it) })
        register(MyImgMessage::class.java, { createMyImgView(it) }, { createMyImgPresenter(this, it) })
        register(GiftMessageData::class.java, { createMyGiftView(it) }, { createMyGiftPresenter(this, it) })
        register(AudioMessage::class.java, { createMyAudioView(it) }, { createMyAudioPresenter(this, it) })
        register(MyVideoModel::class.java, { createMyVideoView(it) }, { createMyVideoPresenter(this, it) })
        register(MyStrikeModel::class.java, { createMyStrikeView(it) }, { createMyStrikePresenter(it) })
        register(MyNormalSystemModel::class.java, { createMyNormalSystemView(it) }, { createMyNormalSystemPresenter(this, it) })
        register(FreeMsgTipData::class.java, { createMyFreeMsgTipView(it) }, { createMyFreeMsgTipPresenter(this, it) })
        register(MyGuardTipMessage::class.java, { createMyGuardTipView(it) }, { createMyGuardTipPresenter(it) })
        register(MySystemTipModel::class.java, { createMySystemTipView(it) }, { createMySystemTipPresenter(it) })
        register(SayHelloTipModel::class.java, { createSayHelloTipView(it) }, { createSayHelloTipPresenter(it) })
        register(MyCustomerServiceModel::class.java, { createMyCustomerServiceView(it) }, { createMyCustomerServicePresenter(this, it) })
        register(MyActionsModel::class.java, { createMyActionsView(it) }, { createMyActionsPresenter(it) })
        // Registrations for one-to-one peer rows and for group peer rows both happen here, so one
        // adapter can show either kind of list.
        registerSingleOtherMsg()
        registerGroupOtherMsg()
        // SystemMsgModel is the class that addTimeStamp and addtime insert, so time separator rows
        // are built by ImChatSysModelView and SystemHolder.
        register(SystemMsgModel::class.java, { createImChatSysView(it) }, { createSystemPresenter(it) })
    }

    /**
     * Both group peer presenters get a callback that forwards the tapped sender's user model to
     * portraitClickListener; no other presenter in this adapter uses that listener.
     */
    private fun registerGroupOtherMsg() {
        register(GroupOtherImgModel::class.java, { createGroupOtherImgView(it) }, { createGroupOtherImgPresenter(this, it) })
        register(GroupOtherTextModel::class.java, { createGroupOthersMsgView(it) }, { createGroupOthersMsgPresenter(this, it) })
    }

    /**
     * One-to-one peer rows. Five of these presenters (video, server system, normal system, free
     * message tip and customer service) receive the adapter so they can reach a listener; the rest
     * get only their view.
     */
    private fun registerSingleOtherMsg() {
        register(OtherTextModel::class.java, { createOthersMsgView(it) }, { createOthersMsgPresenter(it) })
        register(OtherImgMessage::class.java, { createOtherImgView(it) }, { createOtherImgPresenter(it) })
        register(GiftMessage::class.java, { createOtherGiftView(it) }, { createOtherGiftPresenter(it) })
        register(OtherAudioModel::class.java, { createOtherAudioView(it) }, { createOtherAudioPresenter(it) })
        register(OtherVideoModel::class.java, { createOtherVideoView(it) }, { createOtherVideoPresenter(this, it) })
        register(OtherServerSystemModel::class.java, { createOtherServerSystemView(it) }, { createOtherServerSystemPresenter(this, it) })
        register(OnlineReminderMessage::class.java, { createOtherOnlineReminderView(it) }, { createOtherOnlineReminderPresenter(it) })
        register(OtherStrikeModel::class.java, { createOtherStrikeView(it) }, { createOtherStrikePresenter(it) })
        register(OtherNormalSystemModel::class.java, { createOtherNormalSystemView(it) }, { createOtherNormalSystemPresenter(this, it) })
        register(OtherFreeMsgTipData::class.java, { createOtherFreeMsgTipView(it) }, { createOtherFreeMsgTipPresenter(this, it) })
        register(OtherGuardTipMessage::class.java, { createOtherGuardTipView(it) }, { createOtherGuardTipPresenter(it) })
        register(OtherSystemTipModel::class.java, { createOtherSystemTipView(it) }, { createOtherSystemTipPresenter(it) })
        register(OtherCustomerServiceModel::class.java, { createOtherCustomerServiceView(it) }, { createOtherCustomerServicePresenter(this, it) })
        register(OtherActionsModel::class.java, { createOthersActionsView(it) }, { createOthersActionsPresenter(it) })
        register(ImChatRichTextModel::class.java, { createRichTextView(it) }, { createRichTextPresenter(it) })
    }

    /**
     * Invoked by the outgoing text, image, gift and audio presenters, which pass back a content
     * string and a localId.
     */
    fun setResendListener(listener: (content: String, localId: Long) -> Unit) {
        onResendListener = listener
    }

    /**
     * Shared by the outgoing and incoming video holders.
     */
    fun setOnVideoClickListener(listener: () -> Unit) {
        onVideoClickListener = listener
    }

    /**
     * Shared by both normal system holders and both free message tip holders.
     */
    fun setOnRechargeClickListener(listener: () -> Unit) {
        onRechargeClickListener = listener
    }

    /**
     * Receives the contentUrl string from both customer service holders and the server system
     * holder.
     */
    fun setOnDownloadClickListener(listener: (String) -> Unit) {
        onDownloadClickListener = listener
    }

    /**
     * Receives the user model from the group peer image and text presenters only.
     */
    fun setPortraitClickListener(listener: (UserInfo) -> Unit) {
        portraitClickListener = listener
    }

    // 加载更早的消息，插入到列表顶部
    fun onFetchMore(data: List<BaseRecyclerModel>?) {
        // Null or empty input changes nothing. The batch goes in at index 0 exactly as given,
        // shifting every existing row down by list.size, which notifyItemRangeInserted(0, n)
        // reports; no separator is computed between the older batch and the first existing row.
        if (!CollectionUtil.isEmpty(data)) {
            val list = data!!
            Logger2.info("KK", "消息adapter加载更多数据:" + dataList.size + ",新增数据:" + list.size)
            dataList.addAll(0, list)
            notifyItemRangeInserted(0, list.size)
        }
    }

    /**
     * Appends a batch after the current rows. Null or empty input changes nothing.
     */
    fun onFetchNewMore(data: List<BaseRecyclerModel>?) {
        if (!CollectionUtil.isEmpty(data)) {
            val list = data!!
            Logger2.info("KK", "消息adapter加载更多数据:" + dataList.size + ",新增数据:" + list.size)
            // size is captured before addAll: with 10 rows and 3 new ones the reported range
            // starts at 10 and covers positions 10 to 12, whereas reading size afterwards would
            // report 13 to 15.
            val size = dataList.size
            dataList.addAll(list)
            notifyItemRangeInserted(size, list.size)
        }
    }

    /**
     * Scans from the end and returns the newest item that is a BaseMessageModel, skipping any row
     * model of another class; returns null when none is found, including on an empty list.
     */
    fun getLastMessage(): BaseMessageModel? {
        for (i in dataList.size - 1 downTo 0) {
            if (dataList[i] is BaseMessageModel) {
                return dataList[i] as BaseMessageModel
            }
        }
        return null
    }

    /**
     * Same test as getLastMessage but scanning from the top, so it yields the oldest
     * BaseMessageModel in the list, or null.
     */
    fun getFirstMessage(): BaseMessageModel? {
        for (i in 0 until dataList.size) {
            if (dataList[i] is BaseMessageModel) {
                return dataList[i] as BaseMessageModel
            }
        }
        return null
    }

    // 对方（uid）发送的最后一条消息
    fun getPeerLastMessage(): BaseMessageModel? {
        // Scans from the newest row back and returns the first BaseMessageModel whose sender uid
        // equals uid; null when none matches.
        for (i in dataList.size - 1 downTo 0) {
            val item = dataList[i]
            if (item is BaseMessageModel) {
                // A null userMModel is read as uid 0, so such a message matches only while uid is
                // 0.
                if ((item.userMModel?.uid ?: 0L) == uid) {
                    return dataList[i] as BaseMessageModel
                }
            }
        }
        return null
    }

    /**
     * Adds a separator before a new local row when that row's createTime is far enough past the
     * newest message already listed. With no rows, or no BaseMessageModel among them, nothing is
     * added. insertLocalMessage calls it before appending the message, so the separator lands
     * directly above it.
     */
    private fun checkTime(msgEntity: ChatMessageItemEntity) {
        if (!CollectionUtil.isEmpty(dataList)) {
            val lastMessage = getLastMessage()
            if (lastMessage != null) {
                addTimeStamp(lastMessage.createTime, msgEntity.createTime, dataList)
            }
        }
    }

    /**
     * Builds an outgoing row from a locally created entity and appends it. start is taken before
     * checkTime, so the insert notify also covers a separator row: with 8 rows and a six minute
     * gap, a separator and the message land at 8 and 9 and notifyItemRangeInserted(8, 2) is sent;
     * with a smaller gap it is (8, 1). contentType 1, 2, 120 and 121 give text, image, gift and
     * audio rows; any other value adds no message row.
     */
    fun insertLocalMessage(msgEntity: ChatMessageItemEntity) {
        val start = dataList.size
        checkTime(msgEntity)
        when (msgEntity.contentType) {
            // 文本
            1 -> {
                val model = MyTextModel(msgEntity.messageId)
                // Safe cast: when content is not a TextContent, guard ends up false while the text
                // is still read from content.content.
                val textContent = msgEntity.content as? TextContent
                model.text = msgEntity.content.content
                model.userMModel = msgEntity.userInfo
                // The row's user is a fresh UserInfo taking uid and nick from the entity and the
                // portrait from myNewPortrait; it replaces the userInfo assigned on the line
                // above. The image, gift and audio branches build their user the same way.
                val userInfo = UserInfo()
                userInfo.portrait = myNewPortrait
                userInfo.uid = msgEntity.userInfo.uid
                userInfo.nick = msgEntity.userInfo.nick
                model.userMModel = userInfo
                // True only when the content is a TextContent whose guard is true; a null guard or
                // a non-text content gives false.
                model.guard = textContent?.guard == true
                // Every local row starts with sendStatus 1 and with localId holding the entity's
                // sequenceId; onSendFailed later sets 2 and onSendSuccess copies the entity's
                // status.
                model.sendStatus = 1
                model.createTime = msgEntity.createTime
                model.localId = msgEntity.sequenceId
                dataList.add(model)
                notifyItemRangeInserted(start, dataList.size - start)
            }
            // 图片
            2 -> {
                val model = MyImgMessage(msgEntity.messageId)
                model.img = msgEntity.content.content
                model.userMModel = msgEntity.userInfo
                val userInfo = UserInfo()
                userInfo.portrait = myNewPortrait
                userInfo.uid = msgEntity.userInfo.uid
                userInfo.nick = msgEntity.userInfo.nick
                model.userMModel = userInfo
                model.sendStatus = 1
                model.createTime = msgEntity.createTime
                model.localId = msgEntity.sequenceId
                // content must be an ImageContent here; otherwise the cast throws before the row
                // is added to the list.
                ImageMessageHelper.bindImageContent(msgEntity.content as ImageContent, model)
                dataList.add(model)
                notifyItemRangeInserted(start, dataList.size - start)
            }
            // 礼物
            120 -> {
                val model = GiftMessageData(msgEntity.messageId)
                // content must be a GiftContent; name, worth, icon URL and resource are copied
                // from it onto the row.
                val giftContent = msgEntity.content as GiftContent
                model.name = giftContent.name
                model.worth = giftContent.worth
                model.iconUrl = giftContent.iconUrl
                model.resource = giftContent.resource
                model.userMModel = msgEntity.userInfo
                val userInfo = UserInfo()
                userInfo.portrait = myNewPortrait
                userInfo.uid = msgEntity.userInfo.uid
                userInfo.nick = msgEntity.userInfo.nick
                model.userMModel = userInfo
                model.sendStatus = 1
                model.createTime = msgEntity.createTime
                model.localId = msgEntity.sequenceId
                dataList.add(model)
                notifyItemRangeInserted(start, dataList.size - start)
            }
            // 语音
            121 -> {
                val model = AudioMessage(msgEntity.messageId)
                // content must be an AudioContent; URL, local file and duration are copied from
                // it.
                val audioContent = msgEntity.content as AudioContent
                model.audioUrl = audioContent.audioUrl
                model.audioFile = audioContent.audioFile
                model.duration = audioContent.duration
                // A null guard on the content is stored as false.
                model.guard = audioContent.guard ?: false
                model.userMModel = msgEntity.userInfo
                val userInfo = UserInfo()
                userInfo.portrait = myNewPortrait
                userInfo.uid = msgEntity.userInfo.uid
                userInfo.nick = msgEntity.userInfo.nick
                model.userMModel = userInfo
                model.sendStatus = 1
                model.createTime = msgEntity.createTime
                model.localId = msgEntity.sequenceId
                dataList.add(model)
                // When the message has a real id and a positive duration, deleteAudioRecognize
                // drops every AudioMessage whose msgId is -1, strips trailing time rows and
                // refreshes the whole list. That refresh also covers the row just added, so the
                // insert notify below is skipped by returning.
                if (msgEntity.messageId != -1L && audioContent.duration.toInt() > 0) {
                    deleteAudioRecognize()
                    return
                }
                notifyItemRangeInserted(start, dataList.size - start)
            }
        }
    }

    /**
     * Looks for the newest text, image, audio or gift row whose localId equals the entity's
     * sequenceId, copies the send result into it and stops at the first match. A null entity, or
     * no matching row, leaves the list untouched.
     */
    fun onSendSuccess(msgEntity: ChatMessageItemEntity?) {
        if (msgEntity == null) {
            return
        }
        for (i in dataList.size - 1 downTo 0) {
            val item = dataList[i]
            if (item is MyTextModel && item.localId == msgEntity.sequenceId) {
                // localId is reset to 0 so a repeated result for the same sequenceId no longer
                // matches this row (unless that sequenceId is itself 0); from here on the row is
                // identified by its msgId.
                item.localId = 0L
                item.sendStatus = msgEntity.status
                // A null content keeps the text already shown rather than blanking it.
                item.text = msgEntity.content?.content ?: item.text
                item.msgId = msgEntity.messageId
                item.guard = (msgEntity.content as? TextContent)?.guard == true
                item.userMModel = msgEntity.userInfo
                item.createTime = msgEntity.createTime
                // Only this position is rebound, with PAYLOAD_SEND_STATUS as the payload, instead
                // of refreshing the whole list.
                notifyItemChanged(i, PAYLOAD_SEND_STATUS)
                return
            }
            if (item is MyImgMessage && item.localId == msgEntity.sequenceId) {
                item.localId = 0L
                item.sendStatus = msgEntity.status
                val content = msgEntity.content
                item.msgId = msgEntity.messageId
                item.img = content.content
                item.createTime = msgEntity.createTime
                item.userMModel = msgEntity.userInfo
                notifyItemChanged(i, PAYLOAD_SEND_STATUS)
                return
            }
            if (item is AudioMessage && item.localId == msgEntity.sequenceId) {
                item.localId = 0L
                item.sendStatus = msgEntity.status
                // content must be an AudioContent, as in insertLocalMessage.
                val content = msgEntity.content as AudioContent
                item.msgId = msgEntity.messageId
                item.audioUrl = content.audioUrl
                item.audioFile = content.audioFile
                item.duration = content.duration
                item.guard = content.guard
                item.createTime = msgEntity.createTime
                item.userMModel = msgEntity.userInfo
                notifyItemChanged(i, PAYLOAD_SEND_STATUS)
                return
            }
            if (item is GiftMessageData && item.localId == msgEntity.sequenceId) {
                item.localId = 0L
                item.sendStatus = msgEntity.status
                val content = msgEntity.content as GiftContent
                item.msgId = msgEntity.messageId
                item.name = content.name
                item.worth = content.worth
                item.iconUrl = content.iconUrl
                item.resource = content.resource
                item.createTime = msgEntity.createTime
                item.userMModel = msgEntity.userInfo
                notifyItemChanged(i, PAYLOAD_SEND_STATUS)
                return
            }
        }
    }

    /**
     * Marks failed rows with sendStatus 2. Unlike onSendSuccess it keeps scanning after a match,
     * so every text, image, audio and gift row with this localId is marked.
     */
    fun onSendFailed(sequenceId: Long) {
        for (i in dataList.size - 1 downTo 0) {
            val item = dataList[i]
            // localId is left unchanged, so reSendSort, convertData or a later onSendSuccess can
            // still find the row by the same sequenceId.
            if (item is MyTextModel && item.localId == sequenceId) {
                item.sendStatus = 2
                notifyItemChanged(i, PAYLOAD_SEND_STATUS)
            } else if (item is MyImgMessage && item.localId == sequenceId) {
                item.sendStatus = 2
                notifyItemChanged(i, PAYLOAD_SEND_STATUS)
            } else if (item is AudioMessage && item.localId == sequenceId) {
                item.sendStatus = 2
                notifyItemChanged(i, PAYLOAD_SEND_STATUS)
            } else if (item is GiftMessageData && item.localId == sequenceId) {
                item.sendStatus = 2
                notifyItemChanged(i, PAYLOAD_SEND_STATUS)
            }
        }
    }

    // 重发的消息更新后移到列表末尾
    fun reSendSort(msgEntity: ChatMessageItemEntity?) {
        // A null entity does nothing.
        if (msgEntity == null) {
            return
        }
        // Walks from the end. A matched row is updated, removed and appended, after which the loop
        // goes on at i - 1, an index the removal did not shift, so a moved row is not visited
        // again. localId is kept, unlike onSendSuccess, so the row still answers to the same
        // sequenceId afterwards. No separator is added or moved, and each move triggers a full
        // notifyDataSetChanged.
        for (i in dataList.size - 1 downTo 0) {
            val item = dataList[i]
            if (item is MyTextModel && item.localId == msgEntity.sequenceId) {
                item.sendStatus = msgEntity.status
                item.text = msgEntity.content?.content ?: item.text
                item.msgId = msgEntity.messageId
                item.userMModel = msgEntity.userInfo
                item.createTime = msgEntity.createTime
                dataList.removeAt(i)
                // After removeAt the list is one shorter, so adding at dataList.size is a plain
                // append to the end.
                dataList.add(dataList.size, item)
                notifyDataSetChanged()
            } else if (item is MyImgMessage && item.localId == msgEntity.sequenceId) {
                item.sendStatus = msgEntity.status
                item.img = msgEntity.content.content
                item.msgId = msgEntity.messageId
                item.createTime = msgEntity.createTime
                item.userMModel = msgEntity.userInfo
                dataList.removeAt(i)
                dataList.add(dataList.size, item)
                notifyDataSetChanged()
            } else if (item is AudioMessage && item.localId == msgEntity.sequenceId) {
                item.sendStatus = msgEntity.status
                val content = msgEntity.content as AudioContent
                item.audioUrl = content.audioUrl
                item.audioFile = content.audioFile
                item.duration = content.duration
                item.msgId = msgEntity.messageId
                item.createTime = msgEntity.createTime
                item.userMModel = msgEntity.userInfo
                dataList.removeAt(i)
                dataList.add(dataList.size, item)
                notifyDataSetChanged()
            } else if (item is GiftMessageData && item.localId == msgEntity.sequenceId) {
                item.sendStatus = msgEntity.status
                val content = msgEntity.content as GiftContent
                item.name = content.name
                item.worth = content.worth
                item.iconUrl = content.iconUrl
                item.resource = content.resource
                item.msgId = msgEntity.messageId
                item.createTime = msgEntity.createTime
                item.userMModel = msgEntity.userInfo
                dataList.removeAt(i)
                dataList.add(dataList.size, item)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Appends a batch of new rows; null or empty input does nothing.
     */
    fun onNewMessage(data: List<BaseRecyclerModel>?) {
        if (!CollectionUtil.isEmpty(data)) {
            val list = data!!
            // When the list is empty the second path inserts from 0, which is the same range the
            // first path would report, since size would also be 0.
            if (dataList != null && !dataList.isNullOrEmpty()) {
                val size = dataList.size
                Logger2.info("KK", "消息adapter加载新数据:" + dataList.size + ",新增数据:" + list.size)
                dataList.addAll(list)
                notifyItemRangeInserted(size, list.size)
                return
            }
            dataList.addAll(list)
            notifyItemRangeInserted(0, list.size)
        }
    }

    /**
     * Prepends a batch; null or empty input does nothing.
     */
    fun insertTopNewMessage(data: List<BaseRecyclerModel>?) {
        if (!CollectionUtil.isEmpty(data)) {
            val list = data!!
            // On an empty list the fallback appends instead, which for an empty list is the same
            // position 0 and the same notify range.
            if (dataList != null && !dataList.isNullOrEmpty()) {
                Logger2.info("KK", "消息adapter加载新数据:" + dataList.size + ",新增数据:" + list.size)
                dataList.addAll(0, list)
                notifyItemRangeInserted(0, list.size)
                return
            }
            dataList.addAll(list)
            notifyItemRangeInserted(0, list.size)
        }
    }

    // 删除 msgId 为 -1 的语音消息，并去掉末尾的时间条目
    fun deleteAudioRecognize() {
        // Removal runs from the last index down, so each removeAt leaves the indexes still to be
        // visited unchanged; a forward loop over the same list would skip the item after each
        // removed one.
        for (i in dataList.size - 1 downTo 0) {
            val item = dataList[i]
            if (item is AudioMessage && item.msgId == -1L) {
                dataList.removeAt(i)
            }
        }
        if (dataList.size != 0) {
            // Removes every consecutive SystemMsgModel at the tail, stopping at the first other
            // row or at an empty list; separators higher in the list stay where they are.
            while (dataList.size != 0 && dataList[dataList.size - 1] is SystemMsgModel) {
                dataList.removeAt(dataList.size - 1)
            }
        }
        // A full refresh is used because rows may have left from scattered positions, which a
        // single range notify could not describe.
        notifyDataSetChanged()
    }

    // 删除 msgId 为 -1 的礼物消息，并去掉末尾的时间条目
    fun deleteGiftLoadingMsg() {
        // Same procedure as deleteAudioRecognize, applied to GiftMessageData rows whose msgId is
        // -1, followed by the same tail trim and full refresh.
        for (i in dataList.size - 1 downTo 0) {
            val item = dataList[i]
            if (item is GiftMessageData && item.msgId == -1L) {
                dataList.removeAt(i)
            }
        }
        if (dataList.size != 0) {
            while (dataList.size != 0 && dataList[dataList.size - 1] is SystemMsgModel) {
                dataList.removeAt(dataList.size - 1)
            }
        }
        notifyDataSetChanged()
        Logger2.info("KK", "删除礼物过渡消息")
    }

    /**
     * Appends to the given list without notifying; callers report the insert themselves, as
     * insertLocalMessage does through its start index.
     */
    fun addTimeStamp(preMsgEntityTime: Long, nextMsgEntityTime: Long, list: MutableList<BaseRecyclerModel>) {
        // 两条消息间隔 5 分钟及以上时插入时间
        if (nextMsgEntityTime - preMsgEntityTime >= 300000L) {
            // The separator carries the newer message's time, both as constructor argument and
            // timestamp, and formatChatTime turns that same value into its label.
            val timeModel = SystemMsgModel(nextMsgEntityTime)
            timeModel.timeText = TimeFormatter.formatChatTime(nextMsgEntityTime)
            timeModel.timestamp = nextMsgEntityTime
            list.add(timeModel)
        }
    }

    // 列表为空时先插入当前时间
    fun addtime() {
        // The row is added without any notify call, so it is only shown once a later notify covers
        // it, such as an insert reported from position 0 or a full refresh.
        if (dataList?.isEmpty()!!) {
            val currentTimeMillis = System.currentTimeMillis()
            val timeModel = SystemMsgModel(currentTimeMillis)
            timeModel.timeText = TimeFormatter.formatChatTime(currentTimeMillis)
            timeModel.timestamp = currentTimeMillis
            dataList.add(timeModel)
        }
    }

    // 发送结果返回后按 sequenceId 更新本地消息的发送状态
    fun convertData(newItem: ChatMessageItemEntity) {
        // Forward scan that changes only localId and sendStatus, leaving text, msgId, createTime
        // and user as they were, unlike onSendSuccess. A text match does not return, so every text
        // row with that localId is updated; an image, audio or gift match ends the method at the
        // first hit.
        for (i in 0 until dataList.size) {
            val item = dataList[i]
            // Resetting localId to 0 here, as in onSendSuccess, stops later lookups by the same
            // sequenceId from matching this row.
            if (item is MyTextModel && item.localId == newItem.sequenceId) {
                item.localId = 0L
                item.sendStatus = newItem.status
                notifyItemChanged(i, PAYLOAD_SEND_STATUS)
            } else if (item is MyImgMessage && item.localId == newItem.sequenceId) {
                item.localId = 0L
                item.sendStatus = newItem.status
                notifyItemChanged(i, PAYLOAD_SEND_STATUS)
                return
            } else if (item is AudioMessage && item.localId == newItem.sequenceId) {
                item.localId = 0L
                item.sendStatus = newItem.status
                notifyItemChanged(i, PAYLOAD_SEND_STATUS)
                return
            } else if (item is GiftMessageData && item.localId == newItem.sequenceId) {
                item.localId = 0L
                item.sendStatus = newItem.status
                notifyItemChanged(i, PAYLOAD_SEND_STATUS)
                return
            }
        }
    }

    /**
     * Factories live in the companion and take the adapter as a parameter, so each presenter
     * reaches the listeners through that reference when a click happens rather than holding a copy
     * of the listener value at creation.
     */
    companion object {

        /**
         * Each view factory hands the RecyclerView parent to the view class's create method; the
         * presenter factories below wrap the view that results.
         */
        private fun createMyMsgView(parent: ViewGroup) = ItemMyMsgModelView.create(parent)
        private fun createMyImgView(parent: ViewGroup) = ItemMyImgModelView.create(parent)
        private fun createMyGiftView(parent: ViewGroup) = ItemMyGiftModelView.create(parent)
        private fun createMyAudioView(parent: ViewGroup) = ItemMyAudioModelView.create(parent)
        private fun createMyVideoView(parent: ViewGroup) = ItemMyVideoModelView.create(parent)
        private fun createMyStrikeView(parent: ViewGroup) = ItemMyStrikeModelView.create(parent)
        private fun createMyNormalSystemView(parent: ViewGroup) = ItemMyNormalSystemModelView.create(parent)
        private fun createMyFreeMsgTipView(parent: ViewGroup) = ItemMyFreeMsgTipModelView.create(parent)
        private fun createMyGuardTipView(parent: ViewGroup) = ItemMyGuardTipModelView.create(parent)
        private fun createMySystemTipView(parent: ViewGroup) = ItemMySystemTipModelView.create(parent)
        private fun createSayHelloTipView(parent: ViewGroup) = SayHelloTipModelView.create(parent)
        private fun createMyCustomerServiceView(parent: ViewGroup) = ItemMyCustomerServiceSystemModelView.create(parent)
        private fun createMyActionsView(parent: ViewGroup) = ItemMyActionsModelView.create(parent)
        private fun createImChatSysView(parent: ViewGroup) = ImChatSysModelView.create(parent)
        private fun createGroupOtherImgView(parent: ViewGroup) = ItemGroupOtherImgModelView.create(parent)
        private fun createGroupOthersMsgView(parent: ViewGroup) = ItemGroupOthersMsgModelView.create(parent)
        private fun createOthersMsgView(parent: ViewGroup) = ItemOthersMsgModelView.create(parent)
        private fun createOtherImgView(parent: ViewGroup) = ItemOtherImgModelView.create(parent)
        private fun createOtherGiftView(parent: ViewGroup) = ItemOtherGiftModelView.create(parent)
        private fun createOtherAudioView(parent: ViewGroup) = ItemOtherAudioModelView.create(parent)
        private fun createOtherVideoView(parent: ViewGroup) = ItemOtherVideoModelView.create(parent)
        private fun createOtherServerSystemView(parent: ViewGroup) = ItemOtherServerSystemModelView.create(parent)
        private fun createOtherStrikeView(parent: ViewGroup) = ItemOtherStrikeModelView.create(parent)
        private fun createOtherNormalSystemView(parent: ViewGroup) = ItemOtherNormalSystemModelView.create(parent)
        private fun createOtherFreeMsgTipView(parent: ViewGroup) = ItemOtherFreeMsgTipModelView.create(parent)
        private fun createOtherGuardTipView(parent: ViewGroup) = ItemOtherGuardTipModelView.create(parent)
        private fun createOtherOnlineReminderView(parent: ViewGroup) = ItemOtherOnlineReminderModelView.create(parent)
        private fun createOtherSystemTipView(parent: ViewGroup) = ItemOtherSystemTipModelView.create(parent)
        private fun createOtherCustomerServiceView(parent: ViewGroup) = ItemOtherCustomerServiceSystemModelView.create(parent)
        private fun createOthersActionsView(parent: ViewGroup) = ItemOthersActionsModelView.create(parent)
        private fun createRichTextView(parent: ViewGroup) = ItemRichTextModelView.create(parent)

        /**
         * Forwards content and localId to onResendListener; the image, gift and audio holders
         * below use the same forwarding shape.
         */
        private fun createMyMsgPresenter(adapter: ImChatAdapter, view: ItemMyMsgModelView): MyMsgHolder {
            return MyMsgHolder(view) { content, localId -> adapter.onResendListener?.invoke(content, localId) }
        }

        private fun createMyImgPresenter(adapter: ImChatAdapter, view: ItemMyImgModelView): MyImgHolder {
            return MyImgHolder(view) { content, localId -> adapter.onResendListener?.invoke(content, localId) }
        }

        private fun createMyGiftPresenter(adapter: ImChatAdapter, view: ItemMyGiftModelView): MyGiftViewHolder {
            return MyGiftViewHolder(view) { content, localId -> adapter.onResendListener?.invoke(content, localId) }
        }

        private fun createMyAudioPresenter(adapter: ImChatAdapter, view: ItemMyAudioModelView): MyAudioPresenter {
            return MyAudioPresenter(view) { content, localId -> adapter.onResendListener?.invoke(content, localId) }
        }

        private fun createMyVideoPresenter(adapter: ImChatAdapter, view: ItemMyVideoModelView): MyVideoMsgHolder {
            // uid, nick and portrait are read once, when the holder is built; null strings become
            // empty ones. The click lambda takes no arguments and only invokes
            // onVideoClickListener.
            return MyVideoMsgHolder(view, adapter.uid, adapter.nick ?: "", adapter.portrait ?: "") {
                adapter.onVideoClickListener?.invoke()
            }
        }

        /**
         * Presenters built from the view alone have no route to any adapter listener.
         */
        private fun createMyStrikePresenter(view: ItemMyStrikeModelView): MyStrikeHolder {
            return MyStrikeHolder(view)
        }

        private fun createMyNormalSystemPresenter(adapter: ImChatAdapter, view: ItemMyNormalSystemModelView): MySystemNoticeViewHolder {
            // Recharge taps from this holder, the other normal system holder and both free message
            // tip holders all reach onRechargeClickListener.
            return MySystemNoticeViewHolder(view) { adapter.onRechargeClickListener?.invoke() }
        }

        private fun createMyFreeMsgTipPresenter(adapter: ImChatAdapter, view: ItemMyFreeMsgTipModelView): MyFreeMsgTipHolder {
            return MyFreeMsgTipHolder(view) { adapter.onRechargeClickListener?.invoke() }
        }

        private fun createMyGuardTipPresenter(view: ItemMyGuardTipModelView): MyGuardTipHolder {
            return MyGuardTipHolder(view)
        }

        private fun createMySystemTipPresenter(view: ItemMySystemTipModelView): MySystemTipHolder {
            return MySystemTipHolder(view)
        }

        private fun createSayHelloTipPresenter(view: SayHelloTipModelView): SayHelloTipPresenter {
            return SayHelloTipPresenter(view)
        }

        private fun createMyCustomerServicePresenter(adapter: ImChatAdapter, view: ItemMyCustomerServiceSystemModelView): MyCustomerServiceSystemHolder {
            // The contentUrl the holder passes is forwarded unchanged to onDownloadClickListener.
            return MyCustomerServiceSystemHolder(view) { contentUrl -> adapter.onDownloadClickListener?.invoke(contentUrl) }
        }

        private fun createMyActionsPresenter(view: ItemMyActionsModelView): MyActionsHolder {
            return MyActionsHolder(view)
        }

        private fun createGroupOtherImgPresenter(adapter: ImChatAdapter, view: ItemGroupOtherImgModelView): GroupOtherImgViewHolder {
            // The user model from the tapped row is forwarded unchanged to portraitClickListener.
            return GroupOtherImgViewHolder(view) { userModel -> adapter.portraitClickListener?.invoke(userModel) }
        }

        private fun createGroupOthersMsgPresenter(adapter: ImChatAdapter, view: ItemGroupOthersMsgModelView): GroupOthersMsgPresenter {
            return GroupOthersMsgPresenter(view) { userModel -> adapter.portraitClickListener?.invoke(userModel) }
        }

        private fun createOthersMsgPresenter(view: ItemOthersMsgModelView): OtherTextMsgHolder {
            return OtherTextMsgHolder(view)
        }

        private fun createOtherImgPresenter(view: ItemOtherImgModelView): OtherImgViewHolder {
            return OtherImgViewHolder(view)
        }

        private fun createOtherGiftPresenter(view: ItemOtherGiftModelView): OtherGiftHolder {
            return OtherGiftHolder(view)
        }

        private fun createOtherAudioPresenter(view: ItemOtherAudioModelView): OtherAudioHolder {
            return OtherAudioHolder(view)
        }

        private fun createOtherVideoPresenter(adapter: ImChatAdapter, view: ItemOtherVideoModelView): OtherVideoMsgHolder {
            // Incoming video taps go to the same onVideoClickListener as outgoing ones.
            return OtherVideoMsgHolder(view) { adapter.onVideoClickListener?.invoke() }
        }

        private fun createOtherServerSystemPresenter(adapter: ImChatAdapter, view: ItemOtherServerSystemModelView): ServerSystemHolder {
            return ServerSystemHolder(view) { contentUrl -> adapter.onDownloadClickListener?.invoke(contentUrl) }
        }

        private fun createSystemPresenter(view: ImChatSysModelView): SystemHolder {
            return SystemHolder(view)
        }

        private fun createOtherStrikePresenter(view: ItemOtherStrikeModelView): OtherStrikeHolder {
            return OtherStrikeHolder(view)
        }

        private fun createOtherNormalSystemPresenter(adapter: ImChatAdapter, view: ItemOtherNormalSystemModelView): OtherSystemNoticeViewHolder {
            return OtherSystemNoticeViewHolder(view) { adapter.onRechargeClickListener?.invoke() }
        }

        private fun createOtherFreeMsgTipPresenter(adapter: ImChatAdapter, view: ItemOtherFreeMsgTipModelView): OtherFreeMsgTipHolder {
            return OtherFreeMsgTipHolder(view) { adapter.onRechargeClickListener?.invoke() }
        }

        private fun createOtherGuardTipPresenter(view: ItemOtherGuardTipModelView): OtherGuardTipHolder {
            return OtherGuardTipHolder(view)
        }

        private fun createOtherOnlineReminderPresenter(view: ItemOtherOnlineReminderModelView): OnlineReminderViewHolder {
            return OnlineReminderViewHolder(view)
        }

        private fun createOtherSystemTipPresenter(view: ItemOtherSystemTipModelView): OtherSystemTipHolder {
            return OtherSystemTipHolder(view)
        }

        private fun createOtherCustomerServicePresenter(adapter: ImChatAdapter, view: ItemOtherCustomerServiceSystemModelView): OtherCustomerServiceSystemHolder {
            return OtherCustomerServiceSystemHolder(view) { contentUrl -> adapter.onDownloadClickListener?.invoke(contentUrl) }
        }

        private fun createOthersActionsPresenter(view: ItemOthersActionsModelView): OthersActionsHolder {
            return OthersActionsHolder(view)
        }

        private fun createRichTextPresenter(view: ItemRichTextModelView): RichTextPresenter {
            return RichTextPresenter(view)
        }

        /**
         * Payload that onSendSuccess, onSendFailed and convertData pass to notifyItemChanged;
         * RecyclerView delivers it in the payloads list given to onBindViewHolder, so a bind that
         * recognises it can refresh only the send state views. It is public, so code outside this
         * class can compare against it.
         */
        const val PAYLOAD_SEND_STATUS = "payload_send_status"

    }

}
