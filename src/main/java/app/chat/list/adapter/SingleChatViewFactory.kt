/*
 * Adapts the ItemSingleChatView companion to ViewCreator, so each create call inflates a new
 * single chat item view inside the given parent.
 */
package app.chat.list.adapter

import android.view.ViewGroup
import app.ui.adapter.creator.ViewCreator
import com.garnevio.xiangyue.imbizcomponent.fragment.chatlistbiz.itemView.ItemSingleChatView

class SingleChatViewFactory(
    private val creator: ItemSingleChatView.Companion
) : ViewCreator<ItemSingleChatView> {
    override fun create(parent: ViewGroup): ItemSingleChatView =
        creator.inflate(parent)
}
