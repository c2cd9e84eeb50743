package app.chat.list.adapter

import android.content.Context
import app.common.util.IdListEditor
import app.common.user.UserManager
import app.dalmelia.chatlist.item.GroupChatViewHolder
import app.dalmelia.chatlist.item.SingleChatItemPresenter
import app.device.MainThreadUtils
import app.device.PrefStore
import app.ui.adapter.model.BaseRecyclerModel
import app.ui.dialog.DialogHelper
import app.ui.dialog.RmTipsDialog
import chat.list.model.DraftChatModel
import chat.list.model.ImChatModelBase
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.chatlistbiz.itemView.ItemGroupChatView
import com.garnevio.xiangyue.imbizcomponent.fragment.chatlistbiz.itemView.ItemSingleChatView
import com.garnevio.xiangyue.imbizcomponent.model.chat.BaseImChatModel
import com.garnevio.xiangyue.rmbasecomponent.multyAdapter.CommonAdapter

/**
 * The message tab's conversation list: a head row (a DraftChatModel), the pinned rows, then the other conversations. A
 * row opens its chat (SingleChatItemPresenter); its menu pins or unpins it (the pinned ids are kept per user under
 * PrefStore's topKey), deletes it, hides the user from the peer or marks all read.
 */
class ChatListAdapter(
    var context: Context,
    private val onReadAll: () -> Unit,
    private val onTop: (Long, Int, Int) -> Unit,
    private val onCancelTop: (Long, Int, Int) -> Unit,
    private val onBecomeInvisible: (Long, Int, Int) -> Unit
) : CommonAdapter<BaseRecyclerModel>() {

    override fun onRegister() {
        registerType(ImChatModelBase::class.java, SingleChatViewFactory(ItemSingleChatView))
        { root -> SingleChatItemPresenter(root, { readAll() }, { targetId, type, position -> deleteMsg(targetId, type, position) },
            { targetId, type, position -> topOrCancelConversation(targetId, type, position) },
            { targetId, type, position -> onBecomeInvisible(targetId, type, position) }) }
        registerType(DraftChatModel::class.java, GroupChatViewFactory(ItemGroupChatView))
        { root -> GroupChatViewHolder(root) { targetId, position, type -> deleteMsg(targetId, type, position) } }
    }

    /**
     * The list as the model gives it: the pinned rows, then the others (a pinned one only once), under one head row
     * (the model's empty pinned head when it gives one, else a head of the list's own), which the message tab's empty
     * state counts (EmptyStateUpdater: at most one row is an empty list).
     */
    fun setConversations(pinned: List<BaseImChatModel>?, rows: List<BaseImChatModel>?) {
        val top = pinned.orEmpty()
        val head = if (top.any { it is DraftChatModel }) emptyList() else listOf(DraftChatModel())
        setItems(ArrayList<BaseRecyclerModel>(head + top + rows.orEmpty().filter { row -> top.none { it.targetId == row.targetId } }))
    }

    /** The next page's rows that the list doesn't hold yet. */
    fun appendIm(list: List<BaseImChatModel>) {
        val start = dataList.size
        val newData = list.filter { row -> dataList.none { it is BaseImChatModel && it.targetId == row.targetId } }
        dataList.addAll(newData)
        notifyItemRangeInserted(start, newData.size)
    }

    /** The unread messages of all rows. */
    fun unreadCount(): Int = dataList.sumOf { (it as? BaseImChatModel)?.unReadCount ?: 0 }

    fun refresh() = notifyDataSetChanged()

    /** A request about the row at [position] is done: the row leaves the list. */
    fun finishLoad(position: Int) = removePosition(position)

    fun getPositionByUId(uid: String): Int = dataList.indexOfFirst { it is BaseImChatModel && it.targetId?.toString() == uid }

    @Synchronized
    fun removePosition(position: Int) {
        if (position in 0 until dataList.size) {
            dataList.removeAt(position)
            MainThreadUtils.runOnMainThread(Runnable { notifyItemRemoved(position) })
        }
    }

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
        dialog.setCanceledOnTouchOutside(true)
    }

    private fun topOrCancelConversation(targetId: Long, type: Int, position: Int) {
        val key = PrefStore.PrefKeys.topKey + UserManager.getUserInfo().uid
        val ids = PrefStore.getCommon().getString(key, "")
        if (ids.split(",").contains(targetId.toString())) {
            IdListEditor.removeId(targetId)
            onCancelTop(targetId, type, position)
        } else {
            PrefStore.getCommon().put(key, value = if (ids.isEmpty()) "$targetId" else "$ids,$targetId")
            onTop(targetId, type, position)
        }
    }

    private fun deleteMsg(targetId: Long, type: Int, position: Int) {
        if (position < 0 || position > dataList.size - 1) return
        DialogHelper.showTwoButtonDialog(context, context.getString(R.string.delete_conversation_title),
            context.getString(R.string.delete_conversation), context.getString(R.string.global_cancel),
            context.getString(R.string.confirm), DeleteListener(targetId, type, this))
    }
}
