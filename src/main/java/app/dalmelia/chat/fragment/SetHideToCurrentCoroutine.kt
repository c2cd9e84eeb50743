/*
 * Suspending callable that changes whether targetId is set invisible. It sends the request on the
 * IO dispatcher. On success it flips the cached user flag, updates the userCard widget and posts
 * an EventBus message. On failure it shows the error in a toast.
 */
package app.dalmelia.chat.fragment

import android.view.View
import app.common.event.EventMessage
import app.device.ToastUtils
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.imbizcomponent.view.UserCardWidget
import com.garnevio.xiangyue.repository.source.api.UserSetInvisibleRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import app.log.Logger2

internal class SetHideToCurrentCoroutine(val isSetInvisible: Boolean, val imChatFragment: ImChatFragment, val targetId: Long) {
    suspend operator fun invoke() {
        // True maps to request state 1 and false to 0.
        val requestState = if (isSetInvisible) {
            1
        } else {
            0
        }
        val resultApi = withContext(Dispatchers.IO) {
            imChatFragment.getUserApi().setInvisible(UserSetInvisibleRequest(targetId, requestState))
        }
        // A dm_error of 0 means success, and any other code goes to the toast branch.
        if (0 == resultApi.dm_error) {
            // 得到结果后，UI反向处理
            val user = imChatFragment.getUserInfo()
            if (null != user) {
                // The cached flag is inverted rather than copied from isSetInvisible, so a cached
                // false becomes true.
                user.is_set_invisible = !imChatFragment.getUserInfo()?.is_set_invisible!!
            }
            Logger2.log("jdoe is_set_invisible", imChatFragment.getUserInfo()?.is_set_invisible)
            (imChatFragment.getRootView()?.findViewById<View>(R.id.userCard) as UserCardWidget).setInvisible((imChatFragment.getUserInfo()?.is_set_invisible) == true)
            // The event carries the profile uid as a string, and a missing profile yields "null".
            if ((imChatFragment.getUserInfo()?.is_set_invisible) == true) {
                // 隐身事件
                EventBus.getDefault().post(EventMessage("SET_IS_INVISIBLE", (imChatFragment.getUserInfo()?.profile as GSProfile?)?.uid.toString()))
            } else {
                EventBus.getDefault().post(EventMessage("CANCLE_IS_INVISIBLE", (imChatFragment.getUserInfo()?.profile as GSProfile?)?.uid.toString()))
            }
        } else {
            // A missing error_msg is shown as an empty string.
            ToastUtils.show(resultApi.error_msg ?: "")
        }
    }
}
