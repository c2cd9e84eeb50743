/*
 * Wraps item_other_guard_tip_model_view as a typed row view produced by create().
 */
package com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.guard

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

import com.garnevio.xiangyue.imbizcomponent.R

import app.extension.view.group.inflate

/**
 * The view of one chat row (OtherGuardTipHolder), inflated from R.layout.item_other_guard_tip_model_view.
 */
class ItemOtherGuardTipModelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): ItemOtherGuardTipModelView {
            // Holds only while the layout's root tag names this class. Renaming or moving the
            // class without updating the XML breaks this cast.
            return parent.inflate(R.layout.item_other_guard_tip_model_view) as ItemOtherGuardTipModelView
        }
    }
}
