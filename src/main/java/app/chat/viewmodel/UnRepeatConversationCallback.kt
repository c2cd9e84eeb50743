/*
 * Converts conversations into UI items through convertNoRepeat, always passing true for the top
 * flag, and posts them to the conversationHistory of UnRepeatMsgCenterModel. Unlike
 * ConversationListCallback, it neither filters nor sorts by top ids. Errors are shown only as a
 * toast, with no error LiveData.
 */
package app.chat.viewmodel

import android.text.TextUtils
import app.device.ToastUtils
import app.im.paging.ConversationConverter
import com.garnevio.xiangyue.repository.source.api.ConversationItemEntity
import im.sdk.core.api.entity.ConversationBase
import com.garnevio.xiangyue.imbizcomponent.fragment.viewmodel.UnRepeatMsgCenterModel
import im.sdk.core.api.callback.ConversationListCallback as ImConversationListCallback
import java.util.ArrayList

class UnRepeatConversationCallback(private val unRepeatModel: UnRepeatMsgCenterModel) :
    ImConversationListCallback<ConversationItemEntity> {


    override fun onListResult(conversationItems: List<ConversationItemEntity>, hasMore: Boolean) {

        val list = ArrayList<ConversationBase>()

        // Copies the entities into a list of ConversationBase, because that is the type the
        // converter takes.
        conversationItems.forEach {
            list.add(it)
        }

        //  convert to ui model
        val items = ConversationConverter.convertNoRepeat(list, true)

        // LiveData.value must be set on the main thread.
        unRepeatModel.conversationHistory.value = items
    }

    override fun onFailure(errorCode: Int, errorMessage: String) {
        if (errorCode > 0 && !TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(errorMessage)
        }
    }
}
