/*
 * Builds a centered, title-less update dialog with release text, an optional negative button, a
 * positive button and a tip link, and it can switch to a download-progress view. The constructor
 * fixes the window style. The views are bound in onCreate through initView, so texts and listeners
 * must be passed to the constructor before the dialog is shown. The companion factories build and
 * show the dialog in one call, and show only goes ahead when NetworkUtils reports the network as
 * available. Callers then push download progress through setProgress, which swaps the button row
 * for the progress group.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.core.di.ServiceLocator
import app.flow.ext.clickWithScope
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.network.NetworkUtils
import com.garnevio.xiangyue.commoncomponent.R

class ApkVersionUpdateDialog(
    context: Context,
    private val contentText: CharSequence? = null,
    private val negativeText: CharSequence? = null,
    private val positiveText: CharSequence? = null,
    val negativeListener: ((dialog: Dialog) -> Unit)? = null,
    val positiveListener: ((dialog: Dialog) -> Unit)? = null,
) : Dialog(context) {
    /**
     * Used only by the update tip click in initView.
     */
    private val jumpService by ServiceLocator.inject(SGJumpService::class.java)

    init {
        window?.apply {
            setGravity(Gravity.CENTER)
            // requestFeature must run before any content is set; setContentView happens later in
            // onCreate, so calling it here is in time.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)

            // Assigning attributes back pushes the WRAP_CONTENT size to the window, so the dialog
            // sizes to its layout.
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    companion object {
        /**
         * Delegates to createAndShow, so the returned dialog has already had show called, subject
         * to the network check.
         */
        fun create(
            context: Context,
            contentText: CharSequence? = null,
            negativeText: CharSequence? = null,
            positiveText: CharSequence? = null,
            negativeListener: ((dialog: Dialog) -> Unit)? = null,
            positiveListener: ((dialog: Dialog) -> Unit)? = null,
        ): ApkVersionUpdateDialog = createAndShow(context, contentText, negativeText, positiveText, negativeListener, positiveListener)

        fun createAndShow(
            context: Context,
            contentText: CharSequence? = null,
            negativeText: CharSequence? = null,
            positiveText: CharSequence? = null,
            negativeListener: ((dialog: Dialog) -> Unit)? = null,
            positiveListener: ((dialog: Dialog) -> Unit)? = null,
        ): ApkVersionUpdateDialog {
            val dialog = ApkVersionUpdateDialog(
                context,
                contentText,
                negativeText,
                positiveText,
                negativeListener,
                positiveListener
            )
            dialog.show()
            return dialog
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvContent).text = contentText
        findViewById<TextView>(R.id.tvContent).movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvPositive).text = positiveText
        // A null or empty negativeText hides the negative button, leaving only the positive one.
        if (negativeText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvNegative).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvNegative).apply {
                visibility = View.VISIBLE
                text = negativeText
            }
        }

        // The click handlers only run the callbacks, if any are set; nothing here dismisses the
        // dialog, so a callback must do that itself.
        findViewById<TextView>(R.id.tvNegative)?.clickWithScope {
            negativeListener?.invoke(this)
        }
        findViewById<TextView>(R.id.tvPositive)?.clickWithScope {
            positiveListener?.invoke(this)
        }
        findViewById<TextView>(R.id.update_tip_tv)?.clickWithScope {
            jumpService.jumpToWebPage(context, "https://activity.example/2092")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_version_update)
        // initView must follow setContentView, since before it the view lookups find nothing to
        // bind.
        initView()
    }

    override fun show() {
        // The dialog is only shown when the context passes the check
        if (NetworkUtils.isAvailable(context)) {
            super.show()
        }
    }

    fun setContentTxt(text: String) {
        (findViewById<TextView>(R.id.tvContent) ?: findViewById<TextView>(R.id.tvContent)).text = text
    }

    /**
     * For example, setProgress(40) shows the download group, sets the bar to 40, writes a label
     * ending in 40% and hides the buttons.
     */
    fun setProgress(progress: Int) {
        // Negative progress leaves the dialog unchanged
        if (progress < 0) return
        // Safe-call lookups make each step a no-op when that view is absent, for example before
        // onCreate has run.
        findViewById<Group?>(R.id.download_gp)?.visibility = View.VISIBLE
        findViewById<ProgressBar?>(R.id.download_pg)?.progress = progress
        findViewById<TextView?>(R.id.download_text)?.text = "下载更新中 $progress%"
        // INVISIBLE rather than GONE keeps the button row's space, so the dialog's size stays the
        // same.
        findViewById<LinearLayout?>(R.id.btnContainer)?.visibility = View.INVISIBLE
    }
}
