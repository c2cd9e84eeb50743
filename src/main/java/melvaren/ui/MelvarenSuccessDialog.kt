/*
 * Shows a full-screen success dialog styled by UiTheme and runs a callback when it closes.
 * showSuccess wraps construction in ShowSuccessDialogTask and hands it to TaskDispatcher, so the
 * dialog is built and shown only when that task runs. onCreate sets the layout before
 * initUIWithTheme because the synthetic view references resolve against that content view. The
 * confirm button closes the dialog through DialogDismissListener.
 */
package melvaren.ui

import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import risk.manifest.TaskDispatcher
import app.ui.listener.BaseFullScreenDialog
import app.ui.listener.WindowStyler
import kotlinx.android.synthetic.main.nvwa_dialog_verify_success.*
import tech.fenmeria.ikrisk.R
import tech.fenmeria.ikrisk.whitewashing.config.UiTheme

/**
 * 验证成功提示界面
 */
class MelvarenSuccessDialog(context: Context, private val uiTheme: UiTheme, private val callback: () -> Unit) : BaseFullScreenDialog(context) {

    init {
        // The status bar gets light styling only when the theme is LIGHT.
        WindowStyler.setLightStatusBar(window, uiTheme == UiTheme.LIGHT)
    }

    private fun initUIWithTheme(uiTheme: UiTheme) {
        rootView.setBackgroundResource(uiTheme.bgColorRes())
        tvSuccessTips.setTextColor(ContextCompat.getColor(context, uiTheme.titleColorRes()))
        tvConfirm.setBackgroundResource(uiTheme.btnBgRes())
        tvConfirm.setTextColor(ContextCompat.getColor(context, uiTheme.btnTextColorRes()))
    }

    override fun dismiss() {
        super.dismiss()
        // The callback runs on every dismissal that reaches this override, including the confirm
        // button, and only after the base dismiss has completed.
        callback()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nvwa_dialog_verify_success)
        initUIWithTheme(uiTheme)
        tvConfirm.setOnClickListener(DialogDismissListener(this))
    }

    companion object {
        @JvmStatic
        fun showSuccess(
            context: Context,
            uiTheme: UiTheme,
            callback: () -> Unit
        ) {
            val runnable = ShowSuccessDialogTask(
                context,
                uiTheme,
                callback
            )
            TaskDispatcher.dispatch(runnable)
        }
    }
}
