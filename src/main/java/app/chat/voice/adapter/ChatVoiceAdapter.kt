/*
 * Shows a user's recorded voices as a list and turns row actions into calls on the hosting
 * activity. getVoiceList registers ChatVoiceItem rows, which are built as ChartVoiceItemView and
 * bound by ChatVoiceHolder. The holder's callbacks are itemRead for renaming and deleteMsg for
 * deleting. Each method first asks PatchProxy whether the call is handled elsewhere.
 */
package app.chat.voice.adapter

import android.content.Context
import app.chat.item.holder.ChatVoiceHolder
import app.chat.voice.model.ChatVoiceItem
import app.device.MainThreadUtils
import app.device.ToastUtils
import app.network.NetworkUtils
import app.ui.adapter.ItemListAdapter
import app.ui.dialog.EditDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.garnevio.xiangyue.repository.source.api.ChatVoice
import com.garnevio.xiangyue.torvaria.view.chat.view.voice.ChartVoiceItemView
import com.garnevio.xiangyue.torvaria.view.chat.view.voice.GSUserVoiceRecordActivity

class ChatVoiceAdapter(activity: Context) : ItemListAdapter<ChatVoiceItem>() {
    var context: Context = activity

    /**
     * Set once itemRead has shown the rename dialog, so the confirm callback can dismiss it.
     */
    private var dialog: EditDialog? = null


    override fun getVoiceList() {
        // When PatchProxy reports isSupported for method number 3144, the call was handled through
        // changeQuickRedirect and this body is skipped. Every method here opens with the same
        // check, each with its own number.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 3144, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
            return
        }
        super.getVoiceList()
        // Voice items are shown by ChartVoiceItemView and bound through ChatVoiceHolder
        registerType(ChatVoiceItem::class.java, { parent ->
            ChartVoiceItemView.inflate(
                parent
            )
        }, { ChatVoiceAdapter.createViewHolder(this, it as ChartVoiceItemView) })
    }

    fun removeVoice(i: Int) {

        if (PatchProxy.proxy(
                arrayOf<Any>(Integer.valueOf(i)),
                this,
                changeQuickRedirect,
                false,
                3147,
                arrayOf<Class<*>>(Int::class.javaObjectType),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // Indexes at or past the end are ignored; with three items, i = 3 changes nothing.
        if (i < this.items.size) {
            (this.items).removeAt(i)
            // The removal notice is posted to the main thread, while the full refresh on the next
            // line runs on the calling thread.
            MainThreadUtils.runOnMainThread { ChatVoiceAdapter.notifyRemoved(this, i) }
            notifyDataSetChanged()
        }
    }


    /**
     * Reached as the rename callback handed to ChatVoiceHolder in createViewHolder. The context
     * must be a GSUserVoiceRecordActivity for the confirm step's cast to work.
     */
    private fun itemRead(voice: ChatVoice, i: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(voice, Integer.valueOf(i)),
                this,
                changeQuickRedirect,
                false,
                3145,
                arrayOf<Class<*>>(ChatVoice::class.java, Int::class.javaObjectType),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // Asks for a new name for the voice; an empty name is rejected
        val showDialog = EditDialog.showDialog(context,
            null,
            voice.remark,
            null,
            "取消",
            { dialog ->
                dialog.dismiss()
            },
            "确定",
            { dialog, s ->
                if (s.isBlank()) {
                    ToastUtils.show("请输入名字")
                } else {
                    (context as GSUserVoiceRecordActivity).renameVoice(voice, s)
                    // Closes the dialog through the stored field, which holds this dialog once
                    // showDialog has returned; a blank name leaves it open.
                    this@ChatVoiceAdapter.dialog?.dismiss()

                }
            })
        // With both flags off, only the two buttons close the dialog.
        showDialog.setCanceledOnTouchOutside(false)
        showDialog.setCancelable(false)
        dialog = showDialog
    }


    /**
     * Passes the voice and its row index to the activity's deleteVoice, so the context must be a
     * GSUserVoiceRecordActivity.
     */
    fun deleteMsg(item: ChatVoice, i: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(item, Integer.valueOf(i)),
                this,
                changeQuickRedirect,
                false,
                3146,
                arrayOf<Class<*>>(ChatVoice::class.java, Int::class.javaObjectType),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            (context as GSUserVoiceRecordActivity).deleteVoice(item, i)
        } else {
            // Without a network nothing is deleted; only a toast is shown.
            ToastUtils.show("无网络")
        }
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null



        private fun notifyRemoved(k: ChatVoiceAdapter, i: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(k, Integer.valueOf(i)),
                    null,
                    changeQuickRedirect,
                    true,
                    3149,
                    arrayOf<Class<*>>(ChatVoiceAdapter::class.java, Int::class.javaObjectType),
                    Void::class.java
                ).isSupported
            ) {
                return
            }
            k.notifyItemRemoved(i)
        }

        private fun createViewHolder(
            k: ChatVoiceAdapter,
            view: ChartVoiceItemView
        ): ChatVoiceHolder {
            // Static methods pass a null receiver and true as the static flag; a supported result
            // supplies the holder in place of the one built below.
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(k, view),
                null,
                changeQuickRedirect,
                true,
                3148,
                arrayOf<Class<*>>(
                    ChatVoiceAdapter::class.java,
                    ChartVoiceItemView::class.java
                ),
                ChatVoiceHolder::class.java
            )
            if (result.isSupported) {
                return result.result as ChatVoiceHolder
            }
            // The holder gets itemRead and deleteMsg as references bound to this adapter instance.
            return ChatVoiceHolder(
                view,
                k::itemRead,
                k::deleteMsg)
        }
    }
}
