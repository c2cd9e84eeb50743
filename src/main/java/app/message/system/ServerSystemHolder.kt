/*
 * Binds a server system message row that can show a title, an image, and a content line with the
 * nickname as an underlined clickable span. Title and image views are hidden when their values are
 * blank, so each bind sets their visibility. Taps on the image and on the nickname both call
 * goClickAction. That method records a ContentClickEvent with TrackerManager, then routes
 * contentUrl: http links whose path ends in apk go to onDownloadClick, all-digit values open a
 * home page, and anything else goes to SGSchemeManage.
 */
package app.message.system

import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.CustomClickableSpan
import app.common.user.UserManager
import app.common.util.ImageLoadUtils
import app.device.StringUtils
import app.event.model.ContentClickEvent
import app.im.chat.holder.ImChatItemHolder
import app.im.route.jumpService
import app.chat.list.message.model.serversystem.OtherServerSystemModel
import app.route.UriRouter as SGSchemeManage
import com.jakewharton.rxbinding3.view.clicks
import app.tracker.TrackerManager
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.finance.R
import com.garnevio.xiangyue.imbizcomponent.R as DalmeLiaR
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.serversystem.ItemOtherServerSystemModelView

class ServerSystemHolder(
    view: ItemOtherServerSystemModelView,
    private val onDownloadClick: (String) -> Unit
) :
    ImChatItemHolder<ItemOtherServerSystemModelView, OtherServerSystemModel>(view) {
    override fun bind(data: OtherServerSystemModel) {
        // The portrait comes from userMModel rather than peerLogo, and the third argument is 2 for
        // a female current user and 1 otherwise.
        ImageLoadUtils.loadGenderAvatar(
            context,
            data.userMModel?.portrait,
            if (UserManager.getInstance().isFemale) 2 else 1,
            itemView.findViewById<PortraitView>(DalmeLiaR.id.portraitView).portrait
        )


        // Plain systemContent stays when nickName or systemContent is blank; otherwise the block
        // below replaces it with the spanned text.
        itemView.findViewById<TextView>(DalmeLiaR.id.tvContent).text = data.systemContent
        // Visibility is set in both branches so a reused view does not carry over the previous
        // item's title.
        if (StringUtils.isEmptyOrBlankOrNullStr(data.title)) {
            itemView.findViewById<TextView>(DalmeLiaR.id.tvTitle).setVisibility(View.GONE)
        } else {
            itemView.findViewById<TextView>(DalmeLiaR.id.tvTitle).setVisibility(View.VISIBLE)
            itemView.findViewById<TextView>(DalmeLiaR.id.tvTitle).text = data.title
        }
        if (StringUtils.isEmptyOrBlankOrNullStr(data.imageUrl)) {
            itemView.findViewById<ImageView>(DalmeLiaR.id.iv_img).setVisibility(View.GONE)
        } else {
            itemView.findViewById<ImageView>(DalmeLiaR.id.iv_img).setVisibility(View.VISIBLE)
            ImageLoadUtils.loadImage(context, data.imageUrl, itemView.findViewById<ImageView>(DalmeLiaR.id.iv_img))
            // The click is attached only when an image is shown, and goClickAction does nothing
            // when contentUrl is blank.
            itemView.findViewById<ImageView>(DalmeLiaR.id.iv_img).clicks().subscribe {
                goClickAction(data.contentUrl)
            }
        }

        if (!StringUtils.isEmptyOrBlankOrNullStr(data.nickName)&&!StringUtils.isEmptyOrBlankOrNullStr(data.systemContent)){
            var titleText = ""

            // Only the first nickName occurrence becomes clickable, so "N invited N" splits into
            // ["", " invited N"] and renders as a clickable N followed by " invited N". If the
            // nickname is missing, the single element is all of systemContent and the nickname is
            // appended at the end.
            var splits = data.systemContent?.split(data.nickName!!, limit = 2)
            if (splits != null && splits.isNotEmpty()){
                titleText = splits[0]
            } else {
                titleText = data.systemContent ?: ""
            }

            var builder: SpannableStringBuilder =
                SpannableStringBuilder(titleText)

            val nickName = SpannableString(data.nickName)
            val nickClickSpan = CustomClickableSpan()
            nickClickSpan.textColor = context.resources.getColor(R.color.color_FF4A8BFF)
            nickClickSpan.withUnderLine = true
            nickClickSpan.clickAction = {

                goClickAction(data.contentUrl)
            }
            nickName.setSpan(
                nickClickSpan,
                0,
                nickName.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            builder = builder.append(nickName)
            if (splits != null && splits.size >= 2){
                titleText = splits[1]
            }else{
                titleText = ""
            }
            builder.append(titleText)
            itemView.findViewById<TextView>(DalmeLiaR.id.tvContent).text = builder
            itemView.findViewById<TextView>(DalmeLiaR.id.tvContent).movementMethod =
                LinkMovementMethod.getInstance() //不设置 没有点击事件
        }

    }

    /**
     * The click is recorded before routing, so tracking still happens when routing does nothing.
     * One such case is an all-digit contentUrl longer than a Long can hold, for which toLongOrNull
     * returns null.
     */
    private fun goClickAction(contentUrl: String?) {
        if (!StringUtils.isEmptyOrBlankOrNullStr(contentUrl)) {
            val contentClickEvent = ContentClickEvent()
            contentClickEvent.contentUrl = contentUrl
            TrackerManager.getInstance().trackAnnotated(contentClickEvent)
            if (contentUrl?.startsWith("http", true) == true) {
                // Only the parsed path is tested for apk, so a query string such as ?v=2 does not
                // stop a link from being treated as a download.
                if (Uri.parse(contentUrl).path?.endsWith("apk", true) == true) {
                    onDownloadClick(contentUrl ?: "")

                } else {
                    SGSchemeManage.execute(context, Uri.parse(contentUrl))
                }
            } else if (TextUtils.isDigitsOnly(contentUrl)) {
                contentUrl!!.toLongOrNull()?.let { jumpService.jumpToHomePage(it) }
            } else {
                SGSchemeManage.execute(context, Uri.parse(contentUrl))
            }

        }
    }
}
