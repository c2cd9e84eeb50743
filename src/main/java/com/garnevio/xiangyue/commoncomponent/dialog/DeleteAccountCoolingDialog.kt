package com.garnevio.xiangyue.commoncomponent.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * Shown when an account that asked to be deleted logs in during its cooling period: the user
 * cancels the deletion (and goes on) or logs out.
 */
class DeleteAccountCoolingDialog(context: Context) {

    interface OnClickListener {
        fun onCancelDelete()
        fun onLogout()
    }

    private var listener: OnClickListener? = null

    private val dialog: AlertDialog = AlertDialog.Builder(context)
        .setTitle("账号注销中")
        .setMessage("该账号正在注销冷静期内，是否取消注销并继续登录？")
        .setCancelable(false)
        .setPositiveButton("取消注销") { d, _ ->
            d.dismiss()
            listener?.onCancelDelete()
        }
        .setNegativeButton("退出登录") { d, _ ->
            d.dismiss()
            listener?.onLogout()
        }
        .create()

    fun setClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    fun show() = dialog.show()
}
