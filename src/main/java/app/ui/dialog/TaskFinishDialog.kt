/*
 * Task-completed dialog showing 完成<name>任务, the reward num in two views, a unit chosen by type,
 * and colors and icons chosen by UserManager's isMale. create builds and shows it in one call. The
 * go button hands the dialog to positiveListener, which decides whether to close it; the close
 * icon dismisses it directly. Window setup sits in init, ahead of onCreate, because some of it
 * must precede setContentView.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.R

import app.common.user.UserManager
import com.jakewharton.rxbinding3.view.clicks

/**
 * 完成任务弹框
 */
class TaskFinishDialog(context: Context, val name: String, val type: Int, val num: String, private var positiveListener: ((Dialog) -> Unit)? = null) : Dialog(context) {

    init {
        val window = window
        window?.run {
            setGravity(Gravity.CENTER)
            // requestFeature only works before content is added, so it is called here in init,
            // which runs before onCreate's setContentView.
            requestFeature(Window.FEATURE_NO_TITLE)
            // The transparent window background leaves only the layout's own drawing visible
            // instead of the default dialog frame.
            setBackgroundDrawableResource(android.R.color.transparent)
            val layoutParams = attributes
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT//宽度自适应
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT//高度自适应
            attributes = layoutParams
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 8745, arrayOf(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_task_finish)
        // Male users get the coin icon, the male go image and one text color. All other users get
        // the crystal icon, the female go image and a second color.
        if (UserManager.getInstance().isMale()) {
            findViewById<TextView>(R.id.tv_task_finish_go).setTextColor(Color.parseColor("#793B0E"))
            findViewById<ImageView>(R.id.iv_task_type).setImageDrawable(context.getDrawable(R.drawable.ic_finance_coin))
            findViewById<ImageView>(R.id.iv_task_finish_go).setImageDrawable(context.getDrawable(R.drawable.ic_not_receive_go_male))
        } else {
            findViewById<TextView>(R.id.tv_task_finish_go).setTextColor(Color.parseColor("#790E48"))
            findViewById<ImageView>(R.id.iv_task_type).setImageDrawable(context.getDrawable(R.drawable.icon_crystal_large))
            findViewById<ImageView>(R.id.iv_task_finish_go).setImageDrawable(context.getDrawable(R.drawable.ic_not_receive_go_female))
        }
        findViewById<TextView>(R.id.tv_task_name).text = "完成${name}任务"
        // Only type 1 shows 金币; any other value, including 0 or negatives, shows 积分.
        if (type == 1) {
            findViewById<TextView>(R.id.tv_task_num_right).text = "金币"
        } else {
            findViewById<TextView>(R.id.tv_task_num_right).text = "积分"
        }
        findViewById<TextView>(R.id.tv_task_num).text = num
        // For num "50" the two views read "50" and "x50"; num is shown exactly as given, with no
        // formatting or check.
        findViewById<TextView>(R.id.tv_task_num_top).text = "x$num"
        // A go tap does not dismiss the dialog: the listener receives it and must close it if
        // needed. With no listener, the tap does nothing.
        findViewById<TextView>(R.id.tv_task_finish_go).clicks().subscribe { invokePositiveListener(it) }
        findViewById<ImageView>(R.id.iv_close).clicks().subscribe { onCloseClicked(it) }
    }

    /**
     * The Unit parameter carries the click event only into the PatchProxy check; the body ignores
     * it.
     */
    private fun invokePositiveListener(unit: Unit) {
        if (PatchProxy.proxy(arrayOf(this, unit), null, changeQuickRedirect, true, 8746, arrayOf(TaskFinishDialog::class.java, Unit::class.java), Void::class.java).isSupported) {
            return
        }
        positiveListener?.invoke(this@TaskFinishDialog)
    }

    private fun onCloseClicked(unit: Unit) {
        if (PatchProxy.proxy(arrayOf(this, unit), null, changeQuickRedirect, true, 8747, arrayOf(TaskFinishDialog::class.java, Unit::class.java), Void::class.java).isSupported) {
            return
        }
        dismiss()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * 创建对话框
         */
        fun create(context: Context, name: String, type: Int, num: String, listener: ((Dialog) -> Unit)? = null): TaskFinishDialog {
            // type is boxed via javaObjectType so the class list matches the boxed Integer that
            // the argument array holds.
            val patchProxyResult = PatchProxy.proxy(arrayOf(context, name, type, num, listener), Companion, changeQuickRedirect, false, 8744, arrayOf(Context::class.java, String::class.java, Int::class.javaObjectType, String::class.java, Function1::class.java), TaskFinishDialog::class.java)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as TaskFinishDialog
            }
            // Callers receive a dialog that is already showing, with onCreate having run on this
            // show.
            val dialog = TaskFinishDialog(context, name, type, num, listener)
            dialog.show()
            return dialog
        }
    }
}
