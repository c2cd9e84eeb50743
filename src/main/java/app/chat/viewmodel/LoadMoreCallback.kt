/*
 * Receives one page of older conversation items from the IM layer, converts it into chat models
 * and posts a Pair of hasMore and that list to model.loadMoreResult(). A failure only shows a
 * toast and posts nothing, so observers of loadMoreResult get no value for a failed load.
 */
package app.chat.viewmodel

import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.imbizcomponent.fragment.viewmodel.UnRepeatMsgCenterModel
import com.garnevio.xiangyue.repository.source.api.ConversationItemEntity
import app.device.ToastUtils
import app.im.paging.ConversationConverter
import app.log.Logger2
import com.garnevio.xiangyue.imbizcomponent.model.chat.BaseImChatModel
import m.a.x.im.callback.ConversationListCallback

/**
 * 加载更多回调
 */
class LoadMoreCallback( @JvmField val model: UnRepeatMsgCenterModel) : ConversationListCallback<ConversationItemEntity> {
    override fun onListResult(conversationList: List<ConversationItemEntity>, hasMore: Boolean) {
        // The class array uses MutableList, which maps to java.util.List just like the List
        // parameter. It uses the boxed Boolean because hasMore travels in an Object array.
        if (PatchProxy.proxy(
                arrayOf<Any>(conversationList, hasMore),
                this,
                changeQuickRedirect,
                false,
                2458,
                arrayOf<Class<*>>(
                    MutableList::class.java,
                    Boolean::class.javaObjectType
                ),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // temp receives every element in order, so its size always equals conversationList.size,
        // and the log prints both sizes.
        val temp: MutableList<ConversationItemEntity> =
            ArrayList()
        for (entity in conversationList) {
            temp.add(entity)
        }
        if (!temp.isEmpty()) {
            Logger2.log("KK", "加载更多获取到的：" + conversationList.size + " 加载更多最终的：" + temp.size);
            val dataEntities =
                ConversationConverter.convert(temp, false)
            model.loadMoreResult().post(Pair(hasMore, dataEntities))
        } else {
            // An empty page still posts, so observers learn hasMore even when there are no rows,
            // for example Pair(false, []).
            val empty: MutableList<BaseImChatModel> = ArrayList()
            model.loadMoreResult().post(Pair(hasMore, empty))
        }
    }

    override fun onFailure(status: Int, errorMessage: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(status, errorMessage),
                this,
                changeQuickRedirect,
                false,
                2459,
                arrayOf<Class<*>>(
                    Int::class.javaObjectType,
                    String::class.java
                ),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // Toasts only for a positive status with a non-empty message. Status 0 or -3 stays silent,
        // and so does status 5 with an empty message.
        if (status > 0 && !TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(errorMessage)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
