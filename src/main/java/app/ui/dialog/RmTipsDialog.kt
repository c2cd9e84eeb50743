/*
 * Every factory maps its own argument names onto the one constructor and takes the first non-null
 * value for each slot. The shown helper shows the dialog and returns it, and the two nested
 * objects hold further sets of names. Which slots are filled decides the layout: a null title
 * hides the title row, and showCancel, which defaults to a cancel text or click being present,
 * decides the cancel button. onCreate then binds both buttons through the bind helper.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.garnevio.xiangyue.commoncomponent.R

/**
 * The app's tips dialog: an optional title, a text and up to two buttons. A button shows when it
 * has a label or a click; a click given as `(Dialog) -> Unit` closes the dialog itself, one given
 * as `() -> Unit` runs after the dialog closed, and a button without a click just closes it.
 * The callers name the same parts differently, so each factory below takes every name they use.
 */
class RmTipsDialog(
    context: Context,
    private val title: CharSequence?,
    private val content: CharSequence?,
    private val cancelText: CharSequence?,
    private val onCancel: ((Dialog) -> Unit)?,
    private val confirmText: CharSequence?,
    private val onConfirm: ((Dialog) -> Unit)?,
    private val showCancel: Boolean = cancelText != null || onCancel != null,
) : Dialog(context) {

    init {
        // The title feature must be requested before onCreate sets the content view, and the
        // transparent background leaves only the layout's own background visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rm_tips)
        val titleView = findViewById<TextView>(R.id.tv_title)!!
        // An empty title is hidden instead of leaving a blank row, and the text is assigned either
        // way.
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        titleView.text = title
        findViewById<TextView>(R.id.tv_content)!!.text = content
        // Cancel follows showCancel, while confirm is always shown, so the dialog always has at
        // least one button.
        bind(findViewById<TextView>(R.id.tv_cancel)!!, showCancel, cancelText, R.string.dialog_cancel, onCancel)
        bind(findViewById<TextView>(R.id.tv_confirm)!!, true, confirmText, R.string.dialog_confirm, onConfirm)
    }

    /** Replaces the shown content text (a progress the dialog reports). */
    fun setText(text: CharSequence?) {
        // The safe call skips the update when tv_content is not found.
        findViewById<TextView>(R.id.tv_content)?.text = text
    }

    private fun bind(button: TextView, shown: Boolean, label: CharSequence?, defaultLabel: Int, click: ((Dialog) -> Unit)?) {
        button.visibility = if (shown) View.VISIBLE else View.GONE
        // A null or empty label falls back to the string resource; for example, a null confirmText
        // shows R.string.dialog_confirm.
        button.text = if (label.isNullOrEmpty()) context.getString(defaultLabel) else label
        button.setOnClickListener {
            // A given click replaces the default dismiss, so that click must close the dialog
            // itself if the dialog should close.
            if (click != null) click(this) else dismiss()
        }
    }

    /**
     * create and build return the dialog without showing it, so the caller must call show. show
     * here shows it at once.
     */
    object CommonDialogBuilder {
        fun create(
            activity: Context, title: CharSequence? = null, content: CharSequence? = null,
            cancelText: CharSequence? = null, onCancelClicked: ((Dialog) -> Unit)? = null,
            confirmText: CharSequence? = null, onConfirmClicked: ((Dialog) -> Unit)? = null,
            negativeName: CharSequence? = null, onNegativeClick: ((Dialog) -> Unit)? = null,
            positiveName: CharSequence? = null, onPositiveClick: ((Dialog) -> Unit)? = null,
        ): RmTipsDialog = if (content == null) {
            // With no content, the title moves into the content slot and the title row is hidden:
            // create(ctx, title = "Delete?") shows "Delete?" as the body text.
            RmTipsDialog(activity, null, title, cancelText ?: negativeName, onCancelClicked ?: onNegativeClick,
                confirmText ?: positiveName, onConfirmClicked ?: onPositiveClick)
        } else {
            // In each pair, the first name wins when both are given, so cancelText comes before
            // negativeName and onCancelClicked before onNegativeClick.
            RmTipsDialog(activity, title, content, cancelText ?: negativeName, onCancelClicked ?: onNegativeClick,
                confirmText ?: positiveName, onConfirmClicked ?: onPositiveClick)
        }

        /**
         * Builds a dialog with no title, which is not shown yet.
         */
        fun build(
            activity: Context, text: CharSequence?,
            negativeLabel: CharSequence? = null, onNegativeClick: ((Dialog) -> Unit)? = null,
            positiveLabel: CharSequence? = null, onPositiveClick: ((Dialog) -> Unit)? = null,
        ): RmTipsDialog = RmTipsDialog(activity, null, text, negativeLabel, onNegativeClick, positiveLabel, onPositiveClick)

        fun show(
            activity: Context, msg: CharSequence?,
            leftBtnStr: CharSequence? = null, leftBtnCallBack: ((Dialog) -> Unit)? = null,
            rightBtnStr: CharSequence? = null, rightBtnCallBack: ((Dialog) -> Unit)? = null,
        ): RmTipsDialog = shown(RmTipsDialog(activity, null, msg, leftBtnStr, leftBtnCallBack, rightBtnStr, rightBtnCallBack))
    }

    /**
     * Here left maps to cancel and right maps to confirm, and the dialog is shown before it is
     * returned.
     */
    object DialogHelperCompanion {
        fun show(
            activity: Context, tips: CharSequence?,
            leftBtn: CharSequence? = null, leftBtnClick: ((Dialog) -> Unit)? = null,
            rightBtn: CharSequence? = null, rightBtnClick: ((Dialog) -> Unit)? = null,
        ): RmTipsDialog = shown(RmTipsDialog(activity, null, tips, leftBtn, leftBtnClick, rightBtn, rightBtnClick))
    }

    companion object {

        /**
         * Returning the shown dialog lets callers keep it, for example to call setText or dismiss
         * later.
         */
        private fun shown(dialog: RmTipsDialog): RmTipsDialog {
            dialog.show()
            return dialog
        }

        /** Wraps a click that does not take the dialog: the dialog closes, then the click runs. */
        private fun closing(click: (() -> Unit)?): ((Dialog) -> Unit)? =
            click?.let { { dialog: Dialog -> dialog.dismiss(); it() } }

        /**
         * Builds the dialog without showing it. Each slot takes the first name given, so onCancel
         * wins over onNegative when both are passed.
         */
        fun create(
            context: Context, title: CharSequence? = null, content: CharSequence? = null,
            cancelText: CharSequence? = null, onCancel: ((Dialog) -> Unit)? = null,
            confirmText: CharSequence? = null, onConfirm: ((Dialog) -> Unit)? = null,
            negativeText: CharSequence? = null, onNegative: ((Dialog) -> Unit)? = null,
            positiveText: CharSequence? = null, onPositive: ((Dialog) -> Unit)? = null,
        ): RmTipsDialog = RmTipsDialog(context, title, content, cancelText ?: negativeText, onCancel ?: onNegative,
            confirmText ?: positiveText, onConfirm ?: onPositive)

        /**
         * The content comes from content, else message. The confirm text is checked in the order
         * confirmText, buttonConfirmText, confirmBtn, positive. A () -> Unit click is used only
         * when that button has no (Dialog) -> Unit click, and it is wrapped by closing so the
         * dialog shuts first.
         */
        fun show(
            activity: Context, title: CharSequence? = null, content: CharSequence? = null,
            message: CharSequence? = null,
            cancelText: CharSequence? = null, onCancel: ((Dialog) -> Unit)? = null,
            confirmText: CharSequence? = null, onConfirm: ((Dialog) -> Unit)? = null,
            buttonConfirmText: CharSequence? = null,
            confirmBtn: CharSequence? = null, confirmListener: ((Dialog) -> Unit)? = null,
            negative: CharSequence? = null, clickNegative: (() -> Unit)? = null,
            positive: CharSequence? = null, clickPositive: (() -> Unit)? = null,
        ): RmTipsDialog = shown(
            RmTipsDialog(activity, title, content ?: message,
                cancelText ?: negative, onCancel ?: closing(clickNegative),
                confirmText ?: buttonConfirmText ?: confirmBtn ?: positive,
                onConfirm ?: confirmListener ?: closing(clickPositive))
        )

        /**
         * The form of the homepage (cancelTxt / confirmTxt) and of the profile edit page (cancel / ok), which always
         * name their cancelListener (null for none): an empty or
         * missing cancel text with no cancelListener shows no cancel button; that button closes the dialog before
         * its listener runs.
         */
        fun show(
            activity: Context, content: CharSequence?,
            cancelTxt: CharSequence? = null, cancelListener: ((Dialog) -> Unit)?,
            confirmTxt: CharSequence? = null, confirmListener: ((Dialog) -> Unit)? = null,
            cancel: CharSequence? = null, ok: CharSequence? = null, okListener: ((Dialog) -> Unit)? = null,
        ): RmTipsDialog = shown(
            RmTipsDialog(activity, null, content, (cancelTxt ?: cancel)?.takeIf { it.isNotEmpty() },
                cancelListener?.let { click -> { dialog: Dialog -> dialog.dismiss(); click(dialog) } },
                confirmTxt ?: ok, confirmListener ?: okListener)
        )

        /**
         * This works like show, with left as cancel and right as confirm. The left button shows
         * only when a cancel or left text or listener is given.
         */
        fun showDialog(
            context: Context, title: CharSequence? = null, content: CharSequence? = null,
            message: CharSequence? = null,
            cancelText: CharSequence? = null, onCancel: ((Dialog) -> Unit)? = null,
            confirmText: CharSequence? = null, onConfirm: ((Dialog) -> Unit)? = null,
            leftText: CharSequence? = null, leftlistener: ((Dialog) -> Unit)? = null,
            rightText: CharSequence? = null, rightlistener: ((Dialog) -> Unit)? = null,
        ): RmTipsDialog = shown(
            RmTipsDialog(context, title, content ?: message, cancelText ?: leftText, onCancel ?: leftlistener,
                confirmText ?: rightText, onConfirm ?: rightlistener)
        )

        /**
         * There is no title. In each slot the earlier names (btnCancel, cancelAction, okBtn,
         * okBtnAction) win over cancelBtnText, cancelListener, btnText and listener.
         */
        fun showTipsDialog(
            mContext: Context, content: CharSequence?,
            btnCancel: CharSequence? = null, cancelAction: ((Dialog) -> Unit)? = null,
            okBtn: CharSequence? = null, okBtnAction: ((Dialog) -> Unit)? = null,
            cancelBtnText: CharSequence? = null, cancelListener: ((Dialog) -> Unit)? = null,
            btnText: CharSequence? = null, listener: ((Dialog) -> Unit)? = null,
        ): RmTipsDialog = shown(
            RmTipsDialog(mContext, null, content, btnCancel ?: cancelBtnText, cancelAction ?: cancelListener,
                okBtn ?: btnText, okBtnAction ?: listener)
        )
    }
}
