/*
 * Builds a bottom-anchored menu in code as a vertical list of text rows, each made by row, which
 * closes the dialog before running its callback. With isReport the second row takes back the
 * report, otherwise it reports. The hide row's label flips with isInvisible, but both labels call
 * the same onInvisible.
 */
package com.garnevio.xiangyue.commoncomponent.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A homepage's menu on another user: edit the remark, take back a report (only when [isReport]), black-list, and
 * the hide, report and cancel rows. Each row closes the menu and runs its action.
 */
class ReportAndBlackListDialog(
    context: Context,
    private val type: Int,
    private val isInvisible: Boolean,
    private val onRemark: () -> Unit,
    private val onRemoveReport: () -> Unit,
    private val onBlack: () -> Unit,
    private val onInvisible: () -> Unit,
    private val onReport: () -> Unit,
    private val onCancel: () -> Unit,
    private val isReport: Boolean,
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView, because window features cannot be requested after
        // content is set. It keeps the dialog from showing an empty title area.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val rows = LinearLayout(context)
        rows.orientation = LinearLayout.VERTICAL
        rows.setBackgroundColor(Color.WHITE)
        row(rows, "修改备注", onRemark)
        if (isReport) {
            row(rows, "撤销举报", onRemoveReport)
        } else {
            row(rows, "举报", onReport)
        }
        row(rows, if (isInvisible) "取消隐身" else "对Ta隐身", onInvisible)
        row(rows, "拉黑", onBlack)
        row(rows, "取消", onCancel)
        setContentView(rows)
        window?.setGravity(Gravity.BOTTOM)
    }

    private fun row(rows: LinearLayout, text: String, action: () -> Unit) {
        val row = TextView(context)
        row.text = text
        row.gravity = Gravity.CENTER
        row.setTextColor(Color.BLACK)
        // Padding is in raw pixels, not dp, so the row height changes with screen density.
        row.setPadding(0, 36, 0, 36)
        row.setOnClickListener {
            dismiss()
            action()
        }
        rows.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }
}
