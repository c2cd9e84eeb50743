/*
 * Gates ARouter navigation to "/tab/main" behind real-name certification for logged-in users, and
 * every other path passes through untouched. A coroutine on the main dispatcher first asks the
 * backend whether certification is required. If it is, the coroutine fetches the user's
 * certificate entry and continues only when that entry's status is 3. Otherwise it opens the
 * verification page, polls the activity stack for it, and observes its destruction to rerun the
 * same check from the start. All coroutines share one scope tied to a SupervisorJob.
 */
package app.interceptor

import android.content.Context
import app.activity.stack.ActivityStackManager
import app.jump.service.JumpService
import app.common.user.UserManager
import app.videochat.state.VideoChatState
import app.finance.GSUserApi
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.rmbasecomponent.utils.DestroyObserver
import com.garnevio.xiangyue.torvaria.view.edit.CheckNameAndIdActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

@Interceptor(priority = 5)
class MainActivityInterceptor : IInterceptor {
    /**
     * Koin resolves the API lazily, on the first getRepository call rather than when the
     * interceptor is constructed.
     */
    private val repository: Lazy<GSUserApi> = KoinJavaComponent.inject(GSUserApi::class.java)
    private fun getRepository(): GSUserApi {
        return repository.value
    }

    private val faceVerifier: Lazy<JumpService> = KoinJavaComponent.inject(JumpService::class.java)
    private fun getFaceVerifier(): JumpService {
        return faceVerifier.value
    }

    /**
     * The SupervisorJob keeps one failed coroutine from cancelling the shared scope, and
     * Dispatchers.Main runs the callbacks on the main thread.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main.plus(job))

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        if (postcard.path == "/tab/main") {
            checkMainJumpPage(postcard, callback)
        } else {
            callback.onContinue(postcard)
        }
    }

    override fun init(context: Context?) {
    }

    private fun checkMainJumpPage(postcard: Postcard, callback: InterceptorCallback) {
        // Logged-out users skip both network checks entirely.
        if (!UserManager.getInstance().isLogin) {
            callback.onContinue(postcard)
            return
        }
        scope.launch {
            val isRequireRealNameArea = isRequireRealNameArea()
            // A false flag and a null, from a failed request or an exception, both let navigation
            // continue.
            if (isRequireRealNameArea != true) {
                callback.onContinue(postcard)
                return@launch
            }

            val userCertStatus = realNameUserCert()
            // A null status from a failed request is not 3, so the user is sent to the
            // verification page.
            if (userCertStatus?.cert_status == 3) {
                // 已经实名认证
                callback.onContinue(postcard)
                return@launch
            }

            // 跳转实名认证，认证页面关闭后重新检查
            val context = postcard.context
            getFaceVerifier().jumpToCheckNameAndId(context, 3) {
                scope.launch {
                    val activity = findFaceVerifyActivity()
                    if (activity != null) {
                        val destroyObserver = object : DestroyObserver() {
                            override fun onDestroy() {
                                // Reruns the full check once the verification page is destroyed,
                                // so a user who closes it without certifying is sent back to it.
                                checkMainJumpPage(postcard, callback)
                            }
                        }
                        destroyObserver.observe(activity.lifecycle)
                    }
                }
            }
        }
    }

    /**
     * 等待实名认证页面出现，每 300 毫秒查找一次
     * @param timeOut 最长等待时间（毫秒）
     */
    private suspend fun findFaceVerifyActivity(timeOut: Long = 3000L): BaseActivity? =
        withContext(Dispatchers.IO) {
            var duration = 0L
            val perDuration = 300L
            do {
                // The first lookup happens after 300 ms, and with the 3000 ms default the loop
                // makes ten lookups before returning null.
                delay(perDuration)
                duration += perDuration
                val activity =
                    ActivityStackManager.getInstance().getActivity(CheckNameAndIdActivity::class.java)
                if (activity != null) {
                    return@withContext activity
                }
            } while (duration < timeOut)
            return@withContext null
        }

    private suspend fun isRequireRealNameArea() = try {
        val needCert = withContext(Dispatchers.IO) {
            getRepository().getNeedCert()
        }
        if (needCert.isSuccess()) {
            needCert.data?.need_cert
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }

    private suspend fun realNameUserCert() = try {
        val certStatus = withContext(Dispatchers.IO) {
            getRepository().getUserCertStatus()
        }
        if (certStatus.isSuccess()) {
            // Example: for entries [{cert_key 2, cert_status 3}, {cert_key 3, cert_status 1}], the
            // call status becomes 1, while the key-2 entry is returned and lets navigation
            // continue. A missing key-3 entry sets the call status to 0.
            val certStatusCallStatus = certStatus.data?.cert
                ?.firstOrNull {
                    it.cert_key == 3
                }?.cert_status ?: 0
            VideoChatState.setCallStatus(certStatusCallStatus)
            certStatus.data
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }?.cert?.firstOrNull {
        it.cert_key == 2
    }
}
