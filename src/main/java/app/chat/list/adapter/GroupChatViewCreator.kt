/*
 * Builds group chat item views for a list adapter by having the ItemGroupChatView companion
 * inflate one inside the given parent ViewGroup.
 */
package app.chat.list.adapter

import android.view.ViewGroup
import com.garnevio.xiangyue.imbizcomponent.fragment.chatlistbiz.itemView.ItemGroupChatView
import app.ui.adapter.creator.ViewCreator

class GroupChatViewCreator(private val factory: ItemGroupChatView.Companion) :
    ViewCreator<ItemGroupChatView> {

    override fun create(parent: ViewGroup): ItemGroupChatView {
        return factory.inflate(parent)
    }
}
