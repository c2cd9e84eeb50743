/*
 * A LinearLayout that its row layout's root tag instantiates through the generated two-argument
 * constructor; the factory inflates that layout for a parent.
 */
package com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.video

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

import com.garnevio.xiangyue.imbizcomponent.R

import app.extension.view.group.inflate

/**
 * The view of one chat row (OtherVideoMsgHolder), inflated from R.layout.item_other_video_model_view.
 */
class ItemOtherVideoModelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): ItemOtherVideoModelView {
            // The cast throws ClassCastException unless this class is that layout's root element.
            return parent.inflate(R.layout.item_other_video_model_view) as ItemOtherVideoModelView
        }
    }
}
