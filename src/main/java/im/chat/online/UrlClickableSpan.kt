/*
 * Makes a text span clickable through the URLSpan it wraps: tapping a link whose url is all digits
 * opens that number as a user's profile through MessageJumper, and other links do nothing. The
 * link is drawn in a fixed colour.
 */
package im.chat.online

import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import app.im.route.MessageJumper

class UrlClickableSpan(public val span: URLSpan) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Only all-digit links are handled, as user ids
        if (TextUtils.isDigitsOnly(span.url)) {
            // A digit string too long for a Long, such as 20 digits, gives null here, and the tap
            // is ignored.
            val userId = span.url?.toLongOrNull() ?: return
            MessageJumper.getService()
                .jumpToUserInfo(userId)
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        // The superclass applies the link colour and underline; the underline stays while the
        // colour is replaced.
        super.updateDrawState(paint)
        paint.color = Color.parseColor("#FF4A8BFF")
    }
}
