/*
 * Subclass of ImChatAdapter that re-registers two message model types with newer item views and
 * holders each time onPositionApplied runs. The super call runs first, so these replacements
 * follow whatever the base class sets up.
 */
package app.chat.list.adapter

import android.view.ViewGroup
import app.message.system.NewServerSystemHolder
import im.chat.item.system.NewSystemHolder
import app.chat.list.message.model.serversystem.OtherServerSystemModel
import app.chat.list.message.model.system.SystemMsgModel
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.serversystem.ItemOtherNewServerSystemModelView
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.system.ImChatNewSysModelView

class SystemItemRegistry(
    r: Int
) : ImChatAdapter(r) {

    override fun onPositionApplied(position: Int) {
        super.onPositionApplied(position)
        // Server system models get ItemOtherNewServerSystemModelView rows wrapped by
        // wrapServerSystemView.
        this.replaceType(
            OtherServerSystemModel::class.java,
            Companion::createOtherNewServerSystemView,
            Companion::wrapServerSystemView
        )
        // System message models get ImChatNewSysModelView rows held by NewSystemHolder.
        this.replaceType(
            SystemMsgModel::class.java,
            Companion::createNewSysView,
            { view -> NewSystemHolder(view) }
        )
    }

    companion object {
        fun createOtherNewServerSystemView(parent: ViewGroup): ItemOtherNewServerSystemModelView =
            ItemOtherNewServerSystemModelView.create(parent)

        fun createNewSysView(parent: ViewGroup): ImChatNewSysModelView =
            ImChatNewSysModelView.create(parent)

        /**
         * Passes an empty lambda as the holder's second argument, so that callback does nothing.
         */
        fun wrapServerSystemView(view: ItemOtherNewServerSystemModelView): NewServerSystemHolder =
            NewServerSystemHolder(view, {})
    }
}
