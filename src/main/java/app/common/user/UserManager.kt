package app.common.user

import androidx.lifecycle.MutableLiveData
import app.device.PrefStore
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import net.gardanex.ErrorInfo
import user.sdk.model.BaseUserSdk
import user.sdk.model.BindListener
import user.sdk.model.ListCallback
import user.sdk.model.callback.EmailVerifyCallback
import user.sdk.model.callback.SmsCallback
import user.sdk.model.callback.UnbindCallback

/**
 * The logged-in user for the whole app: the app's account SDK facade over [GSUserInfo]. The session,
 * uid, token and user model are the account SDK's; the gender and flag checks read that model.
 * An object, so `UserManager.x()` and `UserManager.getInstance().x()` reach the same state.
 */
object UserManager : BaseUserSdk<GSUserInfo>() {

    private const val GENDER_MALE = 1
    private const val GENDER_FEMALE = 2

    @JvmField
    val instance: UserManager = this

    /** The user model as it changes, for the screens that observe it. */
    @JvmField
    val loginLiveData = MutableLiveData<GSUserInfo>()

    @JvmStatic
    fun getInstance(): UserManager = this

    @JvmStatic
    fun ins(): UserManager = this

    override fun modelClass(): Class<GSUserInfo> = GSUserInfo::class.java

    /** The user model; one with uid 0 when nobody is logged in. */
    override fun getUser(): GSUserInfo = super.getUser() ?: GSUserInfo()

    /** The saved user model, or null when none was saved. */
    val userInfo: GSUserInfo?
        @JvmName("userInfoOrNull") get() = super.getUser()

    fun getUserInfo(): GSUserInfo = getUser()

    /** Hands [callback] the user as the server has it now, or as saved when that fails. */
    fun getUserInfo(callback: (GSUserInfo) -> Unit) = checkUserInfo(callback)

    fun getCurrentUser(): GSUserInfo = getUser()

    fun currentUser(): GSUserInfo = getUser()

    val currentUser: GSUserInfo
        @JvmName("currentUserValue") get() = getUser()

    fun current(): GSUserInfo = getUser()

    fun getLoginUser(): GSUserInfo = getUser()

    val loginUser: GSUserInfo
        @JvmName("loginUserValue") get() = getUser()

    val loginUserModel: GSUserInfo
        get() = getUser()

    val userModel: GSUserInfo
        get() = getUser()

    val user_info: GSUserInfo
        get() = getUser()

    val userSession: String?
        get() = getOpenId()

    val value: GSUserInfo
        @JvmName("userValue") get() = getUser()

    private fun gender(): Int = getUser().profile?.gender ?: 0

    fun isMale(): Boolean = gender() == GENDER_MALE

    val isMale: Boolean
        @JvmName("isMaleValue") get() = isMale()

    fun isFemale(): Boolean = gender() == GENDER_FEMALE

    val isFemale: Boolean
        @JvmName("isFemaleValue") get() = isFemale()

    fun getIsFemale(): Boolean = isFemale()

    /** Men pay and are the ones the app's paid features, tips and flags are shown to. */
    fun isPrivilegedUser(): Boolean = isMale()

    fun isHost(): Boolean = isMale()

    fun isFlagSet(): Boolean = isMale()

    fun isUserFlagEnabled(): Boolean = isMale()

    fun isTipEnabled(): Boolean = isMale()

    val isVip: Boolean
        get() = isMale()

    /** Women take calls in order from the order list. */
    fun useCallInOrder(): Boolean = isFemale()

    /** The account SDK's session check (hasLogin() is its WeChat-bound check). */
    fun isLogin(): Boolean = super.isLoggedIn() && getUser().uid > 0

    val isLogin: Boolean
        @JvmName("isLoginValue") get() = isLogin()

    override fun isLoggedIn(): Boolean = isLogin()

    val isLoggedIn: Boolean
        @JvmName("isLoggedInValue") get() = isLogin()

    /** Logged in with a saved profile. */
    fun hasLoginInfo(): Boolean = isLogin() && getUser().profile != null

    fun isCertified(): Boolean = getUser().is_cert == 1

    fun canIntoMainPage(): Boolean = isCertified()

    /** The portrait is through review when no portrait is waiting for it. */
    fun isHeadVerified(): Boolean = getUser().audit == null

    fun isBindPhone(): Boolean = !getUser().profile?.phone.isNullOrEmpty()

    fun isPhoneBound(): Boolean = isBindPhone()

    val isAuthTipShown: Boolean
        get() = PrefStore.getCommon().get(PrefStore.PrefKeys.maleIsShowAuthTipsDialog, false)

    fun sendCode(phoneCode: String, phone: String, callback: SmsCallback) = getOldPhoneReBindCode(phoneCode, phone, callback)

    /** The code that binds a phone to the logged-in account, and the binding with it (the facade's unbindPhone is the phone bind). */
    fun sendCode(phoneCode: String, phone: String, callback: EmailVerifyCallback) = getPhoneBindCode(phoneCode, phone, callback)

    fun bindPhone(phoneCode: String, phone: String, code: String, callback: UnbindCallback) = unbindPhone(phoneCode, phone, code, callback)

    fun updateUserInfo(params: Map<String, Any?>, callback: BindListener) = updatePartialProfile(HashMap(params), callback)

    fun queryUserInfo(callback: ListCallback<GSUserInfo>) = getList(callback)

    fun refreshUserInfo(callback: ListCallback<GSUserInfo>) = getList(callback)

    fun checkUserInfo(callback: (GSUserInfo) -> Unit) {
        getList(object : ListCallback<GSUserInfo> {
            override fun onSuccess(result: GSUserInfo?) {
                val user = result ?: getUser()
                loginLiveData.postValue(user)
                callback(user)
            }

            override fun onFailure(error: ErrorInfo?) {
                callback(getUser())
            }
        })
    }
}
