package com.garnevio.xiangyue.commoncomponent.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar

/**
 * The busy indicator shown while a request runs: a spinner in a small dialog.
 */
class ZuoBanLoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(LinearLayout(context).apply {
            gravity = Gravity.CENTER
            val padding = (24 * context.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
        })
        setCanceledOnTouchOutside(false)
    }

    /** Closes the dialog after [delayMillis], once the screen has shown the result. */
    fun dismissAfter(delayMillis: Long) {
        window?.decorView?.postDelayed({ dismiss() }, delayMillis) ?: dismiss()
    }

    /** The same, as the profile pages call it. */
    fun dismissDelayed(delayMillis: Long) = dismissAfter(delayMillis)

    /** The same, as the face verification page's listener calls it. */
    fun dismiss(delayMillis: Long) = dismissAfter(delayMillis)
}
