package app.chat.list.group.presenter.text

import android.widget.TextView
import app.common.user.UserManager
import app.common.util.ImageLoadUtils
import app.im.core.api.model.UserInfo
import app.ui.adapter.holder.BaseItemHolder
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.fragment.groupmessagebiz.itemVIew.text.ItemGroupOthersMsgModelView
import im.chat.text.ChatTextModel

/**
 * A text message of another member in a group chat: the sender's nick and portrait, and the text. Tapping the
 * portrait hands the sender to [portraitClick].
 */
class GroupOthersMsgPresenter(view: ItemGroupOthersMsgModelView, val portraitClick: (UserInfo) -> Unit) :
    BaseItemHolder<ItemGroupOthersMsgModelView, ChatTextModel>(view) {

    override fun bind(data: ChatTextModel) {
        itemView.findViewById<TextView>(R.id.name).text = data.userMModel?.nick
        ImageLoadUtils.loadGenderAvatar(context, data.userMModel?.portrait, if (UserManager.getInstance().isMale()) 1 else 2,
            itemView.findViewById<PortraitView>(R.id.portraitView).portrait)
        itemView.findViewById<TextView>(R.id.tv_content).text = data.text
        itemView.findViewById<PortraitView>(R.id.portraitView).setOnClickListener {
            data.userMModel?.let(portraitClick)
        }
    }
}
