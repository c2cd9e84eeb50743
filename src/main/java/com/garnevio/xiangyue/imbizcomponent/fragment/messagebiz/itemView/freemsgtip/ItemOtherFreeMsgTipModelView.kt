/*
 * Turns item_other_free_msg_tip_model_view into a typed row view; holders get it from create().
 */
package com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.freemsgtip

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

import com.garnevio.xiangyue.imbizcomponent.R

import app.extension.view.group.inflate

/**
 * The view of one chat row (OtherFreeMsgTipHolder), inflated from R.layout.item_other_free_msg_tip_model_view.
 */
class ItemOtherFreeMsgTipModelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): ItemOtherFreeMsgTipModelView {
            // If the layout's root element is not this class, this cast throws ClassCastException
            // at row creation.
            return parent.inflate(R.layout.item_other_free_msg_tip_model_view) as ItemOtherFreeMsgTipModelView
        }
    }
}
