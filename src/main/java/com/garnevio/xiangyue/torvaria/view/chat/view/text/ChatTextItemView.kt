/*
 * A ConstraintLayout subclass for a text chat row whose only addition is a companion factory that
 * inflates item_chat_text into a parent and casts the result.
 */
package com.garnevio.xiangyue.torvaria.view.chat.view.text

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.flow.ext.inflate2
import com.garnevio.xiangyue.torvaria.R

class ChatTextItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    companion object {
        fun inflate(viewGroup: ViewGroup): ChatTextItemView {
            // The cast throws ClassCastException unless the root element of item_chat_text is
            // ChatTextItemView.
            return viewGroup.inflate2(R.layout.item_chat_text) as ChatTextItemView
        }
    }
}
