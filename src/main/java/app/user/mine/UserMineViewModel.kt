package app.user.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.user.UserManager
import app.device.EventLiveData
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel

/** The mine tab's model: the user's own info as the server has it, and the certification the user agreed to start. */
class UserMineViewModel : GSBaseViewModel() {

    private val user = MutableLiveData<GSUserInfo>()
    private val openAuthentication = EventLiveData<Boolean>()

    fun getUser(): LiveData<GSUserInfo> = user

    fun getOpenAuthentication(): LiveData<Boolean> = openAuthentication

    /** Asks the server for the user's info (the saved one when that fails). */
    fun load() {
        UserManager.getInstance().getUserInfo { user.postValue(it) }
    }

    /** The certification tip confirmed: the certification opens. */
    fun onDialogConfirmed() {
        openAuthentication.value = true
    }
}
