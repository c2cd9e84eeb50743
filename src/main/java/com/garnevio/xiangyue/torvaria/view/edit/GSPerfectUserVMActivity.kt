/*
 * Drives a profile-completion screen where the user sets a nickname, gender, birthday and avatar,
 * and can optionally bind an invite code, before moving on. initActivity wires the view streams to
 * handler lambdas. subscribe then starts loading user info and observes the view model's LiveData.
 * Those observers fill nameTemp, headerUrlTemp, birthdayTemp and gender, and checkGO reads these
 * four fields to set the go button's selected state. genderTemp mirrors the server gender and
 * stays -1 until user info arrives, so gender taps and the go handler hold back until then. Saving
 * runs through saveUserData and onSaveResult, which routes to authentication or the main screen;
 * inviteStatus moves from 0 to 1 on a valid check and to 2 once bound.
 */
package com.garnevio.xiangyue.torvaria.view.edit

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.fm.openinstall.OpenInstall
import app.log.Logger2 as LogUtils
import com.garnevio.xiangyue.base.utils.android.AndroidUnit
import app.common.user.UserManager
import app.rx.view.RxViews
import app.ui.dialog.RmTipsDialog
import com.garnevio.xiangyue.commoncomponent.dialog.ZuoBanLoadingDialog
import app.event.EventPoster
import com.garnevio.xiangyue.commoncomponent.event.model.PerfectGoClickEvent
import com.garnevio.xiangyue.commoncomponent.event.model.PerfectPageShowEvent
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.commoncomponent.service.LoginPageManager as ServiceRegistry
import app.upload.UploadDialogFragment as ImageUploadDialog
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.garnevio.xiangyue.repository.data.user.GSUser
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.InviteInfo
import com.garnevio.xiangyue.repository.source.api.UserNickResponse
import api.response.ApiResponse
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseMvvmActivity
import com.garnevio.xiangyue.rmbasecomponent.commontitlebarlib.CommonTitleBar
import image.compress.CompressFailed
import image.compress.PicSuccessResult
import image.compress.compressImg
import image.compress.pickMedia as pickPhoto
import image.compress.takePhoto
import app.login.fenronia.PhoneInfoProvider
import app.device.AppInfoUtils
import app.device.IdentifierUtils
import app.device.KeyboardListener
import app.device.KeyboardUtils
import app.device.StringUtils
import app.device.ToastUtils
import app.flow.ext.showAllowingStateLoss
import app.activity.stack.ActivityStackManager
import com.garnevio.xiangyue.torvaria.R
import torvaria.view.dialog.UploadImageDialog
import user.album.select.ChangeEventObserver
import user.album.select.InviteInstallAdapter
import user.album.select.PerfectUserExceptionHandler
import user.album.select.PerfectUserPermissionCallback
import user.album.select.UserEditExceptionHandler
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.user_activity_perfect.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 完善用户信息页
 */
@Route(path = "/user/percent_userinfo_page")
class GSPerfectUserVMActivity : BaseMvvmActivity<GSUserEditVMViewModel>() {


    /**
     * 0未选择 1男 2女
     */
    private var gender = 0            //性别

    /**
     * Only onUserInfoLoaded sets this. Until then it is -1. A value of 0 means the server has no
     * gender, so the user may pick one. Any other value locks the choice, and onGoClicked switches
     * the UI back to it when gender differs.
     */
    private var genderTemp = -1       //后台返回的性别 -1 尚未获取
    /**
     * saveUserData sets this just before the save request: it becomes true whenever gender is not
     * 1. onSaveResult then sends such users to authentication whatever their verification state.
     */
    var femaleNotGender: Boolean = false
    /**
     * Holds the last accepted nickname, never longer than 10 characters. The text listener rolls
     * the input back to it on overflow, and checkGO and saveUserData read it.
     */
    private var nameTemp: String = ""        //昵称临时
    /**
     * Avatar URL taken from the server or from a finished upload. While it is empty, selectGender
     * shows a placeholder background that depends on gender.
     */
    private var headerUrlTemp: String = ""   //头像临时

    /**
     * Birthday as yyyy-MM-dd text. While it is blank the go button stays unselected. It comes from
     * the server, from the default date or from the picker, and it is cleared when switching to
     * female unless the user picked a date.
     */
    private var birthdayTemp: String = ""   //生日

    /**
     * Created on first use. Callers show it before save, bind and reload requests, and the
     * observers dismiss it.
     */
    private val dialog: ZuoBanLoadingDialog by lazy { ZuoBanLoadingDialog(this) }        //加载

    /**
     * Koin-injected navigation service, used for the authentication, bind-phone and main-screen
     * jumps.
     */
    private val service: SGJumpService by inject()

