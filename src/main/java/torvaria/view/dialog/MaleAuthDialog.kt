/*
 * Shows a one-time prompt to a logged-in user, chosen by the certification status the server
 * returns. The static show builds the dialog and then checks, in order: login, a stored flag, and
 * a status lookup run on the IO dispatcher. Any dismissal sets the flag, so the prompt does not
 * appear again once it has been closed.
 */
package torvaria.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.garnevio.xiangyue.repository.source.api.UserCertStatusItem
import com.garnevio.xiangyue.torvaria.R
import app.jump.service.JumpService
import app.common.user.UserManager
import app.finance.GSUserApi
import app.common.system.display.ScreenUtils
import app.device.DensityUtil
import app.device.PrefStore
import app.device.put
import app.flow.ext.clickWithScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

/**
 * 男性用户认证提示弹窗
 */
class MaleAuthDialog private constructor(private val mContext: FragmentActivity) : Dialog(mContext) {

    companion object {
        fun show(activity: FragmentActivity) {
            MaleAuthDialog(activity).internalShow()
        }

        /**
         * 标记该弹框已弹过
         */
        private fun markTipsDialogShown(dialog: DialogInterface) {
            // Writes the same key that internalShow reads, so every dismissal suppresses later
            // prompts.
            PrefStore.getCommon().put("male_is_show_auth_tips_dialog", value = true)
        }
    }

    private val jumpService: JumpService by KoinJavaComponent.inject(JumpService::class.java)

    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)

    private fun internalShow() {
        if (!UserManager.getInstance().isLogin()) {
            return
        }
        // Defaults to false, so a user with no stored flag goes on to the network check.
        if (PrefStore.getCommon().get("male_is_show_auth_tips_dialog", false)) {
            return
        }
        // The block waits until the activity is at least CREATED and is cancelled with the
        // activity's lifecycle.
        mContext.lifecycleScope.launchWhenCreated {
            val cert = realNameUserCert()
            // Status 1 shows the dialog at once. Otherwise the status is fetched again and status
            // 4 shows it. Any other value, or a null lookup, shows nothing.
            if (cert?.cert_status == 1) {
                show()
                return@launchWhenCreated
            }

            val recheckedCert = realNameUserCert()
            if (recheckedCert?.cert_status == 4) {
                show()
                return@launchWhenCreated
            }
        }
    }

    init {
        val window: Window? = this.window
        window?.apply {
            // requestFeature must run before the content view is set, which happens later in
            // onCreate.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            setDimAmount(0.5f)
            val layoutParams = attributes
            // Leaves 38 dp on each side. For example, a 1080 px screen at density 3 gives 1080 -
            // 114 * 2 = 852 px.
            layoutParams.width = ScreenUtils.getScreenSize(mContext)[0] - DensityUtil.dip2px(mContext, 38f) * 2
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = layoutParams
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.male_auth_dialog_layout)
        init()
    }

    private fun init() {
        // Cancelling with back or an outside touch also ends in dismiss, so those paths set the
        // flag as well.
        setOnDismissListener {
            markTipsDialogShown(it)
        }
        findViewById<TextView>(R.id.next).clickWithScope(
            click = {
                dismiss()
            }
        )

        findViewById<TextView>(R.id.auth).clickWithScope(
            click = {
                dismiss()
                jumpService.jumpToBind(context, 0, callback = null)
            }
        )
    }

    /**
     * Returns the first entry whose cert_key is 2. It returns null for an unsuccessful response, a
     * thrown exception, missing data, or no matching entry.
     */
    private suspend fun realNameUserCert(): UserCertStatusItem? {
        val status = try {
            val response = withContext(Dispatchers.IO) {
                userApi.userCertStatus()
            }
            if (response.isSuccess) {
                response.data
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
        status ?: return null
        // A null cert list ends the lookup with null instead of looping.
        for (i in status.cert ?: return null) {
            if (i.cert_key == 2) {
                return i
            }
        }
        return null
    }

}
