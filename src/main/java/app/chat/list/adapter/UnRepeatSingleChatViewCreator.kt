/*
 * Supplies single-chat item views to a list adapter by having the ItemUnRepeatSingleChatView
 * companion inflate one inside the given parent ViewGroup.
 */
package app.chat.list.adapter

import android.view.ViewGroup
import com.garnevio.xiangyue.imbizcomponent.fragment.chatlistbiz.itemView.ItemUnRepeatSingleChatView
import app.ui.adapter.creator.ViewCreator

class UnRepeatSingleChatViewCreator(private val factory: ItemUnRepeatSingleChatView.Companion) :
    ViewCreator<ItemUnRepeatSingleChatView> {

    override fun create(parent: ViewGroup): ItemUnRepeatSingleChatView {
        return factory.inflate(parent)
    }
}
