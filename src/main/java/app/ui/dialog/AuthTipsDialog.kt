/*
 * Builds a centered, transparent-background prompt dialog with an icon, an optional title and tip
 * text, a positive button and a close icon. The companion functions construct it with fixed or
 * supplied content, show it at once and return the instance. Window setup runs in init, before
 * onCreate, because the title feature has to be requested before any content is set. onCreate
 * inflates dialog_tips, hides the title or tip view when its text is null or empty, and wires
 * clicks through RxBinding: the positive button runs the listener and then dismisses, while the
 * close icon only dismisses.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.jakewharton.rxbinding3.view.clicks
import com.garnevio.xiangyue.commoncomponent.R

/**
 * 带图标、标题、提示文字和确认按钮的提示弹窗
 */
class AuthTipsDialog private constructor(
    context: Context,
    private var iconRes: Int? = null,
    private var titleText: CharSequence? = null,
    private var tipsText: CharSequence? = null,
    private var positiveText: CharSequence? = null,
    private var positiveListener: ((dialog: Dialog) -> Unit)? = null,
) : Dialog(context) {

    companion object {
        /**
         * General factory where only iconRes is required; a call with just context and icon gives
         * a dialog with the title and tips hidden and an empty button label.
         */
        fun showCustom(
            context: Context,
            iconRes: Int,
            titleText: CharSequence? = null,
            tipsText: CharSequence? = null,
            positiveText: CharSequence? = null,
            positiveListener: ((dialog: Dialog) -> Unit)? = null,
        ): AuthTipsDialog {
            val dlg = AuthTipsDialog(context,
                iconRes = iconRes,
                titleText = titleText,
                tipsText = tipsText,
                positiveText = positiveText,
                positiveListener = positiveListener)
            // show() triggers onCreate, which reads the constructor fields, so all content must be
            // passed in before this call.
            dlg.show()
            return dlg
        }

        /** A tip that the user must authenticate first ([tipsText] says for what); the button goes on to it. */
        fun show(context: Context, tipsText: CharSequence?, onGo: () -> Unit): AuthTipsDialog =
            showCustom(context, R.drawable.icon_uncertified, "请先完成认证", tipsText, "去认证") {
                // The dialog is closed before onGo runs, and the button handler in onCreate calls
                // dismiss once more after this listener returns.
                it.dismiss()
                onGo()
            }

        /** 未认证 */
        fun showUncertified(
            context: Context,
            positiveListener: ((dialog: Dialog) -> Unit)? = null,
        ): AuthTipsDialog {
            // Fixed icon, title, tip and label for the not-yet-certified state; only the click
            // listener comes from the caller.
            val dlg = AuthTipsDialog(context,
                iconRes = R.drawable.icon_uncertified,
                titleText = "请先完成真人认证",
                tipsText ="认证后可主动发起聊天",
                positiveText = "去认证",
                positiveListener = positiveListener)
            dlg.show()
            return dlg
        }
/** 认证审核中 */
        fun showUnderReview(
            context: Context,
            positiveListener: ((dialog: Dialog) -> Unit)? = null,
        ): AuthTipsDialog {
            // Same shape as showUncertified, but with the under-review icon and texts, and a
            // button label that leads to settings.
            val dlg = AuthTipsDialog(context,
                iconRes = R.drawable.icon_under_review,
                titleText = "真人认证审核中...",
                tipsText ="可先设置打招呼语，快速找到TA",
                positiveText = "去设置",
                positiveListener = positiveListener)
            dlg.show()
            return dlg
        }
    }

    init {
        window?.apply {
            setGravity(Gravity.CENTER)
            // This must happen before content is set, which happens later in onCreate; requesting
            // a window feature after content is added throws.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent) // 背景透明
            attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                // Writing the modified attributes back is what applies the WRAP_CONTENT size to
                // the window.
                setAttributes(this)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tips)
        // Null and empty are treated alike, so passing "" as the title gives the same layout as
        // omitting it.
        if(titleText.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title).setText(titleText)
        }
        if(tipsText.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tips).setText(tipsText)
        }
        // A null icon becomes resource 0, which leaves the image view without a drawable.
        findViewById<ImageView>(R.id.iv_icon).setImageResource(iconRes?:0)
        findViewById<TextView>(R.id.tvPositive).setText(positiveText ?:"")
        // The listener runs first, with the still-showing dialog as its argument, and the dialog
        // is then dismissed whatever the listener did.
        findViewById<TextView>(R.id.tvPositive).clicks().subscribe {
            positiveListener?.invoke(this@AuthTipsDialog)
            dismiss()
        }
        // Closing here never calls positiveListener, so the caller gets no callback when the user
        // closes this way.
        findViewById<AppCompatImageView>(R.id.iv_close).clicks().subscribe {
            dismiss()
        }
    }
}
