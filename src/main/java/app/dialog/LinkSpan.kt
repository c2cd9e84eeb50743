/*
 * Makes a link in dialog text clickable with custom behavior: a digits-only target opens that
 * user's profile through MessageJumper, and any other target is routed as a URI using the owning
 * dialog's context.
 */
package app.dialog

import android.graphics.Color
import android.net.Uri
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import app.im.route.MessageJumper
import app.route.UriRouter

class LinkSpan(val span: URLSpan, val dialog: PrivacyUpdateDialog) : ClickableSpan() {

    override fun onClick(widget: View) {
        if (TextUtils.isDigitsOnly(span.url)) {
            // A digit run too long for a Long, such as twenty nines, makes toLongOrNull return
            // null, so the click does nothing.
            MessageJumper.getService().jumpToProfile(span.url?.toLongOrNull() ?: return)
        } else {
            UriRouter.route(
                dialog.context, Uri.parse(span.url)
            )
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#FF4A8BFF") //修改文字颜色
    }
}
