/*
 * Builds the share panel from the dialog_share layout and hands each tap to the single listener
 * set through setListener, passing the panel itself so the listener can close it. The listener is
 * read only when a tap happens, so one set after show still gets the taps. With no listener set,
 * taps do nothing.
 */
package com.garnevio.xiangyue.commoncomponent.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import app.ui.dialog.BaseDialog
import com.garnevio.xiangyue.commoncomponent.R

/**
 * The share panel of the web pages: WeChat chat, WeChat moments, the poster and the link, each choice handed to its
 * listener; closing the panel is its cancel.
 */
class GSShareDialog(context: Context) : BaseDialog(context) {

    private var dialogListener: IDialogListener? = null

    interface IDialogListener {
        fun onClickCancel(dialog: GSShareDialog?)
        fun onClickShareUrl(dialog: GSShareDialog?)
        fun onClickFriend(dialog: GSShareDialog?)
        fun onClickWx(dialog: GSShareDialog?)
        fun onClickWxCircle(dialog: GSShareDialog?)
    }

    /**
     * Returns the dialog so the call can be chained before show.
     */
    fun setListener(listener: IDialogListener): GSShareDialog {
        dialogListener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        setCanceledOnTouchOutside(true)
        findViewById<View>(R.id.txt_wx).setOnClickListener { dialogListener?.onClickWx(this) }
        findViewById<View>(R.id.txt_wx_circle).setOnClickListener { dialogListener?.onClickWxCircle(this) }
        findViewById<View>(R.id.txt_friend).setOnClickListener { dialogListener?.onClickFriend(this) }
        findViewById<View>(R.id.txt_link).setOnClickListener { dialogListener?.onClickShareUrl(this) }
        // This fires when the panel is cancelled by back press or by an outside touch (enabled
        // above). A plain dismiss() from code does not reach onClickCancel.
        setOnCancelListener { dialogListener?.onClickCancel(this) }
    }
}
