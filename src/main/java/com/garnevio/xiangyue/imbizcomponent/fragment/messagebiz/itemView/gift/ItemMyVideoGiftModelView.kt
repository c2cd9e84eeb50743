package com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.gift

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

import com.garnevio.xiangyue.imbizcomponent.R

import app.extension.view.group.inflate

/**
 * The view of one chat row (MyVideoGiftViewHolder: a gift sent in a video call), inflated from R.layout.item_my_video_gift_model_view.
 */
class ItemMyVideoGiftModelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup): ItemMyVideoGiftModelView {
            return parent.inflate(R.layout.item_my_video_gift_model_view) as ItemMyVideoGiftModelView
        }
    }
}
