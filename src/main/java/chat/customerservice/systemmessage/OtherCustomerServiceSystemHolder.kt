/*
 * Renders a system tip for OtherCustomerServiceModel into tvSystemTip, splitting systemContent
 * around the nickname and turning that nickname into a colored, underlined clickable span. The tap
 * handler reads contentUrl when clicked. It sends http(s) links whose path ends in apk to the
 * constructor's onDownloadClick callback, opens a home page for all-digit values, and routes
 * everything else through UriRouter.
 */
package chat.customerservice.systemmessage

import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.device.StringUtils
import app.base.CustomClickableSpan
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.customerservice.OtherCustomerServiceModel
import app.im.route.MessageJumper
import app.route.UriRouter
import com.garnevio.xiangyue.finance.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.customerservice.ItemOtherCustomerServiceSystemModelView

class OtherCustomerServiceSystemHolder constructor(
    view: ItemOtherCustomerServiceSystemModelView,
    private val onDownloadClick: (link: String) -> Unit
) : ImChatItemHolder<ItemOtherCustomerServiceSystemModelView, OtherCustomerServiceModel>(view) {
    override fun bind(data: OtherCustomerServiceModel) {
        // An empty or blank nickName or systemContent ends bind with nothing set, and later code
        // relies on this to use nickName!! safely.
        if (StringUtils.isEmptyOrBlankOrNullStr(data.nickName) || StringUtils.isEmptyOrBlankOrNullStr(data.systemContent)) return
        // text before and after the first occurrence of the nickname
        var originIndex = data.systemContent?.split(data.nickName!!, limit = 2)
        var prefix = ""
        var suffix = ""
        if (!originIndex.isNullOrEmpty()) {
            prefix = originIndex[0]
            if (originIndex.size >= 2) {
                suffix = originIndex[1]
            }
        } else {
            prefix = data.systemContent ?: ""
        }

        var spanBuilder = SpannableStringBuilder(prefix)
        // clickable nickname: apk links go to the download callback, digits open a home page, anything else is routed as a uri
        val clickString = SpannableString(data.nickName).apply {
            setSpan(
                CustomClickableSpan().apply {
                    textColor = context.resources.getColor(R.color.color_ff4b65)
                    withUnderLine = true
                    clickAction = {
                        if (!StringUtils.isEmptyOrBlankOrNullStr(data.contentUrl)) {
                            if (data.contentUrl?.startsWith("http", true) == true) {
                                val uri = Uri.parse(data.contentUrl)
                                if (uri.path?.endsWith("apk", true) == true) {
                                    onDownloadClick.invoke(data.contentUrl ?: "")
                                } else {
                                    UriRouter.route(context, Uri.parse(data.contentUrl))
                                }
                            } else {
                                // An empty string would count as digits, but the blank check above
                                // already rules that case out.
                                if (TextUtils.isDigitsOnly(data.contentUrl)) {
                                    data.contentUrl!!.toLongOrNull()?.let { MessageJumper.getService().jumpToHomePage(it) }
                                } else {
                                    UriRouter.route(context, Uri.parse(data.contentUrl))
                                }
                            }


                        }
                    }
                },
                0,
                this.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        spanBuilder.append(clickString).append(suffix)

        itemView.findViewById<TextView>(com.garnevio.xiangyue.imbizcomponent.R.id.tvSystemTip).text = spanBuilder
        // LinkMovementMethod is what delivers touch events to the span, so the clickAction would
        // never run without it.
        itemView.findViewById<TextView>(com.garnevio.xiangyue.imbizcomponent.R.id.tvSystemTip).movementMethod = LinkMovementMethod.getInstance()

    }

}
