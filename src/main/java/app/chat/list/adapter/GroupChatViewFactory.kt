/*
 * Adapts the ItemGroupChatView companion to ViewCreator, so each create call inflates a new group
 * chat item view inside the given parent.
 */
package app.chat.list.adapter

import android.view.ViewGroup
import app.ui.adapter.creator.ViewCreator
import com.garnevio.xiangyue.imbizcomponent.fragment.chatlistbiz.itemView.ItemGroupChatView

class GroupChatViewFactory(
    private val creator: ItemGroupChatView.Companion
) : ViewCreator<ItemGroupChatView> {
    override fun create(parent: ViewGroup): ItemGroupChatView =
        creator.inflate(parent)
}
