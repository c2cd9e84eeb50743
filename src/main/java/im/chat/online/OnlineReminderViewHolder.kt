/*
 * Binds an online reminder row: the sender's avatar and optional head background, then the
 * message's HTML systemContent rendered as styled text. linkifyHtml parses that HTML and replaces
 * every link span with a UrlClickableSpan. The text view is given LinkMovementMethod so those
 * spans receive taps, which then route numeric links to a user profile. Empty content, or a parse
 * result that is not a SpannableStringBuilder, yields empty text.
 */
package im.chat.online

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.online.ItemOtherOnlineReminderModelView
import app.common.user.UserManager
import app.common.util.ImageLoadUtils
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.online.OnlineReminderMessage

class OnlineReminderViewHolder(view: ItemOtherOnlineReminderModelView) :
    ImChatItemHolder<ItemOtherOnlineReminderModelView, OnlineReminderMessage>(view) {

    override fun bind(data: OnlineReminderMessage) {
        ImageLoadUtils.loadGenderAvatar(
            context,
            data.userMModel?.portrait,
            if (UserManager.instance.isMale()) 2 else 1,
            itemView.findViewById<PortraitView>(R.id.portraitView).portrait
        )
        // A null or empty chatSubtitle hides the head background; a non-empty one shows it and
        // loads that image into it.
        if (chatSubtitle.isNullOrEmpty()) {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(false)
        } else {
            itemView.findViewById<PortraitView>(R.id.portraitView).setHeadBg(true)
            ImageLoadUtils.loadImage(context, chatSubtitle, itemView.findViewById<PortraitView>(R.id.portraitView).getHeadBg())
        }
        // Without a movement method the TextView does not pass taps to ClickableSpans, so the
        // links would do nothing.
        itemView.findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
        itemView.findViewById<TextView>(R.id.tvContent).text = linkifyHtml(data.systemContent)
    }

    private fun linkifyHtml(s: String): SpannableStringBuilder {
        if (!TextUtils.isEmpty(s)) {
            val text = Html.fromHtml(s)
            if (text is SpannableStringBuilder) {
                val urlSpans = text.getSpans(0, text.length, URLSpan::class.java)
                if (!urlSpans.isNullOrEmpty()) {
                    // Swap each URLSpan for a UrlClickableSpan over the same range
                    for (span in urlSpans) {
                        // Start and end are read before removeSpan, because a removed span no
                        // longer has a position.
                        val start = text.getSpanStart(span)
                        val end = text.getSpanEnd(span)
                        text.removeSpan(span)
                        // SPAN_INCLUSIVE_EXCLUSIVE extends the span over text inserted at its
                        // start but not at its end; the old URLSpan is kept inside for its url.
                        text.setSpan(UrlClickableSpan(span), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
                return text
            }
        }
        return SpannableStringBuilder("")
    }

}
