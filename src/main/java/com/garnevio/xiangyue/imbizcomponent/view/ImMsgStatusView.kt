package com.garnevio.xiangyue.imbizcomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.garnevio.xiangyue.imbizcomponent.R

/**
 * The send state beside a message of the user: a spinner while it is sending; after showError, the failed mark
 * ([errorView], which the holders make tap to resend).
 */
class ImMsgStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressView = ProgressBar(context)
    val errorView = ImageView(context)

    init {
        val size = (18 * resources.displayMetrics.density).toInt()
        addView(progressView, LayoutParams(size, size, Gravity.CENTER))
        errorView.setImageResource(R.drawable.im_msg_status_error)
        errorView.visibility = View.GONE
        addView(errorView, LayoutParams(size, size, Gravity.CENTER))
    }

    fun showError() {
        progressView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
    }
}
