/*
 * Binds a phone number to the signed-in account, either in one tap with a number supplied by the
 * route model or by typing a number and an SMS code. initView wires click and text observers that
 * keep tempPhone and tempCode and switch the button states. It calls the view model's getCode,
 * bindPhone and oneCLickBindPhone. subscribe reacts to the view model's LiveData by starting the
 * send-code countdown, showing errors or navigating away. leftCount is shared with the countdown
 * through the companion hooks and gates the send button, while enterType decides where a
 * successful bind leads.
 */
package com.garnevio.xiangyue.gslogincomponent.view

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.core.widget.NestedScrollView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.xiangyue.base.utils.android.AndroidUnit
import com.garnevio.xiangyue.gslogincomponent.R
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseMvvmActivity
import com.garnevio.xiangyue.rmbasecomponent.fenronia.FenroniaModel
import com.garnevio.xiangyue.commoncomponent.dialog.ZuoBanLoadingDialog
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.jump.service.NotificationHelper
import app.activity.stack.ActivityStackManager
import app.common.util.AccountHelper
import app.device.KeyboardListener
import app.device.KeyboardUtils
import app.device.ToastUtils
import app.event.EventPoster
import app.event.model.TrackActionEvent
import app.common.user.UserManager
import app.common.event.EventMessage as GSEventBusBean
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import d.G.a.login.presenter.CountdownObserver
import d.G.a.login.presenter.PhoneKeyListener
import d.G.a.login.presenter.SmsCodeKeyListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.user_bind_phone.*
import m.app.util.LogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

@Route(path = "/login/bind")
class GSBindPhoneVMActivity : BaseMvvmActivity<GSBindPhoneViewModel>() {

    /**
     * Filled by ARouter.inject from the extra named fenroniaPhone. A non-empty number opens the
     * screen in one-click mode and changes what the back arrow does.
     */
    @JvmField
    @Autowired(name = "fenroniaPhone")
    var fenroniaModel: FenroniaModel? = null


    /**
     * Seconds left before another code may be sent. At 0 or below, checkSendCode can enable
     * sending. It is set to 60 when bindPhoneResultLiveData emits, then updated through
     * setLeftCount.
     */
    private var leftCount:Long=0
    /**
     * Read from the ENTER_TYPE_KEY extra, with 0 as the default. With 0, success goes through
     * jumpToMainActivity. Any other value routes through service.jumpAfterBind and makes the back
     * arrow open login from the one-click view.
     */
    private var enterType=0

    /**
     * Supplied by Koin and used for every navigation away from this screen.
     */
    private val service: SGJumpService by inject()
    override fun getLayoutId(): Int =R.layout.user_bind_phone

    override fun createViewModel(): Class<GSBindPhoneViewModel> = GSBindPhoneViewModel::class.java

