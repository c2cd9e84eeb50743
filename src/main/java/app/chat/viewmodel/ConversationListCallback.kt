/*
 * Turns the IM conversation list into UI items for MsgCenterModel. If the user has stored top ids,
 * those conversations are removed, the rest keep SDK order, and isTopAccount is false. Otherwise
 * all conversations are sorted by topTime, newest first, and isTopAccount stays true. The list is
 * logged before and after conversion, then posted to conversationHistory.
 */
package app.chat.viewmodel

import android.text.TextUtils
import app.device.PrefStore
import app.device.StringUtils
import app.device.ToastUtils
import app.common.user.UserManager
import app.im.paging.ConversationConverter
import com.garnevio.xiangyue.repository.source.api.ConversationItemEntity
import im.sdk.core.api.entity.ConversationBase
import com.garnevio.xiangyue.imbizcomponent.fragment.viewmodel.MsgCenterModel
import im.sdk.core.api.callback.ConversationListCallback as ImConversationListCallback
import java.util.ArrayList
import java.util.Collections

class ConversationListCallback(private val msgCenterModel: MsgCenterModel) :
    ImConversationListCallback<ConversationItemEntity> {
    override fun onListResult(conversationList: MutableList<ConversationItemEntity>, hasMore: Boolean) {

        val list = ArrayList<ConversationBase>()

        //获取账户置顶账户

        var isTopAccount = true
        // The key includes the uid, so each account keeps its own comma-separated id list. The
        // default is an empty string.
        val topIds = PrefStore.common.get(PrefStore.PrefKeys.topKey + UserManager.getInstance().uid, "")
        if (!StringUtils.isEmpty(topIds)) {
            conversationList.forEach {
                // Matching compares whole id strings, so with topIds "12,34" targetId 34 is
                // dropped but 3 is kept.
                if (!topIds.split(",").contains(it.targetId.toString())) {
                    list.add(it)
                }
            }
            isTopAccount = false
        } else {
            //按置顶时间倒序排序
            val comparator =
                Comparator<ConversationItemEntity>{ o1, o2 -> o2.topTime.compareTo(o1.topTime) }
            // Sorts the caller's list in place. For example, topTimes 300, 100, 200 become 300,
            // 200, 100. Equal topTimes keep their order, because the sort is stable.
            Collections.sort(conversationList, comparator)
            conversationList.forEach {
                list.add(it)
            }
        }

        msgCenterModel.printConversationDealLog("getConversationList before", list)
        //  convert to ui model
        val items = ConversationConverter.convert(list, isTopAccount)

        msgCenterModel.printConversationLog("getConversationList after", items)
        msgCenterModel.conversationHistory.value = items

    }

    override fun onFailure(errorCode: Int, errorMessage: String) {
        if (errorCode > 0 && !TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(errorMessage)
            // errorLiveData is set only under the same condition as the toast.
            msgCenterModel.errorLiveData.setValue(errorMessage)
        }
    }

}
