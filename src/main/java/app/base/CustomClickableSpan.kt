package app.base

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable span in its own colour, underlined or not, that runs [clickAction] when tapped.
 */
class CustomClickableSpan : ClickableSpan() {
    var textColor: Int? = null
    var withUnderLine: Boolean = false
    var clickAction: (() -> Unit)? = null

    fun setColor(color: Int) {
        textColor = color
    }

    fun setUnderline(underline: Boolean) {
        withUnderLine = underline
    }

    override fun onClick(widget: View) {
        clickAction?.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        textColor?.let { ds.color = it }
        ds.isUnderlineText = withUnderLine
    }
}
