/*
 * Holds a list of ChatPic values as LiveData, which has no value until a caller sets one.
 */
package app.chat.voice.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.garnevio.xiangyue.repository.source.api.ChatPic

class ChatPicViewModel : ViewModel() {
    var chatPics: MutableLiveData<List<ChatPic>> = MutableLiveData()

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
