package app.chat.viewmodel

import android.text.TextUtils
import app.device.PrefStore
import app.device.ToastUtils
import app.common.user.UserManager
import app.im.paging.ConversationConverter
import com.garnevio.xiangyue.repository.source.api.ConversationItemEntity
import im.sdk.core.api.entity.ConversationBase
import com.garnevio.xiangyue.imbizcomponent.fragment.viewmodel.MsgCenterModel
import im.sdk.core.api.callback.ConversationListCallback as ImConversationListCallback

class ConversationHistoryCallback(private val msgCenterModel: MsgCenterModel) :
    ImConversationListCallback<ConversationItemEntity> {

    override fun onListResult(conversationList: List<ConversationItemEntity>, hasMore: Boolean) {

        //获取账户一键已读时间
        val clickReadAllTime = PrefStore.common.get(
            PrefStore.PrefKeys.isClickReadAll + UserManager.getInstance().uid, 0L
        )
        //获取账户置顶账户

        val topIds = PrefStore.common.get(PrefStore.PrefKeys.topKey + UserManager.getInstance().uid, "")

        val list = ArrayList<ConversationBase>()

        // The read-all time defaults to 0. With none stored, only conversations whose updateTime
        // is at most 0 lose their unread count.
        conversationList.forEach {
            //如果会话不晚于一键已读时间，则清除未读数
            if (it.updateTime <= clickReadAllTime) {
                // This changes the entity object itself, not a copy made here.
                it.unreadCount = 0
            }

            //如果topIds中包含则不显示, 置顶队列
            if (!topIds.split(",").contains(it.targetId.toString())) {
                list.add(it)
            }
        }

        msgCenterModel.printConversationDealLog("getConversationHistoryList before", list)
        //  convert to ui model
        val items = ConversationConverter.convert(list, false)
        msgCenterModel.printConversationLog("getConversationHistoryList after", items)
        // The pair order is (hasMore, items), the reverse of the chat callbacks.
        msgCenterModel.conversationLiveData.value = Pair(hasMore, items)
    }

    override fun onFailure(errorCode: Int, errorMessage: String) {
        if (errorCode > 0 && !TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(errorMessage)
        }
    }

}
