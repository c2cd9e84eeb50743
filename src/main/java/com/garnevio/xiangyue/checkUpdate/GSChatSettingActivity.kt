/*
 * Shows a pricing screen where the user picks a per-message text price and a per-minute video
 * price from server-supplied lists and submits the choice. On start, initView wires the title bar
 * and row clicks and fires two background requests: one caches the selectable price lists, the
 * other fills the certification hint. The view model then loads the current settings, which
 * subscribe writes into the two rows. Tapping a row stores which price kind is being edited in
 * type and the matching options in chooseList, then shows one shared picker. Confirming the picker
 * runs modifyChatSetting, which reads type and chooseList again to build the request and update
 * the right row.
 */
package com.garnevio.xiangyue.checkUpdate

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.garnevio.xiangyue.checkUpdate.viewmodel.GSSettingViewModel
import com.garnevio.xiangyue.checkupdate.R
import com.garnevio.xiangyue.commoncomponent.dialog.ZuoBanLoadingDialog
import com.garnevio.xiangyue.commoncomponent.rx.binding.RxViewClick
import com.garnevio.xiangyue.commoncomponent.service.JumpConstants
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import com.garnevio.xiangyue.repository.source.api.ChatPriceList
import com.garnevio.xiangyue.repository.source.api.ChatSettingRequest
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.ItemPic
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseMvvmActivity
import app.device.ToastUtils as ToastUtil

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent

@Route(path = "/setting/chat")
class GSChatSettingActivity : BaseMvvmActivity<GSSettingViewModel>() {

    private var type: Int = 1   // 1:文字  2:图片  3:视频
    /**
     * Filled by queryChatSetting; until that request succeeds it stays null, so the row taps put
     * no options into the picker.
     */
    private var clickPriceList: ChatPriceList? = null
    /**
     * Options list for the row tapped last; the picker's selected index is looked up here, so it
     * must match the list passed to setPicker.
     */
    private var chooseList: List<ItemPic>? = null
    private val dialog by lazy { ZuoBanLoadingDialog(this) }

