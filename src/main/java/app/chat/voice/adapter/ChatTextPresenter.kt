/*
 * Lists ChatTextItem rows through ItemListAdapter. init registers a view factory and a holder
 * factory for the row type. Each ChatTextHolder receives a read callback, which does nothing, and
 * a delete callback. The delete callback hands off to the hosting chat text activity only when the
 * network is reachable.
 */
package app.chat.voice.adapter

import android.content.Context
import app.chat.item.holder.ChatTextHolder
import app.chat.voice.model.ChatTextItem
import app.device.ToastUtils
import app.network.NetworkUtils
import app.ui.adapter.ItemListAdapter
import com.garnevio.xiangyue.repository.source.api.ChatText
import com.garnevio.xiangyue.torvaria.view.chat.view.text.ChatTextItemView
import com.garnevio.xiangyue.torvaria.view.chat.view.text.GSUserChatTextActivity

class ChatTextPresenter(activity: Context) : ItemListAdapter<ChatTextItem>() {

    var context: Context = activity

    override fun init() {
        super.init()

        // The first lambda inflates the row view and the second wraps that view in a holder wired
        // to this presenter's callbacks.
        registerType(
                ChatTextItem::class.java
        , { parent -> ChatTextItemView.inflate(parent) }
        , { view -> createItemPresenter(this, view)}
        )
    }


    // Nothing is done when an item has been read.
    private fun itemRead(item: ChatText, position: Int) {
    }


    private fun createItemPresenter(presenter: ChatTextPresenter, view: ChatTextItemView): ChatTextHolder {
        return ChatTextHolder(
                view,
                presenter::itemRead,
                presenter::deleteMsg)
    }


    /**
     * When the network is up, the context must be a GSUserChatTextActivity, or the cast throws.
     * Otherwise only a no-network toast is shown.
     */
    fun deleteMsg(chatText: ChatText, position: Int){
        if (NetworkUtils.isNetworkAvailable(context)) {
            (context as GSUserChatTextActivity).deleteMsg(chatText, position)
        } else {
            ToastUtils.show("无网络")
        }
    }
}
