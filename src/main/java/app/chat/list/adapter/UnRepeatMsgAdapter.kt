/*
 * Keeps a RecyclerView list of chat conversations in step with incoming messages, for rows built
 * from chat models and registered view types. onUnRepeatNewMessages is the main entry: it finds
 * each message's existing row by id or targetId, then inserts, refreshes, moves or drops rows
 * depending on who sent the last message. When an existing row is refreshed, convert copies fields
 * from the new model onto the old one. Row actions (read all, delete, pin) come back from the
 * presenters registered in onRegister and are routed to dialogs or to the constructor callbacks.
 */
package app.chat.list.adapter

import android.content.Context
import android.text.TextUtils
import d.app.core.base.utils.AppContext
import app.log.Logger2
import app.common.user.UserManager
import app.device.MainThreadUtils
import app.device.PrefStore
import app.device.StringUtils
import app.dalmelia.chatlist.item.GroupChatViewHolder
import app.dalmelia.chatlist.item.ItemUnRepeatSingleChatPresenter
import app.ui.dialog.DialogHelper
import app.ui.dialog.RmTipsDialog
import com.garnevio.xiangyue.imbizcomponent.R
import chat.list.model.GroupChatModel
import chat.list.model.DraftChatModel as ItemGroupChatModel
import chat.list.model.ImChatModelBase as ItemSingleChatModel
import com.garnevio.xiangyue.imbizcomponent.fragment.chatlistbiz.itemView.ItemGroupChatView
import com.garnevio.xiangyue.imbizcomponent.fragment.chatlistbiz.itemView.ItemUnRepeatSingleChatView
import com.garnevio.xiangyue.imbizcomponent.model.chat.BaseImChatModel
import com.garnevio.xiangyue.rmbasecomponent.multyAdapter.CommonAdapter
import app.ui.adapter.model.BaseRecyclerModel

/**
 * 文件描述：非重复消息adapter
 *
 */