    private val jumpService: SGJumpService by inject()
    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)
    /**
     * Built once on first row tap and shared by both rows; only its title and options change for
     * each tap.
     */
    private val pvCustomOptions by lazy {
        initOptionsPicker()
    }

    override fun getLayoutId(): Int = R.layout.user_activity_chat_setting

    override fun createViewModel(): Class<GSSettingViewModel> = GSSettingViewModel::class.java

    override fun initActivity() {

        initView()
        // The current prices reach the screen through chatSettingResult, observed in subscribe,
        // not as a return value.
        viewModel.loadChatSettingResult()

    }

    override fun subscribe() {
        viewModel.toastMsg.observe(this) {
            ToastUtil.show(it)
        }

        // 显示聊天价格
        viewModel.chatSettingResult.observe(this) {
            // Rows show whatever value the server sent with a fixed unit suffix, e.g. 10 becomes
            // "10金币/条".
            findViewById<TextView>(R.id.tv_chat_setting_content).text = "${it.chat_im_text}金币/条"
            findViewById<TextView>(R.id.tv_chat_video_setting_content).text = "${it.chat_video}金币/分钟"
        }
    }

    /**
     * 收费设置页面
     */
    private fun initView() {
        ARouter.getInstance().inject(this)

        findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.include_tv_title).text = "收费设置"

        val rightView = findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.include_tv_right)
        rightView.text = "收费说明"
        rightView.setTextColor(resources.getColor(R.color.color_main))
        rightView.visibility = View.VISIBLE
        RxViewClick.clicks(rightView).subscribe {
            jumpService.jumpToWebView(this, JumpConstants.Url.chargeInstructionPage())
        }
        RxViewClick.clicks(findViewById<View>(R.id.include_title).findViewById<View>(R.id.include_iv_back)).subscribe {
            hideSoftKeyboard()
            finish()
        }

        // Runs before the click handlers exist, but it only fills clickPriceList asynchronously,
        // so a tap that comes first sees no options.
        queryChatSetting()

        // 选择聊天价格
        RxViewClick.clicks(findViewById<ConstraintLayout>(R.id.cl_chat_setting)).subscribe {
            // Sets type before the picker opens so modifyChatSetting knows which request field and
            // which row to update.
            type = 1
            chooseList = clickPriceList?.chat_im_text
            pvCustomOptions.setTitleText("聊天价格")
            pvCustomOptions.setPicker(chooseList?.map { "${it.value}金币/条" })
            pvCustomOptions.show()
        }

        // 选择视频价格
        RxViewClick.clicks(findViewById<ConstraintLayout>(R.id.cl_chat_video_setting)).subscribe {
            // The value 3 falls into the else branch of modifyChatSetting and sets chat_video.
            type = 3
            chooseList = clickPriceList?.chat_video
            pvCustomOptions.setTitleText("视频价格")
            pvCustomOptions.setPicker(chooseList?.map { "${it.value}金币/分钟" })
            pvCustomOptions.show()
        }

        queryAuthData()

    }

    /**
     * 认证数据请求
     */
    private fun queryAuthData() {
        // The empty exception handler catches any failure of the request, which then leaves the
        // hint view unchanged.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val result = withContext(Dispatchers.IO) {
                userApi.getSettingCertTip()
            }
            val desView = findViewById<TextView>(R.id.tv_authentication_des)
            // The hint is shown only for a non-empty message; a null data, a null message or an
            // empty string all hide it.
            if (result.data != null && result.data?.msg != null) {
                if (result.data?.msg?.isNotEmpty() == true) {
                    desView.visibility = View.VISIBLE
                    desView.text = result.data?.msg
                } else {
                    desView.visibility = View.GONE
                }
            } else {
                desView.visibility = View.GONE
            }
        }
    }

    // 查询聊天设置
    private fun queryChatSetting() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val result = withContext(Dispatchers.IO) {
                userApi.getChatPriceList()
            }
            // Only a non-null data replaces the cached lists, so a reply without data keeps any
            // list loaded before.
            result?.let {
                if (it.data != null) {
                    this@GSChatSettingActivity.clickPriceList = it.data
                }
            }
        }
    }

    /**
     * 设置聊天价格
     * @param id  选中价格的id
     * @param value  选中的价格
     */
    private fun modifyChatSetting(id: Int, value: String) {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
                // Only the field for the current type is set. For example, picking ItemPic(id=5,
                // value="20") with type 1 sends chat_im_text=5.
                val request = ChatSettingRequest()
                when(type){
                    1 -> request.chat_im_text = id
                    2 -> request.chat_im_pic = id
                    else -> request.chat_video = id
                }
                // The network call runs on the IO dispatcher, and the rest of the coroutine
                // resumes on the main thread to touch the views.
                val result = withContext(Dispatchers.IO) {
                    userApi.updateChatSetting(request)
                }
                result?.let { t ->
                if (t.isSuccess()) {
                    // Any type other than 1 updates the video row, which matches the two rows this
                    // screen offers.
                    if (this@GSChatSettingActivity.type == 1) {
                        /**
                         * 聊天价格
                         */
                        findViewById<TextView>(R.id.tv_chat_setting_content).text = "${value}金币/条"
                    } else {
                        /**
                         * 视频价格
                         */
                        findViewById<TextView>(R.id.tv_chat_video_setting_content).text = "${value}金币/分钟"
                    }
                    ToastUtil.show("设置成功")
                } else {
                    // On failure the server's error_msg is shown and both rows keep their old
                    // text.
                    ToastUtil.show(t.error_msg)
                }
            }

        }
    }

    /**
     * 自定义选项器
     */
    private fun initOptionsPicker(): OptionsPickerView<String> {
        return OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            // 把选中的价格提交给服务端
            val tx = chooseList?.get(options1)
            modifyChatSetting(tx?.id?:0,tx?.value?:"")
        }).setSubmitText("确认").setCancelText("取消").setSubmitColor(resources.getColor(R.color.color_ff4b65)).setCancelColor(resources.getColor(R.color.black)).setTitleBgColor(resources.getColor(R.color.white)).setSubCalSize(16).setTitleSize(14)
            .setLayoutRes(R.layout.user_pickerview_custom_options) { v -> initOptionsTitlebar(v) }.setContentTextSize(19).setTypeface(Typeface.DEFAULT).setOutSideCancelable(false).setLabels("", "", "").setLineSpacingMultiplier(1.8f).setDividerColor(0).setTextColorCenter(resources.getColor(R.color.black)).setCyclic(false, false, false).setSelectOptions(0, 0, 0).isAlphaGradient(true)
            .build()
    }

    /**
     * 自定义选项器标题
     */
    private fun initOptionsTitlebar(v: View) {
        v.findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            // returnData passes the current wheel position to the select listener built in
            // initOptionsPicker, which submits the price; only then is the picker closed.
            pvCustomOptions.returnData()
            pvCustomOptions.dismiss()
        }

        v.findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            // Cancel closes the picker without calling returnData, so nothing is sent.
            pvCustomOptions.dismiss()
        }
    }
}
