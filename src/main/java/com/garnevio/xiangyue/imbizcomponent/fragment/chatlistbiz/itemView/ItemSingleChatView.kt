/*
 * Typed root view for item_single_chat_list_layout. The companion's create inflates that layout
 * into the given parent and returns its root as this class, so adapters get a typed view. inflate
 * only forwards to create.
 */
package com.garnevio.xiangyue.imbizcomponent.fragment.chatlistbiz.itemView

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.garnevio.xiangyue.imbizcomponent.R

import app.extension.view.group.inflate

class ItemSingleChatView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /** create(parent) as the list adapters' view factories call it. */
        fun inflate(parent: ViewGroup): ItemSingleChatView = create(parent)

        @JvmStatic
        fun create(parent: ViewGroup): ItemSingleChatView {
            // The cast holds only if the layout's root element is ItemSingleChatView; otherwise it
            // throws ClassCastException.
            return parent.inflate(
                R.layout.item_single_chat_list_layout
            ) as ItemSingleChatView
        }
    }
}
