/*
 * A LinearLayout built by inflating its row layout, whose root must be this class; the static
 * factory returns the result as this type.
 */
package com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.system

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

import com.garnevio.xiangyue.imbizcomponent.R

import app.extension.view.group.inflate

/**
 * The view of one chat row (SystemHolder), inflated from R.layout.item_im_chat_sys_model_view.
 */
class ImChatSysModelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): ImChatSysModelView {
            // When that root is another class the cast throws ClassCastException instead of
            // returning.
            return parent.inflate(R.layout.item_im_chat_sys_model_view) as ImChatSysModelView
        }
    }
}
