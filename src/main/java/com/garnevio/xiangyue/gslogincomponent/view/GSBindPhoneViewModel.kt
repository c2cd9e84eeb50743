/*
 * A view model for binding a phone number and saving profile edits. Each public action passes a
 * callback object that holds this view model to the user manager or the quick-login service, and
 * results come back through that callback. One-click binding, the user-info query and saving run
 * inside launch with an error handler. Sending a code and binding by code are called directly.
 * Saving sends only the profile fields that differ from the cached user info.
 */
package com.garnevio.xiangyue.gslogincomponent.view

import androidx.lifecycle.MutableLiveData
import app.fenronia.FenroniaSdk as QuickLoginManager
import app.common.user.UserManager
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import app.device.ToastUtils
import d.G.a.login.presenter.BindPhoneSubmitCallback
import d.G.a.login.presenter.BindPhoneSaveInfoCallback
import d.G.a.login.presenter.BindPhoneUserInfoCallback
import d.G.a.login.presenter.BindPhoneSendCodeCallback
import d.G.a.login.presenter.BindPhoneOneClickCallback
import com.garnevio.xiangyue.repository.data.user.GSUser
import app.finance.GSUserApi
import com.garnevio.xiangyue.rmbasecomponent.viewmodel.GSBaseViewModel
import app.core.di.ServiceLocator as a_2
import java.util.regex.Pattern

class GSBindPhoneViewModel : GSBaseViewModel() {

    var bindPhoneResultLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var codeLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var errorLiveData: MutableLiveData<String> = MutableLiveData()
    var userInfoLiveData: MutableLiveData<GSUser.Info> = MutableLiveData()
    var updateErrorLiveData: MutableLiveData<Int> = MutableLiveData()
    var saveInfoLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The userApi getter below reads this delegate's value on every access.
     */
    private val userApiDelegate = a_2.inject(GSUserApi::class.java)
    private val userApi: GSUserApi
        get() = userApiDelegate.value

    /**
     * Failures in the one-click bind are only printed; no toast or LiveData update happens here.
     */
    fun oneCLickBindPhone() {
        launch({
            QuickLoginManager.getInstance().quickBind(BindPhoneOneClickCallback(this@GSBindPhoneViewModel))
        }, {
            it.printStackTrace()
        })
    }

    fun queryUserInfo() {
        launch({
            UserManager.getInstance().queryUserInfo(BindPhoneUserInfoCallback(this@GSBindPhoneViewModel))
        }, {
            // If the exception message contains any Latin letter, in either case, a generic
            // network-error toast is shown instead of the message. For example, "timeout" gives
            // the generic toast, while a message with no Latin letters is shown as is.
            val pattern = Pattern.compile("(?i)[a-z]")
            if (pattern.matcher(it.message ?: "").find()) {
                ToastUtils.show("网络异常")
            } else {
                ToastUtils.show(it.message)
            }
        })
    }

    // Collects only the profile fields that differ from the currently cached user info.
    fun getRequestMap(info: GSUserInfo): Map<String, Any?> {
        // Each comparison uses Kotlin's != on nullable values, so a null profile on either side
        // counts as null. If info.profile is null, every field whose cached value is non-null is
        // sent as null.
        val requestMap = mutableMapOf<String, Any?>()
        val profile = info.profile
        val oldProfile = UserManager.getInstance().userInfo?.profile

        if (profile?.portrait != oldProfile?.portrait) {
            requestMap["portrait"] = profile?.portrait
        }

        if (profile?.sign != oldProfile?.sign) {
            requestMap["sign"] = profile?.sign
        }

        if (profile?.position != oldProfile?.position) {
            requestMap["position"] = profile?.position
        }

        if (profile?.nick != oldProfile?.nick) {
            requestMap["nick"] = profile?.nick
        }

        if (profile?.gender != oldProfile?.gender) {
            requestMap["gender"] = profile?.gender
        }

        if (profile?.birthday != oldProfile?.birthday) {
            requestMap["birthday"] = profile?.birthday
        }

        if (profile?.stature != oldProfile?.stature) {
            requestMap["stature"] = profile?.stature
        }

        if (profile?.salary != oldProfile?.salary) {
            requestMap["salary"] = profile?.salary
        }

        if (profile?.education != oldProfile?.education) {
            requestMap["education"] = profile?.education
        }

        if (profile?.marriage != oldProfile?.marriage) {
            requestMap["marriage"] = profile?.marriage
        }

        if (profile?.job != oldProfile?.job) {
            requestMap["job"] = profile?.job
        }

        // Unlike the other fields, photo is always put in the map whether or not it changed. A
        // null or empty list is sent as an empty list.
        val isNeedUploadPicture = (profile?.photo?.isNotEmpty() == true)

        if (isNeedUploadPicture) {
            requestMap["photo"] = profile?.photo
        } else {
            requestMap["photo"] = ArrayList<String>()
        }

        return requestMap
    }


    /**
     * The diff map is built when this is called, against whatever user info is cached at that
     * moment.
     */
    fun saveUserInfo(info: GSUserInfo) {
        launch({
            UserManager.getInstance().updateUserInfo(getRequestMap(info), BindPhoneSaveInfoCallback(this@GSBindPhoneViewModel))
        }, {
            // This is the same letter check as in queryUserInfo.
            val pattern = Pattern.compile("(?i)[a-z]")
            if (pattern.matcher(it.message ?: "").find()) {
                ToastUtils.show("网络异常")
            } else {
                ToastUtils.show(it.message)
            }
        })
    }

    fun getCode(phone: String) {
        // The country code is fixed at "86". This call is not wrapped in launch, so any exception
        // reaches the caller.
        UserManager.getInstance().sendCode("86", phone, BindPhoneSendCodeCallback(this))
    }

    fun bindPhone(phone: String, code: String) {
        // This uses the same fixed "86" country code and has no launch wrapper, as in getCode.
        UserManager.getInstance().bindPhone("86", phone, code, BindPhoneSubmitCallback(this))
    }
}
