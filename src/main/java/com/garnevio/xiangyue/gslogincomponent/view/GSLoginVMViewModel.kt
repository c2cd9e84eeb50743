package com.garnevio.xiangyue.gslogincomponent.view

import androidx.lifecycle.MutableLiveData
import app.common.user.UserManager
import app.fenronia.FenroniaSdk
import app.finance.GSUserApi
import app.net.result.Resource
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import com.garnevio.xiangyue.repository.source.api.WXLogin
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import d.G.a.login.presenter.GSLoginErrorCallback
import d.G.a.login.presenter.GSUserInfoResultCallback
import d.G.a.login.presenter.WXLoginCallback
import net.gardanex.ErrorInfo
import org.koin.java.KoinJavaComponent
import user.sdk.model.callback.BindPhoneCallback
import user.sdk.model.callback.RemoveBindingCallback
import wechat.auth.WechatManager

/**
 * The login page's requests: SMS code and code login, one-key login, WeChat login and cancelling
 * an account deletion. Results come back on the main thread through the LiveData fields.
 */
class GSLoginVMViewModel : GSBaseViewModel() {

    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)

    /** True once the user switched from one-key login to the phone form. */
    val switchResult = MutableLiveData<Boolean>()

    /** The user of a code login; null when it failed. */
    val codeLoginResult = MutableLiveData<GSUserInfo?>()

    /** The user of a one-key login; null when it failed. */
    val oneKeyLoginResult = MutableLiveData<GSUserInfo?>()

    val errorResult = MutableLiveData<Resource<Any?>>()

    val wxLoginResult = MutableLiveData<WXLogin>()

    val cancelDeleteResult = MutableLiveData<Boolean>()

    /** True each time a login code was sent. */
    val loginSuccess = MutableLiveData<Boolean>()

    // the names the login callbacks beside the view model use for the same results
    val gsUserInfoResult get() = codeLoginResult
    val gsUserInfo get() = oneKeyLoginResult
    val wxLoginRequest get() = wxLoginResult

    fun loginByUserInfo(userInfo: GSUserInfo?) {
        codeLoginResult.value = userInfo
    }

    fun sendCode(phone: String) {
        UserManager.getPhoneLoginCode(AREA_CODE, digits(phone), GSLoginErrorCallback(this))
    }

    fun codeLogin(phone: String, code: String) {
        UserManager.bindPhone(AREA_CODE, digits(phone), code, object : BindPhoneCallback<GSUserInfo> {
            override fun onSuccess(result: GSUserInfo?) {
                codeLoginResult.value = result
            }

            override fun onFailure(error: ErrorInfo) {
                errorResult.value = Resource.errorWithCode(error.errorCode, error.errorMessage, null)
                codeLoginResult.value = null
            }
        })
    }

    fun oneKeyLogin() {
        FenroniaSdk.getInstance().quickLogin(GSUserInfoResultCallback(this))
    }

    fun wxLogin() {
        WechatManager.getInstance().loginWithWechat(null, null, WXLoginCallback(this))
    }

    fun otherLogin() {
        switchResult.value = true
    }

    fun cancelDeleteAccount() {
        launchUI({
            cancelDeleteResult.value = userApi.cancelDeleteAccount().isSuccess()
        }, {
            cancelDeleteResult.value = false
        })
    }

    companion object {
        const val AREA_CODE = "86"

        /** The phone field shows the number with spaces ("138 0013 8000"); the service takes the digits. */
        fun digits(phone: String) = phone.filter { it.isDigit() }
    }
}