    private fun initView() {
        // Fills fenroniaModel from the route extras. It must run before fenroniaModel is read
        // further down in this method.
        ARouter.getInstance().inject(this)
        // Paired with unregister in onDestroy. initView runs once per activity, through
        // initActivity.
        EventBus.getDefault().register(this)
        registerKeyboardListener()
        enterType = intent.getIntExtra(ENTER_TYPE_KEY, 0)
        LogUtils.debug("闪验 进入方式 $enterType")
        sendTrack("1")
        edit_phone.keyListener = PhoneKeyListener()

        // With no prefilled number, the arrow just goes back. With one, pressing it on the manual
        // view returns to the one-click view. On the one-click view it goes back when enterType is
        // 0, and otherwise logs out and opens login.
        iv_back.clicks().subscribe {
            sendTrack("6")
            val number = fenroniaModel?.number
            if (number.isNullOrEmpty()) {
                onBackPressed()
            } else {
                if (group_onclick_bind.visibility == View.VISIBLE) {
                    if (enterType == 0) {
                        onBackPressed()
                    } else {
                        fenroniaModel?.let { goToLogin(it) }
                    }
                } else {
                    group_phone_bind.visibility = View.GONE
                    group_onclick_bind.visibility = View.VISIBLE
                }
            }
        }
        // textChanges emits the current text as soon as it is subscribed. So this runs once with
        // empty input, setting the normal style and leaving the send button disabled from the
        // start.
        edit_phone.textChanges()
                .subscribe {
                    if (it.isBlank()) {
                        edit_phone.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        edit_phone.textSize = 16f
                    } else {
                        edit_phone.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        edit_phone.textSize = 20f
                    }
                    // Caps input at 13 characters. Resetting the text fires this observer again
                    // with the old value, which is then stored back into tempPhone.
                    if (it.length > 13) {
                        edit_phone.setText(this.tempPhone)
                        edit_phone.setSelection(edit_phone.text!!.length)
                    } else {
                        tempPhone = it.toString()
                    }
                    checkSendCode()
                }
        // Sends the text as typed. The button is only enabled once checkSendCode has found 11
        // digits in it.
        tv_sendcode.clicks().subscribe { viewModel.getCode(tempPhone) }
        edit_smscode.keyListener = SmsCodeKeyListener()

        edit_smscode.textChanges()
                .subscribe {
                    if (it.isBlank()) {
                        edit_smscode.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        edit_smscode.textSize = 16f
                    } else {
                        edit_smscode.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        edit_smscode.textSize = 20f
                    }
                    // Caps the code at 6 characters the same way the phone field is capped. The
                    // bind button needs at least 4.
                    if (it.length > 6) {
                        edit_smscode.setText(tempCode)
                        edit_smscode.setSelection(edit_smscode.text.length)
                    } else {
                        tempCode = it.toString()
                    }
                    checkLoginButton()
                }

        btn_check_code.clicks().subscribe {
            sendTrack("5")
            viewModel.bindPhone(tempPhone, tempCode)
        }
        // Tapping the scroll container outside the inputs closes the keyboard.
        cons.clicks().subscribe {
            KeyboardUtils.hideKeyboard(this)
        }

        tv_one_click_bind.clicks().subscribe {
            sendTrack("3")
            viewModel.oneCLickBindPhone()
        }
        tv_one_click_other.clicks().subscribe {
            sendTrack("4")
            group_phone_bind.visibility = View.VISIBLE
            group_onclick_bind.visibility = View.GONE
        }

        // Picks the starting view from the prefilled number. With none, manual entry is shown;
        // otherwise the number is displayed for one-click binding.
        if (fenroniaModel?.number.isNullOrEmpty()) {
            sendTrack("4")
            group_phone_bind.visibility = View.VISIBLE
            group_onclick_bind.visibility = View.GONE
        } else {
            sendTrack("2")
            tv_one_click_phone.text = fenroniaModel?.number
            group_phone_bind.visibility = View.GONE
            group_onclick_bind.visibility = View.VISIBLE
        }
    }

    override fun initActivity() {
        initView()
    }

    /**
     * Observers are bound to this activity's lifecycle, so their callbacks stop once it is
     * destroyed.
     */
    override fun subscribe() {
        // This emission starts the wait for a new code. leftCount becomes 60 before
        // startCountdown, so later checkSendCode calls keep sending disabled until the countdown
        // lowers it to 0.
        viewModel.bindPhoneResultLiveData.observe(this) {
            checkSendCode()
            dialog.dismissAfter(300)
            leftCount= 60;
            startCountdown()
            KeyboardUtils.showKeyboard(findViewById(R.id.edit_smscode))
        }
        viewModel.errorLiveData.observe(this){ message ->
            ToastUtils.show(message)
        }
        // Only a true result is handled, and false leaves the screen unchanged. On success, the
        // local user's phone is set from tempPhone before navigating by enterType.
        viewModel.codeLiveData.observe(this) { isSuccess ->
            if (isSuccess) {
                dialog.dismissAfter(300)
                ToastUtils.show("新手机号绑定成功")
                UserManager.getInstance().getUserInfo().setPhone(tempPhone)
                if (enterType == 0) {
                    jumpToMainActivity()
                } else {
                    service.jumpAfterBind(this,{
                        removeFromStack()
                        finish()
                    })
                }
            }
        }
        // With enterType 0, this closes the screen directly, without the stack checks that
        // jumpToMainActivity makes.
        viewModel.userInfoLiveData.observe(this) {
            if (enterType == 0) {
                removeFromStack()
                finish()
            } else {
                service.jumpAfterBind(this,{
                    removeFromStack()
                    finish()
                })
            }
        }
    }

