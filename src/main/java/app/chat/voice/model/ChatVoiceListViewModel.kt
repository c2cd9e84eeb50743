/*
 * Holds the voice list as LiveData of ChatVoiceItem wrappers, which has no value until a caller
 * sets one.
 */
package app.chat.voice.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meituan.robust.ChangeQuickRedirect

class ChatVoiceListViewModel : ViewModel() {
    var voiceList: MutableLiveData<List<ChatVoiceItem>> = MutableLiveData()

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
