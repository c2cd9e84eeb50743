/*
 * Binds a free-message tip shown on the current user's side: the tip text followed by a recharge
 * link whose last character is drawn as an icon. Tapping the link calls onRechargeClick through a
 * CustomClickableSpan, colored and without underline. LinkMovementMethod lets the TextView pass
 * those taps to the span.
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
import app.chat.list.message.model.freemsgtip.FreeMsgTipData
import com.garnevio.xiangyue.finance.R as FinanceR
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.freemsgtip.ItemMyFreeMsgTipModelView

class MyFreeMsgTipHolder(view: ItemMyFreeMsgTipModelView,private val onRechargeClick:()->Unit)
    : ImChatItemHolder<ItemMyFreeMsgTipModelView, FreeMsgTipData>(view) {
    override fun bind(data: FreeMsgTipData) {
        // The plain content is set first, so an empty tip still shows and gets no link.
        itemView.findViewById<TextView>(R.id.tvContent).text=data.content
        val txt = context.getString(FinanceR.string.click_to_recharge)
        if (!StringUtils.isEmpty(data.content)) {
            val drawable = context.resources.getDrawable(FinanceR.drawable.icon_gengduo)
            // Bounds are set to the drawable's intrinsic size; a drawable's default bounds are
            // empty, so it would draw nothing.
            drawable.setBounds(0,0,drawable.intrinsicWidth,drawable.intrinsicHeight)
            val sspan = CustomClickableSpan()
            sspan.textColor = context.resources.getColor(FinanceR.color.color_main)
            sspan.withUnderLine = false
            sspan.clickAction = {
                onRechargeClick.invoke()
            }

            val icon = SpannableString(txt)
            icon.setSpan( sspan, 0, icon.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // Example: content "ab" plus a 4-character recharge string gives length 6. The icon
            // span then covers index 5 to 6, the recharge string's last character. That character
            // also lies inside the clickable span, so tapping the icon triggers the recharge too.
            val container = SpannableStringBuilder(data.content).append(icon)
            // 末尾字符显示为图标
            container.setSpan(DrawableCenterSpan(drawable), container.length - 1, container.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextView>(R.id.tvContent).text= container
            // Without this movement method the clickable span would receive no taps.
            itemView.findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
