/*
 * Binds a server system message row in a chat list. It loads the peer avatar, tints the row by
 * comparing createTime with AppGlobals.lastSyncTime, and lays out systemContent in one of two
 * forms. When peerFirstPhoto is present, the nickname and the rest of the message go to separate
 * text views beside a rounded photo. Otherwise the nickname inside systemContent becomes a blue
 * clickable span. The row click and the nickname span both route contentUrl the same way: http
 * links whose path ends in apk go to onDownloadClick, all-digit values open a home page, and
 * anything else goes to SGSchemeManage.
 */
package app.message.system

import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.AppGlobals
import app.base.CustomClickableSpan
import app.common.user.UserManager
import app.common.util.ImageLoadUtils
import app.device.StringUtils
import app.im.chat.holder.ImChatItemHolder
import app.im.route.jumpService
import app.chat.list.message.model.serversystem.OtherServerSystemModel
import app.route.UriRouter as SGSchemeManage
import com.jakewharton.rxbinding3.view.clicks
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.finance.R
import com.garnevio.xiangyue.imbizcomponent.R as DalmeLiaR
import com.garnevio.xiangyue.imbizcomponent.fragment.messagebiz.itemView.serversystem.ItemOtherNewServerSystemModelView

/**
 * onDownloadClick receives contentUrl unchanged when it starts with http, ignoring case, and its
 * parsed path ends in apk.
 */
class NewServerSystemHolder(
    view: ItemOtherNewServerSystemModelView,
    private val onDownloadClick: (String) -> Unit
) :
    ImChatItemHolder<ItemOtherNewServerSystemModelView, OtherServerSystemModel>(view) {
    override fun bind(data: OtherServerSystemModel) {
        // The avatar comes from peerLogo, and the third argument is 2 when the current user from
        // UserManager is female and 1 otherwise.
        ImageLoadUtils.loadGenderAvatar(
            context,
            data.peerLogo,
            if (UserManager.getInstance().isFemale) 2 else 1,
            itemView.findViewById<PortraitView>(DalmeLiaR.id.portraitView).portrait
        )
        itemView.findViewById<ItemOtherNewServerSystemModelView>(DalmeLiaR.id.cl_new_server).clicks().subscribe {

            if (!StringUtils.isEmptyOrBlankOrNullStr(data.contentUrl)) {
                if (data.contentUrl?.startsWith("http", true) == true) {
                    if (Uri.parse(data.contentUrl).path?.endsWith("apk", true) == true) {
                        onDownloadClick(data.contentUrl ?: "")

                    } else {
                        SGSchemeManage.execute(context, Uri.parse(data.contentUrl))
                    }
                } else if (TextUtils.isDigitsOnly(data.contentUrl)) {
                    // isDigitsOnly also accepts values too long for a Long; toLongOrNull then
                    // returns null and the tap does nothing, as with a 20-digit value.
                    data.contentUrl!!.toLongOrNull()?.let { jumpService.jumpToHomePage(it) }

                } else {
                    SGSchemeManage.execute(context, Uri.parse(data.contentUrl))
                }

            }

        }

        // This is the default text, and it stays as plain systemContent when the else branch below
        // finds nickName or systemContent blank.
        itemView.findViewById<TextView>(DalmeLiaR.id.tvContent).text = data.systemContent
        // Messages newer than AppGlobals.lastSyncTime get the F8F8F8 background and older ones get
        // white. Setting the color in both branches keeps a rebound row from showing the previous
        // item's color.
        if (data.createTime > AppGlobals.lastSyncTime) {
            itemView.setBackgroundColor(context.resources.getColor(R.color.color_F8F8F8));
        } else {
            itemView.setBackgroundColor(context.resources.getColor(R.color.color_white));
        }
        var titleText = ""
        if (!StringUtils.isEmptyOrBlankOrNullStr(data.peerFirstPhoto)) {
            itemView.findViewById<TextView>(DalmeLiaR.id.tvChildContent).visibility = View.VISIBLE;
            itemView.findViewById<ImageView>(DalmeLiaR.id.iv_first_photo).visibility = View.VISIBLE;
            itemView.findViewById<TextView>(DalmeLiaR.id.tvContent).text = data.nickName ?: ""
            itemView.findViewById<TextView>(DalmeLiaR.id.tvContent).setTextColor(context.resources.getColor(R.color.color_FF4A8BFF));
            // replace removes every occurrence of nickName, so "N liked N's photo" with nickName N
            // becomes " liked 's photo". A null nickName leaves the content unchanged.
            itemView.findViewById<TextView>(DalmeLiaR.id.tvChildContent).text = data.systemContent?.replace(data.nickName ?: "", "");
            ImageLoadUtils.loadRoundedGenderAvatar(
                context,
                data.peerFirstPhoto,
                5,
                itemView.findViewById<ImageView>(DalmeLiaR.id.iv_first_photo)
            )
        } else {
            // Hiding the photo and child text here stops a row rebound from the photo layout from
            // keeping them, and the text color is reset from the blue set in the branch above.
            itemView.findViewById<TextView>(DalmeLiaR.id.tvChildContent).visibility = View.GONE;
            itemView.findViewById<ImageView>(DalmeLiaR.id.iv_first_photo).visibility = View.GONE;
            itemView.findViewById<TextView>(DalmeLiaR.id.tvContent).setTextColor(context.resources.getColor(R.color.color_black));
            if (!StringUtils.isEmptyOrBlankOrNullStr(data.nickName)&&!StringUtils.isEmptyOrBlankOrNullStr(data.systemContent)){
                // With limit = 2 the text is split only at the first nickName. split always
                // returns at least one element, so splits[0] is the text before the nickname, or
                // all of systemContent when the nickname does not occur.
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
                // This span has no underline, unlike the nickname span in ServerSystemHolder.
                nickClickSpan.withUnderLine = false
                // This uses the same routing as the row click above, so tapping the nickname and
                // tapping the row lead to the same place.
                nickClickSpan.clickAction = {
                    if (!StringUtils.isEmptyOrBlankOrNullStr(data.contentUrl)) {
                        if (data.contentUrl?.startsWith("http", true) == true) {
                            if (Uri.parse(data.contentUrl).path?.endsWith("apk", true) == true) {
                                onDownloadClick(data.contentUrl ?: "")

                            } else {
                                SGSchemeManage.execute(context, Uri.parse(data.contentUrl))
                            }
                        } else if (TextUtils.isDigitsOnly(data.contentUrl)) {
                            data.contentUrl!!.toLongOrNull()?.let { jumpService.jumpToHomePage(it) }
                        } else {
                            SGSchemeManage.execute(context, Uri.parse(data.contentUrl))
                        }

                    }
                }
                nickName.setSpan(
                    nickClickSpan,
                    0,
                    nickName.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                builder = builder.append(nickName)
                // For example, "N and N joined" splits into ["", " and N joined"] and renders as a
                // clickable N followed by " and N joined", with the second N left plain. If the
                // nickname is absent, splits has one element, so the result is systemContent with
                // the nickname appended at the end.
                if (splits != null && splits.size >= 2){
                    titleText = splits[1]
                }else{
                    titleText = ""
                }
                builder.append(titleText)
                itemView.findViewById<TextView>(DalmeLiaR.id.tvContent).text = builder
            }
        }

    }
}