    /**
     * 去主页
     */
    fun jumpToMainActivity() {
        // If an account-binding or main activity is already on the stack, this only closes the
        // screen. Only when neither exists does the service open main, and the screen finishes in
        // its callback.
        if (ActivityStackManager.getInstance().hasAccountBindingActivity()) {
            removeFromStack()
            finish()
        } else {
            if(ActivityStackManager.getInstance().hasMainActivity()){
                removeFromStack()
                finish()
            } else {
                service.jumpToMain(this,{
                    removeFromStack()
                    finish()
                })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun registerEventBus(bean: GSEventBusBean) {
    }

    /**
     * Unregistering drops EventBus's reference to the destroyed activity. Notifications are also
     * cleared through NotificationHelper.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        NotificationHelper.cancelNotifications()
    }

    /**
     * Hides the keyboard whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * For example, code "1234" with phone "13800138000" enables the button and turns its text
     * white, while code "123" leaves it disabled and grey.
     */
    private fun checkLoginButton() {
        // The phone must hold 11 digits, typed plain or spaced ("138 0013 8000").
        if (tempCode.length >= 4 && GSLoginVMViewModel.digits(tempPhone).length == 11) {
            btn_check_code.isSelected = true
            btn_check_code.isEnabled = true
            btn_check_code.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            btn_check_code.isSelected = false
            btn_check_code.isEnabled = false
            btn_check_code.setTextColor(Color.parseColor("#B7B7B7"))
        }
    }

    /**
     * Runs on every phone change, on the bind-result emission and through refreshSendCodeButton.
     * For example, 11 digits with leftCount at 5 still keeps the button disabled.
     */
    private fun checkSendCode() {
        // Sending is allowed only with an 11-digit number and no countdown running.
        if (GSLoginVMViewModel.digits(tempPhone).length == 11 && leftCount <= 0) {
            tv_sendcode.isSelected = true
            tv_sendcode.isEnabled = true
            tv_sendcode.setTextColor(Color.parseColor("#FFFFFF"))
            tv_sendcode.setBackgroundResource(R.drawable.shape_corner15_colorfe7387)
        } else {
            tv_sendcode.isSelected = false
            tv_sendcode.isEnabled = false
            tv_sendcode.setTextColor(Color.parseColor("#B7B7B7"))
            tv_sendcode.setBackgroundResource(R.drawable.shape_corner15_colorf5f5f5)
        }
    }

    /**
     * Created on first access, after the activity exists, so it gets a usable context.
     */
    private val dialog: ZuoBanLoadingDialog by lazy {
        ZuoBanLoadingDialog(this)
    }

    /**
     * While the soft keyboard shows, this scrolls the container 120dp down so the inputs stay
     * visible. It scrolls back to the top when the keyboard hides.
     */
    private fun registerKeyboardListener() {
        KeyboardListener(this) { soft, height ->
            val scrollView = findViewById<NestedScrollView>(R.id.cons)
            if (soft) {
                scrollView?.scrollTo(0, AndroidUnit.DP.toPx(120f).toInt())
            } else {
                scrollView?.scrollTo(0, 0)
            }
        }
    }

    /**
     * Last accepted text of each field. Over-long input is reset to these values, and they feed
     * the checks and the view model calls.
     */
    private var tempPhone: String = ""
    private var tempCode: String = ""

    /**
     * 开始验证码倒计时
     */
    private fun startCountdown() {
        // interval emits at once and then every second. take(61) keeps ticks 0 through 60, which
        // map turns into 60, 59, and so on down to 0, each delivered on the main thread to
        // CountdownObserver.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60 + (1).toLong())
                .map { 60 - it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CountdownObserver(this))
    }

    /**
     * Logs the current account out before the service opens login with the prefilled model. Its
     * callback then goes back from this screen.
     */
    private fun goToLogin(fenroniaModel: FenroniaModel) {
        AccountHelper.logout(this)
        service.jumpToLogin(this,fenroniaModel) {
            onBackPressed()
        }
    }

    /**
     * Posts a TrackActionEvent carrying only the given action type.
     */
    private fun sendTrack(type: String) {
        EventPoster.post(TrackActionEvent().apply {
            action_type = type
        })
    }

    companion object {

        const val IS_GET_PHONE_KEY = "isGetPhone"

        /**
         * Intent extra key read into enterType.
         */
        const val ENTER_TYPE_KEY = "enterType"

        /** The countdown's hooks into the send-code button and its seconds left. */
        fun refreshSendCodeButton(activity: GSBindPhoneVMActivity) = activity.checkSendCode()

        /**
         * Stores the remaining seconds. A value above 0 keeps checkSendCode from enabling the send
         * button.
         */
        fun setLeftCount(activity: GSBindPhoneVMActivity, count: Long) {
            activity.leftCount = count
        }

        fun getLeftCount(activity: GSBindPhoneVMActivity): Long = activity.leftCount
    }
}