class UnRepeatMsgAdapter(var context: Context,
                         private val isUnRepeat: Boolean = false,
                         private val onReadAll: () -> Unit,
                         private val onTop: (Long, Int, Int) -> Unit,
                         private val onCancelTop: (Long, Int, Int) -> Unit,
                         private val onBecomeInvisible: (Long, Int, Int) -> Unit)
    : CommonAdapter<BaseRecyclerModel>() {

    /**
     * noPosition is -1, the same value the search loops use for "not found"; payloadMsgLocalUpdate
     * is passed to notifyItemChanged so a bound row gets a partial refresh instead of a full
     * rebind.
     */
    companion object {
        // 系统消息状态变化
        const val payloadSystemMsg = "payload_system_msg"

        const val noPosition: Int = -1
        const val payloadMsgLocalUpdate = "payload_msg_local_update"
    }

    /**
     * Each message is handled on its own against the current dataList, so earlier messages in the
     * batch change the positions seen by later ones.
     */
    fun onUnRepeatNewMessages(newMessages: List<BaseImChatModel>) {
        if (newMessages.isEmpty()) return
        newMessages.forEach {
            // Messages whose last sender is the logged-in user insert or move rows; all others
            // only remove a matching row.
            if (it.lastMsgSenderId == UserManager.getUserInfo().uid) {

                // 0 when the list has rows, -1 when it is empty, so on an empty list it equals the
                // not-found value of oldPosition.
                val oldFirstPostion = if (this.dataList.size > 0) 0 else -1

                Logger2.debug("KK", "新消息:" + it.targetId + "," + it.id)
                // 按id或targetId查找已存在的会话位置
                var oldPosition = -1
                // Scans top-down and stops at the first match; within one row an id match is
                // tested before a targetId match.
                for (index in 0 until this.dataList.size) {
                    val item = this.dataList[index]
                    if (item is BaseImChatModel && TextUtils.equals(it.id, item.id)) {
                        Logger2.debug("KK", "getId相等:" + it.id + "===" + item.id)
                        oldPosition = index
                        break
                    }
                    if (item is BaseImChatModel && it.targetId == item.targetId) {
                        Logger2.debug("KK", "targetId相等:" + it.targetId + "===" + item.targetId)
                        oldPosition = index
                        break
                    }
                }

                Logger2.debug("KK", "新消息的原本的位置:" + oldPosition + " firstPosition:" + oldFirstPostion)
                if (oldPosition == -1) { //不存在

                    // A new conversation goes to index 1 when the list already has two or more
                    // rows, leaving index 0 where it is; for example, with 5 rows it lands at 1.
                    // With 0 or 1 rows it is appended.
                    if (oldFirstPostion != oldPosition && this.dataList.size > 1) {
                        if (this.dataList.size > 1) {
                            this.dataList.add(1, it)
                            this.notifyItemInserted(1)
                        } else {
                            Logger2.debug("KK", "会话列表数据有误")
                            val lastPosition = this.dataList.size
                            this.dataList.add(it)
                            this.notifyItemInserted(lastPosition)
                        }

                    } else {
                        val lastPosition = this.dataList.size
                        this.dataList.add(it)
                        this.notifyItemInserted(lastPosition)
                    }
                } else {//存在的

                    // A match at index 1 is updated in place with the partial payload. A match
                    // anywhere else, for example index 3, has its old model updated, is removed,
                    // and the new model is inserted at index 0.
                    if (oldPosition == oldFirstPostion + 1) {
                        convert(it, oldFirstPostion + 1)
                        notifyItemChanged(oldFirstPostion + 1, payloadMsgLocalUpdate)
                    } else {
                        convert(it, oldPosition)
                        this.dataList.removeAt(oldPosition)
                        this.notifyItemRemoved(oldPosition)
                        this.dataList.add(0, it)
                        this.notifyItemInserted(0)
                    }
                }
            } else {
                // For messages whose last sender is someone else, no row is ever added; an
                // existing matching row is removed.
                val oldFirstPostion = if (this.dataList.size > 0) 0 else -1

                Logger2.debug("KK", "新消息:" + it.targetId + "," + it.id)
                // 按id或targetId查找已存在的会话位置
                var oldPosition = -1
                for (index in 0 until this.dataList.size) {
                    val item = this.dataList[index]
                    if (item is BaseImChatModel && TextUtils.equals(it.id, item.id)) {
                        Logger2.debug("KK", "getId相等:" + it.id + "===" + item.id)
                        oldPosition = index
                        break
                    }
                    if (item is BaseImChatModel && it.targetId == item.targetId) {
                        Logger2.debug("KK", "targetId相等:" + it.targetId + "===" + item.targetId)
                        oldPosition = index
                        break
                    }
                }

                Logger2.debug("KK", "新消息的原本的位置:" + oldPosition + " firstPosition:" + oldFirstPostion)
                if (oldPosition == -1) { //不存在
                } else {
                    this.dataList.removeAt(oldPosition)
                    this.notifyItemRemoved(oldPosition)
                }
            }
        }
    }

    /**
     * Counts only chat-model rows, so other BaseRecyclerModel rows in the list are left out.
     */
    fun getMessageCount(): Int {
        return dataList.count { it is BaseImChatModel }
    }

    /**
     * Maps GroupChatModel rows to the un-repeat single-chat presenter and ItemGroupChatModel rows
     * to GroupChatViewHolder; each presenter's lambdas call back into this adapter's private
     * handlers.
     */
    override fun onRegister() {
        super.onRegister()
        registerType(GroupChatModel::class.java, UnRepeatSingleChatViewCreator(ItemUnRepeatSingleChatView))
        { root -> ItemUnRepeatSingleChatPresenter(root, isUnRepeat, {
            readAll()
        }, { targetId, type, position -> deleteMsg(targetId, type, position) },
                { targetId, type, position -> topOrCancelConversation(targetId, type, position) },
                { targetId, type, position -> onBecomeInvisible(targetId, type, position) }) }

        registerType(ItemGroupChatModel::class.java, GroupChatViewCreator(ItemGroupChatView))
        { root -> GroupChatViewHolder(root) { targetId, type, position -> deleteMsg(targetId, type, position) } }
    }

    /**
     * The constructor's onReadAll runs only after the user confirms; cancelling just dismisses the
     * dialog.
     */
    private fun readAll() {
        val dialog = RmTipsDialog.showDialog(context,
                context.getString(R.string.mark_all_messages_read),
                context.getString(R.string.mark_messages_read_content),
                cancelText = context.resources.getString(R.string.dialog_cancel),
                onCancel = { dialog -> dialog.dismiss() },
                confirmText = context.resources.getString(R.string.dialog_confirm),
                onConfirm = { dialog ->
                    dialog.dismiss()
                    onReadAll()
                })
        // The dialog can also be closed by tapping outside it or pressing back, and onReadAll is
        // not called then.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
    }

    /**
     * Pinned conversations are stored as a comma-separated targetId string under topKey plus the
     * current uid. For example, with "12,34" stored, targetId 34 calls onCancelTop, while targetId
     * 56 calls onTop. An empty value always leads to onTop.
     */
    private fun topOrCancelConversation(targetId: Long, type: Int, position: Int) {
        val string = PrefStore.getCommon().getString(PrefStore.PrefKeys.topKey + UserManager.getUserInfo().uid, "")
        if (!StringUtils.isEmpty(string)) {
            val list = string.split(",")
            if (list.contains(targetId.toString())) { //取消置顶
                onCancelTop(targetId, type, position)
            } else {
                onTop(targetId, type, position)
            }
        } else {
            onTop(targetId, type, position)
        }
    }

    /**
     * Positions outside 0 to size-1 are ignored and no dialog is shown.
     */
    private fun deleteMsg(targetId: Long, type: Int, position: Int) {
        if (position < 0 || position > this.dataList.size - 1) {
            return
        }
        // The confirm and cancel handling is left to ChatLoadListener, which receives the
        // targetId, type, this adapter and the position.
        DialogHelper.showTwoButtonDialog(context
                , AppContext.getString2(R.string.delete_conversation_title)
                , AppContext.getString2(R.string.delete_conversation)
                , AppContext.getString2(R.string.global_cancel)
                , AppContext.getString2(R.string.confirm)
                , ChatLoadListener(targetId, type, this, position))
    }

    /**
     * Copies the display fields from newItem onto the model already stored at position, so callers
     * must pass a position whose stored row has the same model type as newItem.
     */
    fun convert(newItem: BaseImChatModel, position: Int) {
        if (newItem is ItemGroupChatModel) {
            val oldItem: ItemGroupChatModel = this.dataList.get(position) as ItemGroupChatModel

            oldItem.lastMessage = newItem.lastMessage
            oldItem.time = newItem.time
            oldItem.unReadCount = newItem.unReadCount
            oldItem.lastMsgSenderId = newItem.lastMsgSenderId
            oldItem.name = newItem.name
            oldItem.nick_color = newItem.nick_color
            oldItem.is_set_invisible = newItem.is_set_invisible
            oldItem.portrait = newItem.portrait
            oldItem.portrait_bg = newItem.portrait_bg
            // A null intimacyNum counts as "0". Both models end up with the larger value; for
            // example, an old "5" and a new "3" leave both at "5".
            val oldValue = (oldItem.intimacyNum ?: "0").toInt()
            val newValue = (newItem.intimacyNum ?: "0").toInt()

            if (newValue > oldValue) {
                oldItem.intimacyNum = newValue.toString()
                newItem.intimacyNum = newValue.toString()
            } else {
                oldItem.intimacyNum = oldValue.toString()
                newItem.intimacyNum = oldValue.toString()
            }


        } else if (newItem is ItemSingleChatModel) {
            // This branch repeats the same copy and intimacy merge for the single-chat model type.
            val oldItem: ItemSingleChatModel = this.dataList.get(position) as ItemSingleChatModel

            oldItem.lastMessage = newItem.lastMessage
            oldItem.time = newItem.time
            oldItem.unReadCount = newItem.unReadCount
            oldItem.lastMsgSenderId = newItem.lastMsgSenderId
            oldItem.name = newItem.name
            oldItem.nick_color = newItem.nick_color
            oldItem.is_set_invisible = newItem.is_set_invisible
            oldItem.portrait = newItem.portrait
            oldItem.portrait_bg = newItem.portrait_bg
            val oldValue = (oldItem.intimacyNum ?: "0").toInt()
            val newValue = (newItem.intimacyNum ?: "0").toInt()

            if (newValue > oldValue) {
                oldItem.intimacyNum = newValue.toString()
                newItem.intimacyNum = newValue.toString()
            } else {
                oldItem.intimacyNum = oldValue.toString()
                newItem.intimacyNum = oldValue.toString()
            }


        }
    }

    /**
     * Appends only incoming models whose targetId is not already somewhere in dataList, then
     * announces them as a single inserted range.
     */
    fun appendIm(list: List<BaseImChatModel>) {
        if (list.isEmpty()) return
        if (this.dataList == null) {
            this.dataList = ArrayList()
        }
        // The range starts at the old size, so the appended rows take indices start through start
        // + newData.size - 1.
        val start = this.dataList.size
        val newData = mutableListOf<BaseImChatModel>()
        list.forEach {
            var flags = false
            this.dataList.forEach { its ->
                if (it.targetId == (its as BaseImChatModel).targetId) {
                    flags = true
                }
            }
            if (!flags) {
                newData.add(it)
            }
        }
        dataList.addAll(newData)
        notifyItemRangeInserted(start, newData.size)
    }

    /**
     * The lock is on the adapter instance. The list removal happens on the calling thread, while
     * the notification is posted to the main thread.
     */
    @Synchronized
    fun removePosition(position: Int) {
        // A position at or past the end is ignored, and no notification is sent.
        if (position < dataList.size) {
            dataList.removeAt(position)
            MainThreadUtils.runOnMainThread(Runnable { notifyItemRemoved(position) })
        }
    }
}
