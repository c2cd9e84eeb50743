/*
 * Typed root view for item_un_repeat_single_chat_list_layout. create inflates the layout into the
 * given parent and casts the root to this class. It then overrides the width before returning the
 * view to the adapter's factory.
 */
package com.garnevio.xiangyue.imbizcomponent.fragment.chatlistbiz.itemView

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.garnevio.xiangyue.imbizcomponent.R

import app.extension.view.group.inflate
import app.device.DensityUtil as ResponseChecker

class ItemUnRepeatSingleChatView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /** create(parent) as the list adapter's view factory calls it. */
        fun inflate(parent: ViewGroup): ItemUnRepeatSingleChatView = create(parent)

        @JvmStatic
        fun create(parent: ViewGroup): ItemUnRepeatSingleChatView {
            // The cast throws ClassCastException unless the layout's root element is
            // ItemUnRepeatSingleChatView.
            var view = parent.inflate(
                    R.layout.item_un_repeat_single_chat_list_layout
            ) as ItemUnRepeatSingleChatView
            // item spans the full screen width
            val layoutParams = view.layoutParams
            // The width comes from ResponseChecker.getScreenWidth for the parent's context, not
            // from the parent's own measured width, and it replaces whatever width the layout
            // declared.
            layoutParams.width = ResponseChecker.getScreenWidth(parent.context)
            // Setting layoutParams again makes the view request a new layout, so the changed width
            // takes effect.
            view.layoutParams = layoutParams
            return view
        }
    }
}