    /**
     * Device-list and device-removal calls, made inside coroutines in getDeviceList and
     * removeDevice.
     */
    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)

    /**
     * The picker is built on first access, so it captures selectedDate, startDate and endDate as
     * they stand at that moment.
     */
    private val pvCustomTime: TimePickerView by lazy { initCustomTimePicker() }

    /**
     * Current time, captured when the activity is constructed. initBirthday takes today's year,
     * month and day from it.
     */
    val calendar: Calendar = Calendar.getInstance()

    //选中时间
    val selectedDate: Calendar = Calendar.getInstance()

    //起始时间
    val startDate: Calendar = Calendar.getInstance()

    //结束时间
    val endDate: Calendar = Calendar.getInstance()

    //是否自己输入了名字
    var isUserSelfName: Boolean = false

    //是否选择了 时间
    var isUserSelfTime: Boolean = false

    //邀请码状态 0 未填写 1已填写 未确定绑定 2已确定绑定
    private var inviteStatus: Int = 0
    /**
     * True when the bind button was tapped directly, false when binding starts from the go dialog.
     * onInviteBindResult uses it to decide whether to show the success toast and how to treat a
     * failure.
     */
    var inviteBinding: Boolean = false

    /**
     * Disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * The synthetic view references used throughout (et_content, iv_go and the rest) come from
     * this layout.
     */
    override fun getLayoutId(): Int = R.layout.user_activity_perfect

    @SuppressLint("CheckResult")
    override fun initActivity() {
        // Route arguments are injected before any other setup runs.
        ARouter.getInstance().inject(this)
        // The invite-code row is shown unless the channel string contains the substring "yg3".
        // This is a substring match, so any channel name containing it hides the row.
        val adCode = AppInfoUtils.getChannel()
        if (!adCode.contains("yg3")) {
            ll_et_invite.visibility = View.VISIBLE
        } else {
            ll_et_invite.visibility = View.GONE
        }

        // Lets the scroll view shift its content while the soft keyboard is open.
        registerKeyboardListener()

        //获取openinstall安装参数
        OpenInstall.getInstall(InviteInstallAdapter(this))
        // This must run before pvCustomTime is first used, because the lazy picker reads the
        // default date and the allowed range when it is built. It also sets selectedDate, which
        // onUserInfoLoaded uses as the fallback birthday.
        initBirthday()
        //昵称输入
        RxViews.textChanges(et_content).subscribe {
            // The clear icon is shown only while the field holds non-blank text.
            if (it.isBlank()) {
                iv_cancel.visibility = View.GONE
            } else {
                iv_cancel.visibility = View.VISIBLE
            }
            // If input goes over 10 characters, the field is reset to the last accepted nameTemp.
            // For example, typing an 11th character restores the previous 10-character text, and
            // the cursor is moved to the end. That setText fires this listener again with a short
            // value, which lands in the else branch. The inequality check skips setText when the
            // field already equals nameTemp.
            if (it.length > 10) {
                ToastUtils.show("字数超出限制")
                if (et_content.text.toString() != nameTemp) {
                    et_content.setText(nameTemp)
                    et_content.setSelection(et_content.text.length)
                }
            } else {
                // Only input within the limit is stored as the nickname.
                nameTemp = it.toString()
            }
            //如果是自己主动操作
            if (KeyboardUtils.isShowing(this) && et_content.hasFocus()) {
                isUserSelfName = true
            }
            // The go button is re-evaluated after every change, including programmatic ones.
            checkGO()
        }
        // Each click stream feeds one of the handler lambdas declared further down in this class.
        RxViews.clicks(cons).subscribe(onBackgroundClicked)                        //收起键盘
        RxViews.clicks(iv_cancel).subscribe(onNameCleared)                         //清空输入
        RxViews.clicks(iv_male).subscribe(onMaleClicked)                           //选男
        RxViews.clicks(iv_female).subscribe(onFemaleClicked)                       //选女
        RxViews.clicks(portraitView).subscribe(onPortraitClicked)                  //选头像
        RxViews.clicks(tv_choose_birthday).subscribe(onBirthdayClicked)            //选择生日
        RxViews.clicks(tv_change_name).subscribe(onChangeNameClicked)              //换个名字
        RxViews.clicks(iv_go).subscribe(onGoClicked)                               //go
        // 邀请码相关
        RxViews.textChanges(et_invite_code).subscribe(onInviteCodeChanged)        //邀请码监听
        // Direct binding. It sets inviteBinding to true, so the result shows a success toast.
        RxViews.clicks(tv_invite_bind).subscribe(onInviteBindClicked)              //绑定邀请码
        RxViews.clicks(iv_delete_invite).subscribe(onInviteDeleted)                //删除邀请码



        // Looks up an already-bound inviter. If one exists, onInviteInfoLoaded hides the input and
        // locks the binding.
        viewModel.loadInviteInfo()

    }

    override fun subscribe() {

        // The page-show event is posted each time subscribe runs, before any data is requested.
        EventPoster.post(PerfectPageShowEvent())
        //获取用户信息
        viewModel.loadUserInfo()
        //绑定邀请码的返回值
        viewModel.bindInviteData.observe(this, onInviteBindResult)
        //用户信息
        viewModel.userInfoData.observe(this, onUserInfoLoaded)
        //随机昵称
        viewModel.randomNickData.observe(this, onRandomNick)
        //邀请码 监听时的返回值
        viewModel.checkInviteData.observe(this, onInviteCheckResult)
        //已绑定的邀请人
        viewModel.inviteInfoData.observe(this, onInviteInfoLoaded)
        // Save results decide where the user goes next. See onSaveResult.
        viewModel.saveResultData.observe(this, onSaveResult)
        // Any request failure arrives as a message string: it is toasted and the loading dialog is
        // closed.
        viewModel.errorData.observe(this, onRequestFailed)
        // Change events are handled by a separate observer object that receives this activity.
        viewModel.changeEventData.observe(this, ChangeEventObserver(this))


        //设备列表
        getDeviceList()

    }

    /**--------------------------监听回复---------------------------*/

    /**
     * 保存用户信息返回
     */
    private val onSaveResult = Observer<Boolean> {
        // The dialog is closed before navigating. In every case, finish runs in the jump callback
        // rather than right away.
        dialog.dismiss()
        // Users who are not male always go to authentication with argument 4. Male users go to the
        // main screen only if UserManager reports them as verified; otherwise they also go to
        // authentication.
        if (femaleNotGender) {
            service.jumpToAuthentication(this@GSPerfectUserVMActivity, 4) { finish() }
        } else {
            if (UserManager.getInstance().isVerified()) {
                jumpToMainActivity()
            } else {
                service.jumpToAuthentication(this@GSPerfectUserVMActivity, 4) { finish() }
            }
        }
    }

    /**
     * 失败返回
     */
    private val onRequestFailed = Observer<String> {
        // A failure can arrive when the dialog was never shown, for example from an invite check
        // triggered by typing, so dismiss is guarded.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        ToastUtils.show(it)
    }

    /**
     * 获取用户信息返回
     */
    private val onUserInfoLoaded = Observer<GSUser.Info?> { info ->
        dialog.dismissDelayed(300L)
        // A null info leaves the form untouched and genderTemp at -1, so gender taps keep asking
        // the user to wait and reloading.
        info?.let {
            portraitView.loadNoErrorImg(it.url)
            headerUrlTemp = it.url
            // A server name is cut to the 10-character input limit; a 12-character name keeps its
            // first 10 characters.
            it.name?.let { name ->
                nameTemp = if (name.length > 10) name.substring(0, 10) else name
            }
            // A nickname equal to the user id is treated as unset and cleared, which leads to the
            // random-nickname request below.
            if (nameTemp == it.id.toString()) {
                nameTemp = ""
            }
            // This setText fires the text listener, which updates nameTemp again and calls
            // checkGO.
            et_content.setText(nameTemp)
            et_content.setSelection(et_content.text.length)
            // randomNick receives the current gender field. selectGender runs further down, so
            // this is still the earlier value, initially 0.
            if (nameTemp.isNullOrEmpty()) {
                viewModel.randomNick(gender)
            }
            // The server birthday is used unless it is blank or "0". Otherwise the default from
            // initBirthday is formatted, which is the same month and day 35 years before today.
            if (!it.birthday.isNullOrBlank() && "0" != it.birthday) {
                birthdayTemp = it.birthday
                tv_choose_birthday.text = it.birthday
                tv_choose_birthday.setTextColor(Color.parseColor("#000000"))
            } else {
                birthdayTemp = SimpleDateFormat("yyyy-MM-dd").format(selectedDate.time)
                if (!birthdayTemp.isNullOrBlank() && "0" != birthdayTemp) {
                    tv_choose_birthday.text = birthdayTemp
                    tv_choose_birthday.setTextColor(Color.parseColor("#000000"))
                } else {
                    tv_choose_birthday.text = "选择生日"
                    tv_choose_birthday.setTextColor(Color.parseColor("#999999"))
                }
            }
            // The server gender is recorded. For 0 the UI preselects male while genderTemp stays
            // 0, so the user may still choose once.
            genderTemp = it.gender
            if (it.gender != 0) {
                selectGender(it.gender)
            } else {
                selectGender(1)
            }
            // Runs once every field has been filled from the server data.
            checkGO()
        }
    }

    /**
     * 随机昵称返回
     */
    private val onRandomNick = Observer<UserNickResponse?> {
        // Setting the field fires the text listener, which stores the nickname and refreshes the
        // go button.
        it?.let {
            et_content.setText(it.nickname)
            et_content.setSelection(et_content.text.length)
        }
    }

    /**
     * 邀请码检测接口
     */
    private val onInviteCheckResult = Observer<ApiResponse<InviteInfo>?> {
        // The dialog is closed even though typing-triggered checks never show it.
        dialog.dismiss()
        it?.let {
            // When dm_error is 0 and a non-blank inviter nick is present, the code is valid:
            // status becomes 1 and the inviter and bind button appear. When dm_error is 0 but
            // there is no nick, the code is shown as not existing. A non-zero dm_error shows the
            // server message along with the same "not existing" tip.
            if (it.dm_error == 0) {
                ll_invite_tips.visibility = View.VISIBLE
                if (it.data != null && !StringUtils.isBlank(it.data?.nick)) {
                    if (!StringUtils.isBlank(it.data?.nick)) {
                        tv_invite_tips.visibility = View.GONE
                        tv_invite_info.visibility = View.VISIBLE
                        tv_invite_bind.visibility = View.VISIBLE
                        tv_invite_info.text = "邀请人:${it.data?.nick}"
                        //邀请码合法
                        inviteStatus = 1
                    } else {
                        ll_invite_tips.visibility = View.GONE
                    }
                } else {
                    tv_invite_tips.visibility = View.VISIBLE
                    tv_invite_info.visibility = View.GONE
                    //邀请码不合法
                    tv_invite_bind.visibility = View.GONE
                    tv_invite_tips.text = "邀请码不存在"
                    inviteStatus = 0
                    ToastUtils.show("邀请码无效，请查正后重新填写")
                }
            } else {
                //邀请码不合法
                inviteStatus = 0
                ToastUtils.show(it.error_msg ?: "")
                ll_invite_tips.visibility = View.VISIBLE
                tv_invite_tips.visibility = View.VISIBLE
                tv_invite_info.visibility = View.GONE
                tv_invite_bind.visibility = View.GONE
                tv_invite_tips.text = "邀请码不存在"

            }
        }
    }

    /**
     * 获取后台数据
     */
    private val onInviteInfoLoaded = Observer<ApiResponse<InviteInfo>?> {
        // This reports an existing binding, not a check of typed input.
        it?.let {
            if (it.dm_error == 0) {
                if (it.data == null) {

                    ll_invite_tips.visibility = View.GONE
                    inviteStatus = 0
                } else {
                    // A bound inviter with a nick sets status 2, hides the input and shows the
                    // nick with the code. The delete icon is swapped and disabled so the binding
                    // cannot be removed here.
                    if (!StringUtils.isBlank(it.data?.nick)) {
                        ll_invite_tips.visibility = View.GONE
                        et_invite_code.visibility = View.GONE
                        tv_invite_name.visibility = View.VISIBLE
                        tv_invite_name.text = "邀请人:${it.data?.nick}(${it.data?.invite_code})"
                        iv_delete_invite.setImageResource(R.drawable.ic_invite_right)
                        iv_delete_invite.isEnabled = false
                        iv_delete_invite.isClickable = false

                        inviteStatus = 2
                    } else {
                        //邀请码不合法
                        inviteStatus = 0
                        ll_invite_tips.visibility = View.GONE
                    }
                }

            } else {
                // On a server error only a toast is shown, and inviteStatus keeps its value.
                ToastUtils.show(it.error_msg ?: "")
            }

        }
    }

    /**
     * 绑定邀请码返回
     */
    private val onInviteBindResult =
        Observer<Pair<Int, ApiResponse<InviteInfo>?>> {
            // The Pair's first value gives the origin: 1 means binding started from the go dialog,
            // anything else means the bind button. A null response is ignored.
            it.second?.let { invite ->
                dialog.dismissDelayed(300L)
                if (invite.dm_error == 0) {
                    // The success toast appears only for direct binding. The go-dialog path moves
                    // on to saving without it.
                    if (inviteBinding) {
                        ToastUtils.show("绑定成功")
                    }
                    //邀请码正确
                    inviteStatus = 2
                    ll_invite_tips.visibility = View.GONE
                    et_invite_code.visibility = View.GONE
                    et_invite_code.setText("")
                    tv_invite_name.text = "邀请人:${invite.data?.nick}(${invite.data?.invite_code})"
                    tv_invite_name.visibility = View.VISIBLE
                    iv_delete_invite.setImageResource(R.drawable.ic_invite_right)
                    iv_delete_invite.isEnabled = false
                    iv_delete_invite.isClickable = false
                    // After a successful bind from the go dialog, the profile is saved, which
                    // continues the go flow.
                    if (it.first == 1) {
                        //保存用户信息
                        saveUserData()
                    }
                } else {
                    // 点击立即交友进入 否则 当做绑定邀请码操作
                    if (inviteBinding || it.first == 1) {
                        ToastUtils.show(invite.error_msg ?: "")
                    } else {
                        et_invite_code.setText("")
                        ll_et_invite.visibility = View.VISIBLE
                    }
                }
            }

        }

    /**--------------------------其他功能---------------------------*/

    /**
     * 上传头像
     */
    private fun dealImg(path: String) {
        // Uploads the compressed file through an upload dialog fragment. It is shown allowing
        // state loss, so showing it after the state has been saved does not throw.
        ImageUploadDialog.newInstance(path, 2)
            .setUploadListener(object : ImageUploadDialog.FileUploadListener {
                override fun onSuccess(url: String?) {
                    // A blank URL counts as a failed upload.
                    if (url.isNullOrBlank()) {
                        onFail()
                        return
                    }
                    // The new avatar replaces headerUrlTemp. The avatar is not one of checkGO's
                    // conditions, so the checkGO call only refreshes the button state.
                    portraitView.loadNoErrorImg(url)
                    headerUrlTemp = url
                    checkGO()
                }

                override fun onFail() {
                    ToastUtils.show("上传失败")
                }
            }).showAllowingStateLoss(supportFragmentManager, javaClass.simpleName)

    }

    private fun compressImage(file: File) {
        // Compresses the file with limit 1024 on lifecycleScope. Only result code 1 with a
        // non-empty path goes on to upload; any other outcome is dropped without a message.
        compressImg(lifecycleScope, file, 1024) { path, code ->
            if (code == 1 && !path.isNullOrEmpty()) {
                dealImg(path)
            }
        }
    }

    /**
     * 获取时间并配套默认值
     */
    private fun initBirthday() {
        // The month gets +1 here and -1 in the set calls, because Calendar months are zero-based,
        // so it round-trips unchanged.
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        //默认时间
        selectedDate.set(year - 35, month - 1, day)
        //起始
        startDate.set(1900, 0, 1)
        //结尾
        endDate.set(year - 18, month - 1, day)
    }


    /**
     * 选择时间
     */
    private fun initCustomTimePicker(): TimePickerView {
        // Called when returnData runs on confirm. It formats the chosen date as yyyy-MM-dd, stores
        // it and updates the label.
        val customTimePicker = TimePickerBuilder(this) { date, v ->
            val dateStr = SimpleDateFormat("yyyy-MM-dd").format(date)
            birthdayTemp= dateStr
            // Blank or "0" falls back to the grey placeholder, matching the rule in
            // onUserInfoLoaded.
            if(birthdayTemp.isBlank() || "0" == birthdayTemp){
                tv_choose_birthday.text = "选择生日"
                tv_choose_birthday.setTextColor(Color.parseColor("#999999"))
            }else{
                tv_choose_birthday.text = birthdayTemp
                tv_choose_birthday.setTextColor(Color.parseColor("#000000"))

            }
            // A picked date can enable the go button once the name and gender are set too.
            checkGO()
        }
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.user_pickerview_custom_time) { v -> initPickerViewTitlebar(v) }
            .setContentTextSize(19)
            .isCyclic(true)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setLineSpacingMultiplier(2.6f)
            .setOutSideCancelable(false)
            .setTextColorCenter(resources.getColor(R.color.color_0F0F0F))
            .setTextXOffset(0, 0, 0, 40, 0, -40)
            .isCenterLabel(false)
            .setDividerColor(Color.TRANSPARENT)
            .isAlphaGradient(true)
            .build()
        return customTimePicker

    }

    /**
     * 将titlebar 放入
     */
    private fun initPickerViewTitlebar(v: View) {
        // The custom layout must contain a CommonTitleBar with this id, otherwise the cast throws.
        val titlebar = v.findViewById<View>(R.id.titlebar_timepicker) as CommonTitleBar
        titlebar.addCenterTitle("选择生日").textColor(R.color.color_565656).titleSize(14)
        // Confirm marks the date as chosen by the user, returns the data and dismisses the picker.
        // Cancel only dismisses it, so birthdayTemp stays unchanged.
        titlebar.addRightText("确定").textColor(R.color.black).titleSize(16).marginRight(23)
            .build()
            .setOnClickListener(onPickerConfirmed)
        titlebar.addLeftText("取消").textColor(R.color.black).titleSize(16).marginLeft(23)
            .build()
            .setOnClickListener(onPickerCanceled)

    }

    /**
     * 监听键盘
     */
    private fun registerKeyboardListener() {
        // The listener gets onKeyboardVisibilityChanged, which scrolls the page.
        KeyboardListener(this, onKeyboardVisibilityChanged)
    }

    /**
     * 保存用户操作
     */
    private fun saveUserData() {

        //保存用户信息
        val userInfo = UserManager.getInstance().getUserInfo()
        (userInfo.profile as GSProfile?)?.nick = nameTemp
        (userInfo.profile as GSProfile?)?.portrait = headerUrlTemp
        // Only male (1) is written to the profile. Any other gender sets femaleNotGender and
        // leaves the profile gender as it was. A null profile skips all field updates, but the
        // save request is still sent.
        if (gender == 1) {
            (userInfo.profile as GSProfile?)?.gender = gender
            femaleNotGender = false
        } else {
            femaleNotGender = true
        }

        (userInfo.profile as GSProfile?)?.birthday = birthdayTemp
        // onSaveResult or onRequestFailed dismisses this dialog.
        dialog.show()
        viewModel.saveUser(userInfo)

    }

    /**
     * 选择性别
     */
    @SuppressLint("SetTextI18n")
    private fun selectGender(gender: Int) {
        // Male: the button reads "立即交友", the nickname button appears and the birthday defaults and
        // range are reset. A random nickname is requested if the name is empty. The male
        // placeholder is used while no avatar is set.
        if (gender == 1) {
            iv_go.text = "立即交友"
            iv_male.isSelected = true
            iv_female.isSelected = false
            tv_male.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_female.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_change_name.visibility = View.VISIBLE
            //置换时间控制器
            initBirthday()
            initCustomTimePicker()
            if (nameTemp.isEmpty()) {
                // this.gender is assigned only at the end of this method, so the request receives
                // the previous gender, not 1.
                viewModel.randomNick(this.gender)

            }

            if (headerUrlTemp.isEmpty()) {
                portraitView.setBackgroundResource(R.drawable.nan_touxiang_circle)
            }

            select_photo.visibility = View.VISIBLE

        } else if (gender == 2) {
            // Female: the button reads "下一步". The name is cleared unless the user typed it, and
            // the birthday is cleared unless the user picked it, so checkGO disables go until both
            // are entered. The photo hint is hidden.
            iv_go.text = "下一步"
            iv_male.isSelected = false
            iv_female.isSelected = true
            tv_change_name.visibility = View.GONE
            if (!isUserSelfName) {
                et_content.setText("")
            }
            if (!isUserSelfTime) {
                birthdayTemp = ""
                tv_choose_birthday.text = "选择生日"
                tv_choose_birthday.setTextColor(Color.parseColor("#999999"))
            }
            tv_male.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_female.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            if (headerUrlTemp.isEmpty()) {
                portraitView.setBackgroundResource(R.drawable.nv_touxiang_circle)
            }
            select_photo.visibility = View.GONE
        } else {
            // Any other value shows the neutral state with no gender selected and the default
            // avatar background.
            iv_go.text = "立即交友"
            iv_male.isSelected = false
            iv_female.isSelected = false
            tv_male.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_female.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            portraitView.setBackgroundResource(R.drawable.bg_choose_avator)
            select_photo.visibility = View.GONE
        }
        // Stored only after the UI branch above has run, and checkGO then sees the new value.
        this.gender = gender
        checkGO()
    }

    /**
     * 返回首页
     */
    fun jumpToMainActivity() {
        // If a main activity is already on the stack, this page is removed and closed. Otherwise
        // it navigates to main and closes in the jump callback.
        if (ActivityStackManager.getInstance().hasMainActivity()) {
            removeFromStack()
            finish()
        } else {
            service.jumpToMain(this) {
                removeFromStack()
                finish()
            }
        }
    }

    /** The portrait upload's result hooks (user.album.select.PerfectUserPortraitUploadCallback). */
    fun setPortraitUrl(url: String) {
        // Only the URL is stored: no image is loaded and checkGO is not called. The portrait
        // helper calls refreshGo when it needs the button updated.
        headerUrlTemp = url
    }

    fun refreshGo() = checkGO()

    /**
     * 检测 能否点击 intent
     */
    private fun checkGO() {
        // The go button is selected only when the name is non-blank, gender is not 0 and the
        // birthday is non-blank. The avatar and invite code are not required. The selected state
        // is visual only, and onGoClicked checks everything again.
        if (nameTemp.isNullOrBlank()) {
            iv_go.isSelected = false
            return
        }
        if (gender == 0) {
            iv_go.isSelected = false
            return
        }
        if (birthdayTemp.isNullOrBlank()) {
            iv_go.isSelected = false
            return
        }
        iv_go.isSelected = true
    }

    /**
     * 跳转绑定手机号
     */
    fun goToBindPhone() {
        // For each emitted phone info, the bind-phone screen opens with the converted info. On
        // error, it opens without info. Both then continue to main, and the collection is tied to
        // lifecycleScope.
        PhoneInfoProvider.getPhoneFlow()
            .catch {
                LogUtils.e("FenroNiaUntils", it.message)
                service.jumpToBindPhone(this@GSPerfectUserVMActivity) { jumpToMainActivity() }
            }
            .onEach {
                service.jumpToBindPhone(
                    this@GSPerfectUserVMActivity,
                    phoneInfo = PhoneInfoProvider.toPhoneInfo(it)
                ) { jumpToMainActivity() }
            }
            .launchIn(lifecycleScope)
    }

    /**--------------------------设备操作列表---------------------------*/
    fun getDeviceList() {
        // Fetches the device list on IO, then removes every listed device whose did differs from
        // this device's id. Each removal runs in its own coroutine.
        lifecycleScope.launch(PerfectUserExceptionHandler(CoroutineExceptionHandler)) {
            val response = withContext(Dispatchers.IO) {
                userApi.getDevices()
            }
            if (response?.data != null) {
                response.data?.dev?.also { device_list ->
                    if (!device_list.isNullOrEmpty()) {
                        device_list.forEach { device ->
                            if (IdentifierUtils.getDeviceId() != device.did) {
                                removeDevice(device.did, response.data?.uid!!.toLong())
                            }
                        }
                    }
                }
            }
        }
    }

    fun removeDevice(did: String, uid: Long) {
        // Each removal is a separate coroutine on lifecycleScope, so pending removals are
        // cancelled if the activity is destroyed.
        lifecycleScope.launch(UserEditExceptionHandler(CoroutineExceptionHandler)) {
            val response = withContext(Dispatchers.IO) {
                userApi.removeDevice(did, uid)
            }
            response?.dm_error
        }
    }


    /**--------------------------点击事件---------------------------*/
    /**
     * 确定选择生日
     */
    private val onPickerConfirmed: (View) -> Unit = {
        isUserSelfTime = true
        pvCustomTime.returnData()
        pvCustomTime.dismiss()
    }

    /**
     * 取消选择生日
     */
    private val onPickerCanceled: (View) -> Unit = {
        pvCustomTime.dismiss()
    }

    /**
     * 点击头像
     */
    private val onPortraitClicked: (Unit) -> Unit = {
        KeyboardUtils.hide(this)
        upload()


    }

    /**
     * 点击生日
     */
    private val onBirthdayClicked: (Unit) -> Unit = {
        KeyboardUtils.hide(this)
        pvCustomTime.show()

    }

    /**
     * 换个名字
     */
    private val onChangeNameClicked: (Unit) -> Unit = {
        viewModel.randomNick(this@GSPerfectUserVMActivity.gender)
    }

    /**
     * 点击go按钮
     */
    private val onGoClicked: (Unit) -> Unit = {
        EventPoster.post(PerfectGoClickEvent())
        when {
            // The checks run in order and the first that fails shows its toast. While genderTemp
            // is -1, the handler shows the dialog and reloads user info instead of saving.
            nameTemp.isNullOrBlank() -> {
                ToastUtils.show("请填写昵称")
            }
            genderTemp == -1 -> {
                ToastUtils.show("数据正在同步，请稍侯")
                dialog.show()
                viewModel.loadUserInfo()
            }
            gender == 0 -> {

                ToastUtils.show("请选择性别")
            }
            // A server-set gender cannot change. For example, with genderTemp 2 and gender 1 the
            // user sees a toast, the UI switches back to female and nothing is saved.
            genderTemp != 0 && gender != genderTemp -> {
                ToastUtils.show("性别选择后不能修改")
                selectGender(genderTemp)
            }
            birthdayTemp.isNullOrBlank() -> {
                ToastUtils.show("请填写生日")
            }
            else -> {
                // Status 1 means checked but not bound, so the user is asked whether to bind
                // first. Statuses 0 and 2 save straight away.
                if (inviteStatus == 1) {
                    RmTipsDialog.show(
                        this@GSPerfectUserVMActivity,
                        message = "是否绑定邀请人并立即交友？",
                        negative = "直接交友",
                        clickNegative = onInviteSkip,
                        positive = "绑定并交友",
                        clickPositive = onInviteBindAndFriend
                    )

                } else {
                    saveUserData()

                }

            }
        }
    }

    /**
     *直接交友
     */
    private val onInviteSkip: () -> Unit = {
        saveUserData()
    }

    /**
     *绑定并交友
     */
    private val onInviteBindAndFriend: () -> Unit = {
        inviteBinding = false
        dialog.show()
        viewModel.bindInviteCode(et_invite_code.text.toString(), 1)
    }

    /**
     * 点击去绑定
     */
    private val onInviteBindClicked: (Unit) -> Unit = {
        inviteBinding = true
        dialog.show()
        viewModel.bindInviteCode(et_invite_code.text.toString())
    }

    /**
     * 监听输入内容
     */
    private val onInviteCodeChanged: (CharSequence) -> Unit = {
        //监听
        if (it.length >= 6) {
            // Every change at six or more characters is sent to the check, so each keystroke can
            // cause a request.
            viewModel.checkInviteCode(it.toString())
        } else {
            // Shorter input hides the tips, but inviteStatus keeps its current value.
            ll_invite_tips.visibility = View.GONE
            tv_invite_info.text = ""

        }
    }

    /**
     * 点击空白处收起键盘
     */
    private val onBackgroundClicked: (Unit) -> Unit = {
        KeyboardUtils.hide(this)
    }

    /**
     * 清空昵称
     */
    private val onNameCleared: (Unit) -> Unit = {
        et_content.setText("")
    }

    /**
     * 选男
     */
    private val onMaleClicked: (Unit) -> Unit = {
        KeyboardUtils.hide(this)
        when (genderTemp) {
            -1 -> {
                // Unlike the female handler, this reload does not show the loading dialog.
                ToastUtils.show("数据正在同步，请稍侯")
                viewModel.loadUserInfo()
            }
            // Only a server gender of 0 allows choosing. A gender the server already holds only
            // produces a toast.
            0 -> {
                ToastUtils.show("性别一经选择,不得重复修改,请慎重选择")
                selectGender(1)
            }
            else -> {
                ToastUtils.show("性别一经选择,不得重复修改。")
            }
        }
    }

    /**
     * 选女
     */
    private val onFemaleClicked: (Unit) -> Unit = {
        KeyboardUtils.hide(this)
        when (genderTemp) {
            -1 -> {
                ToastUtils.show("数据正在同步，请稍侯")
                dialog.show()
                viewModel.loadUserInfo()
            }
            0 -> {
                ToastUtils.show("性别一经选择,不得重复修改,请慎重选择")
                selectGender(2)
            }
            else -> {
                ToastUtils.show("性别一经选择,不得重复修改。")
            }
        }
    }

    /**
     * 删除邀请码
     */
    private val onInviteDeleted: (Unit) -> Unit = {
        et_invite_code.setText("")
        inviteStatus = 0
        ll_invite_tips.visibility = View.GONE

    }

    /**
     * 监听键盘
     */
    private val onKeyboardVisibilityChanged: (Boolean, Int) -> Unit = { open, height ->
        findViewById<NestedScrollView>(R.id.scrollView)?.apply {
            if (open) {
                // With the keyboard open, the page scrolls to 380dp converted to pixels; when it
                // closes, the page returns to the top.
                scrollTo(0, AndroidUnit.DP.toPx(380F).toInt())
            } else {
                scrollTo(0, 0)
            }
        }

    }


    /**
     * 选择头像
     */

    private fun upload() {
        // The source dialog is given a permission callback holding this activity.
        UploadImageDialog(this).setCallBack(PerfectUserPermissionCallback(this)).show()
    }

    /**
     * 选择相机
     */
    @SuppressLint("CheckResult")
    fun dealHasPermissionsCamera() {
        // On a success result with a non-empty path, the photo is compressed and then uploaded.
        // CompressFailed shows a toast, and any other result is ignored.
        takePhoto(this, true) {
            when (it) {
                is PicSuccessResult -> {
                    if (it.path.isNotEmpty()) {
                        compressImage(File(it.path))
                    }
                }
                is CompressFailed -> {
                    ToastUtils.show(getString(R.string.take_photo_fail))
                }
                else -> {
                }
            }

        }
    }

    /**
     * 选择相册
     */
    @SuppressLint("CheckResult")
    fun dealHasPermissionsAlbum() {
        // Same flow as the camera path, but a failure toast is shown centered.
        pickPhoto(this, true) {
            when (it) {
                is PicSuccessResult -> {
                    if (it.path.isNotEmpty()) {
                        compressImage(File(it.path))
                    }
                }
                is CompressFailed -> {
                    ToastUtils.showCenter(getString(R.string.choose_pic_fail))
                }
                else -> {
                }
            }

        }


    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposes the Rx container and clears the registry when the page is destroyed.
        disposables.dispose()
        ServiceRegistry.clear()

    }

    /**
     * The base class creates the view model from this class.
     */
    override fun createViewModel(): Class<GSUserEditVMViewModel> = GSUserEditVMViewModel::class.java

    /** The page's model, for its helpers (the install parameters' invite code is checked through it). */
    fun viewModelOf(): GSUserEditVMViewModel = viewModel

}
