/*
 * Shows a centered, full-width dialog with an optional title, an HTML body whose links are turned
 * into LinkSpan, and up to two buttons. The constructor only stores text and callbacks: init
 * styles the window, then onCreate inflates the layout and hides each part that has nothing to
 * show. createAndShow is the only way to build the dialog, and it shows it at once. Button taps
 * hand the dialog to the listener and never dismiss it themselves.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.garnevio.xiangyue.R

class PrivacyUpdateDialog private constructor(
    context: Context,
    private var titleText: CharSequence? = null,
    private var contentText: CharSequence? = null,
    private var negativeText: CharSequence? = null,
    private var negativeListener: ((Dialog) -> Unit)? = null,
    private var positiveText: CharSequence? = null,
    private var positiveListener: ((Dialog) -> Unit)? = null
) : Dialog(context) {

    /**
     * Runs before onCreate's setContentView, because requestFeature fails once content has been
     * added.
     */
    init {
        window?.let {
            it.setGravity(Gravity.CENTER)
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.decorView.setPadding(0, 0, 0, 0)
            it.setDimAmount(0.5f) //背景暗度
            it.setWindowAnimations(R.style.dialog_fade) //动画
            val attr = it.attributes
            attr.width = WindowManager.LayoutParams.MATCH_PARENT
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = attr
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_privacy_update)

        //是否显示标题
        if (titleText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitle).text = titleText
        }

        if (contentText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvContent).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE
            // Without LinkMovementMethod the links would be drawn but taps would never reach
            // LinkSpan.onClick.
            findViewById<TextView>(R.id.tvContent).movementMethod =
                LinkMovementMethod.getInstance()
            // toString drops any spans already on contentText; the body is reparsed as HTML
            // markup, so links must be written as anchor tags.
            findViewById<TextView>(R.id.tvContent).text = buildLinkText(contentText.toString())
        }

        //是否显示按钮
        if (negativeListener != null || !negativeText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvNegative).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNegative).text = negativeText
            findViewById<TextView>(R.id.tvNegative).setOnClickListener {
                negativeListener?.invoke(this)
            }
        } else {
            findViewById<TextView>(R.id.tvNegative).visibility = View.GONE
        }

        //是否显示按钮
        if (positiveListener != null || !positiveText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvPositive).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPositive).text = positiveText
            findViewById<TextView>(R.id.tvPositive).setOnClickListener {
                positiveListener?.invoke(this)
            }
        } else {
            findViewById<TextView>(R.id.tvPositive).visibility = View.GONE
        }
    }

    /**
     * Parses the HTML and puts a LinkSpan on each anchor's range, so clicks go to the profile or
     * router logic. Empty input, or a parse result that is not a SpannableStringBuilder, returns
     * an empty builder, leaving the body blank.
     */
    private fun buildLinkText(s: String?): SpannableStringBuilder? {
        if (!TextUtils.isEmpty(s)) {
            val spannable = Html.fromHtml(s)
            if (spannable is SpannableStringBuilder) {
                val urlSpanArrays =
                    spannable.getSpans(0, spannable.length, URLSpan::class.java)
                if (urlSpanArrays.isNotEmpty()) {
                    for (urlSpan in urlSpanArrays) {
                        // Start and end are read before removal, since a removed span no longer
                        // reports its position.
                        val spanStart = spannable.getSpanStart(urlSpan)
                        val spanEnd = spannable.getSpanEnd(urlSpan)
                        // Removing the URLSpan leaves LinkSpan as the only clickable span on that
                        // range.
                        spannable.removeSpan(urlSpan)
                        spannable.setSpan(
                            LinkSpan(urlSpan, this),
                            spanStart,
                            spanEnd,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                return spannable
            }
        }
        return SpannableStringBuilder("")
    }

    companion object {
        /**
         * Every argument except context defaults to null; with only contentText given, the title
         * and both buttons are hidden, and the dialog stays cancelable, so it can still be closed
         * with back.
         */
        fun createAndShow(
            context: Context,
            titleText: CharSequence? = null,
            contentText: CharSequence? = null,
            negativeText: CharSequence? = null,
            negativeListener: ((Dialog) -> Unit)? = null,
            positiveText: CharSequence? = null,
            positiveListener: ((Dialog) -> Unit)? = null
        ) = PrivacyUpdateDialog(
            context, titleText, contentText,
            negativeText, negativeListener, positiveText, positiveListener
        ).apply {
            show()
        }
    }
}
