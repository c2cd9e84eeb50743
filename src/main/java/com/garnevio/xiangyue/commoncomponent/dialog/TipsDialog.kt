/*
 * Builds a platform AlertDialog whose body is a padded TextView with LinkMovementMethod, so spans
 * in the content can be tapped. Once the dialog is shown, it replaces the button handlers so that
 * confirm can leave the dialog open. Returns the shown dialog.
 */
package com.garnevio.xiangyue.commoncomponent.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.TextView

/**
 * A titled message with a cancel and a confirm button; the message may hold clickable spans.
 */
object TipsDialog {
    @JvmStatic
    fun showDialog(
        context: Context,
        title: CharSequence?,
        content: CharSequence?,
        cancelText: CharSequence? = "取消",
        onCancel: ((Dialog) -> Unit)? = null,
        confirmText: CharSequence? = "确定",
        onConfirm: ((Dialog) -> Unit)? = null
    ): Dialog {
        val message = TextView(context).apply {
            text = content
            movementMethod = LinkMovementMethod.getInstance()
            val padding = (20 * context.resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 2, padding, 0)
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(message)
            .setNegativeButton(cancelText, null)
            .setPositiveButton(confirmText, null)
            .create()
        // The buttons exist only after show, and setting their click listeners directly skips
        // AlertDialog's automatic dismiss.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
                dialog.dismiss()
                onCancel?.invoke(dialog)
            }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // With a callback, confirm does not dismiss, so the callback decides whether the
                // dialog closes.
                if (onConfirm == null) dialog.dismiss() else onConfirm(dialog)
            }
        }
        dialog.show()
        return dialog
    }
}
