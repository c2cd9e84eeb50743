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
}
