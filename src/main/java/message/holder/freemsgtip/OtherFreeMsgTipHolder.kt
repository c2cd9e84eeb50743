/*
 * Binds a free-message tip shown on the other party's side from OtherFreeMsgTipData, using the
 * same steps as MyFreeMsgTipHolder. The content is followed by a colored, underline-free recharge
 * link whose final character carries an icon span. Taps on the link go to onRechargeClick.
 */
package message.holder.freemsgtip

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.base.CustomClickableSpan
import com.social.app.common.span.DrawableCenterSpan
import app.device.StringUtils
import app.im.chat.holder.ImChatItemHolder
import app.chat.list.message.model.freemsgtip.OtherFreeMsgTipData
import com.garnevio.xiangyue.finance.R as FinanceR
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.freemsgtip.ItemOtherFreeMsgTipModelView

class OtherFreeMsgTipHolder(view: ItemOtherFreeMsgTipModelView,private val onRechargeClick:()->Unit)
    : ImChatItemHolder<ItemOtherFreeMsgTipModelView, OtherFreeMsgTipData>(view) {
    override fun bind(data: OtherFreeMsgTipData) {
        // This is set unconditionally, so empty content leaves only the plain text, with no link
        // or movement method applied.
        itemView.findViewById<TextView>(R.id.tvContent).text=data.content
        val txt = context.getString(FinanceR.string.click_to_recharge)
        if (!StringUtils.isEmpty(data.content)) {
            val drawable = context.resources.getDrawable(FinanceR.drawable.icon_gengduo)
            // The drawable is sized to its intrinsic dimensions because default bounds are empty
            // and would render nothing.
            drawable.setBounds(0,0,drawable.intrinsicWidth,drawable.intrinsicHeight)
            val sspan = CustomClickableSpan()
            sspan.textColor = context.resources.getColor(FinanceR.color.color_main)
            sspan.withUnderLine = false
            sspan.clickAction = {
                onRechargeClick.invoke()
            }

            val icon = SpannableString(txt)
            icon.setSpan( sspan, 0, icon.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // Example: 10 content characters and a 3-character recharge string give length 13. The
            // icon span covers index 12 to 13, the end of the clickable link.
            val container = SpannableStringBuilder(data.content).append(icon)
            // 末尾字符显示为图标
            container.setSpan(DrawableCenterSpan(drawable), container.length - 1, container.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextView>(R.id.tvContent).text= container
            // LinkMovementMethod routes touch events in the TextView to the clickable span;
            // without it the link would not respond.
            itemView.findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
        }
    }

}
