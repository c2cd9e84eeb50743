/*
 * Lets the user write a post of up to 140 characters with up to 9 images and publish it. Images
 * come from the album or camera through the choose dialog and a permission callback. Each image is
 * compressed, then handed to an upload dialog. mStringList is the single list shared with the grid
 * adapter, drag reordering and the request. The publish button is enabled only when text and at
 * least one image are both present. Publishing runs the API call on the IO dispatcher and then
 * branches on the returned error code. The companion accessors let helper classes reach private
 * members.
 */
package com.garnevio.xiangyue.torvaria.view.blog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.common.user.UserManager
import app.common.event.EventMessage
import app.rx.view.RxViews
import app.ui.dialog.LoadingDialog
import app.ui.dialog.RmTipsDialog
import app.ui.dialog.TipsDialog
import app.jump.service.JumpService
import app.upload.UploadDialogFragment
import app.blog.picadapter.ImageGridListener
import app.blog.picadapter.ImageUploadCallback
import app.blog.picadapter.MicroblogPicsAdapter
import app.blog.picadapter.NetworkErrorHandler
import app.blog.picadapter.PermissionCallback
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.UserAddMomentRequest
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import image.compress.CompressFailed
import image.compress.PicSuccessResult
import image.compress.compressImg
import image.compress.pickMedia
import image.compress.takePhoto
import app.login.fenronia.PhoneInfoProvider
import app.device.KeyboardUtils
import app.device.ToastUtils
import app.flow.ext.showAllowingStateLoss
import com.garnevio.xiangyue.torvaria.R
import torvaria.view.dialog.UploadImageDialog
import app.common.util.ItemDragCallback
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import kotlinx.android.synthetic.main.activity_edit_microblog.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.koin.java.KoinJavaComponent.inject
import app.log.Logger

@Route(path = "/user/microblog_edit")
class MicroblogEditVMActivity : BaseActivity() {
    /**
     * Lazy, so the loading dialog is only built the first time a publish, or a caller of
     * getDialogOf, needs it.
     */
    private val dialog by lazy { LoadingDialog(this) }

    private val jumpService: JumpService by inject(JumpService::class.java)
    val userApi: GSUserApi by inject(GSUserApi::class.java)

    /**
     * Grey used while publishing is not allowed; localCheck swaps it for R.color.color_main once
     * text and an image are present.
     */
    private val colorDefaultValue = Color.parseColor("#999999")
    /**
     * Holds the last text that passed the 140-character check, not the live EditText contents.
     * Publish checks, back handling and the request all read this value.
     */
    private var acceptedContent: String = ""

    /**
     * This same instance is passed to MicroblogPicsAdapter and into UserAddMomentRequest, so the
     * grid, drag reordering and the upload all work on one list.
     */
    var mStringList = ArrayList<String>()

    val maxSize = 9

    private val disposables = CompositeDisposable()

    var microblogPicsShowAdapter: MicroblogPicsAdapter? = null
    private var touchHelper: ItemTouchHelper? = null

    private var tvSave: TextView? = null

    // 权限申请成功
    private fun dealHasPermissionsAlbum() {
        // Asks only for the remaining slots: with 4 images already in mStringList, at most 9 - 4 =
        // 5 can be picked. Each picked path is compressed separately.
        pickMedia(this, maxSelectNum = maxSize - mStringList.size) {
            when (it) {
                is PicSuccessResult -> {
                    it.paths.forEach { path ->
                        compressImage(File(path))
                    }
                }
                is CompressFailed -> {
                    ToastUtils.show(getString(R.string.choose_pic_fail))
                }
                else -> {
                }
            }
        }
    }

    /**
     * Only the first path of the result is used, and only when it is not empty. A CompressFailed
     * result shows an error toast; any other result type is ignored.
     */
    private fun dealHasPermissionsCamera() {
        takePhoto(this) {
            when (it) {
                is PicSuccessResult -> {
                    if (it.firstPath.isNotEmpty()) {
                        compressImage(File(it.firstPath))
                    }
                }
                is CompressFailed -> {
                    ToastUtils.showError(getString(R.string.take_photo_fail))
                }
                else -> {
                }
            }
        }
    }


    /**
     * Enables the publish button only when acceptedContent is not blank and mStringList has at
     * least one entry. Text made only of spaces therefore keeps it disabled.
     */
    private fun localCheck() {
        if (!acceptedContent.isNullOrBlank() && mStringList.isNotEmpty()) {
            tvSave?.setTextColor(resources.getColor(R.color.color_main))
            tvSave?.isEnabled = true
        } else {
            tvSave?.setTextColor(colorDefaultValue)
            tvSave?.isEnabled = false
        }
    }

    /**
     * Permission results go to PermissionCallback, which gets this activity and can reach the
     * album and camera paths through the companion accessors.
     */
    private fun showChooseDialog() {
        UploadImageDialog(this)
            .setCallBack(PermissionCallback(this))
            .show()
    }

    private fun uploadData() {
        dialog.show()
        // Coroutine failures go to NetworkErrorHandler; the dismiss after the call only runs when
        // addMoment returns.
        val handler = NetworkErrorHandler(CoroutineExceptionHandler.Key, this)
        lifecycleScope.launch(handler) {
            val result = withContext(Dispatchers.IO) {
                userApi.addMoment(
                    UserAddMomentRequest(
                        UserManager.instance.uid,
                        acceptedContent,
                        mStringList
                    )
                )
            }
            dialog.dismiss()
            // 0 is success; 30005 and 31003 get their own prompts, and any other code just shows
            // error_msg.
            when (result.dm_error) {
                0 -> {
                    // The toast and the event only come half a second after the loading dialog is
                    // dismissed.
                    delay(500)
                    ToastUtils.show("发布成功")
                    EventBus.getDefault()
                        .post(EventMessage("public_microblog_success", ""))
                    finishWithCleanup()
                }
                // The phone-info lookup sends the user to the bind screen whether it fails or
                // emits. On this path the emitted model is not passed to jumpToBind.
                30005 -> { // 请先绑定手机号
                    ToastUtils.showError(result.error_msg ?: "")
                    PhoneInfoProvider.getPhoneInfo()
                        .catch {
                            Logger.e("FenroNiaUntils", it.message)
                            jumpService.jumpToBind(
                                this@MicroblogEditVMActivity,
                                0
                            ) {}
                        }
                        .onEach {
                            jumpService.jumpToBind(
                                this@MicroblogEditVMActivity,
                                0
                            ) {}
                        }
                        .launchIn(lifecycleScope)
                }
                // Confirming the dialog opens the authentication screen.
                31003 -> {
                    TipsDialog.showDialog(
                        this@MicroblogEditVMActivity,
                        "发布动态请先完成用户认证",
                        {
                            jumpService.jumpToAuthentication(this@MicroblogEditVMActivity, false, null)
                        })
                }
                else -> {
                    ToastUtils.show(result.error_msg)
                }
            }
        }
    }

    /**
     * Sets up the title bar and the publish button, text length tracking, and the image grid with
     * drag support.
     */
    fun initView() {
        include_title.findViewById<TextView>(R.id.include_tv_title).text = "我的动态"
        RxViews.clicks(include_title.findViewById<View>(R.id.include_iv_back)).subscribe {
            // Routes through the overridden onBackPressed, so leaving with content still asks for
            // confirmation.
            onBackPressed()
        }
        tvSave = include_title.findViewById(R.id.include_tv_right)
        tvSave?.visibility = View.VISIBLE
        tvSave?.text = "发布"
        tvSave?.setTextColor(colorDefaultValue)
        // Checks run in order: a bound phone first, then non-blank text, then at least one image.
        // The first failure shows its prompt and stops the handler before uploadData.
        RxViews.clicks(tvSave).subscribe {
            if (!UserManager.instance.isBindPhone()) {
                TipsDialog.showDialog(
                    this@MicroblogEditVMActivity,
                    getString(R.string.please_bind_phone),
                    {
                        it.dismiss()
                        // Unlike the 30005 path in uploadData, a successful lookup here passes the
                        // converted model to jumpToBind; a failed lookup still jumps without it.
                        PhoneInfoProvider.getPhoneInfo()
                            .catch {
                                Logger.e("FenroNiaUntils", it.message)
                                jumpService.jumpToBind(
                                    this@MicroblogEditVMActivity,
                                    0
                                ) {}
                            }
                            .onEach { model ->
                                jumpService.jumpToBind(
                                    this@MicroblogEditVMActivity,
                                    0, PhoneInfoProvider.toFenroniaModel(model)
                                ) {}
                            }
                            .launchIn(lifecycleScope)
                    })
                return@subscribe
            }
            if (acceptedContent.isNullOrBlank()) {
                ToastUtils.showError("内容不能为空")
                return@subscribe
            }
            if (mStringList.isEmpty()) {
                ToastUtils.showError("图片不能为空")
                return@subscribe
            }

            uploadData()
        }

        RxViews.textChanges(et_content).subscribe {
            // Text over 140 characters is rolled back to the last accepted value and the cursor
            // goes to the end. For example, pasting that takes 138 characters to 150 restores the
            // 138. acceptedContent is not updated in that case.
            if (it.length > 140) {
                ToastUtils.showError("字数超出限制")
                et_content.setText(acceptedContent)
                et_content.setSelection(et_content.text.length)
            } else {
                acceptedContent = it.toString()
                tv_max_count.text = if (it.length > 140) "140/140" else "${it.length}/140"
            }

            // The publish state is rechecked after either branch, since acceptedContent may have changed.
            localCheck()
        }

        microblogPicsShowAdapter = MicroblogPicsAdapter(this, mStringList, maxSize)
        // Three columns, so the 9 allowed images fill at most three rows.
        rv_blog_pics.layoutManager = GridLayoutManager(this, 3)
        rv_blog_pics.setHasFixedSize(true)
        rv_blog_pics.adapter = microblogPicsShowAdapter

        // ItemTouchHelper drives the drag gestures through ItemDragCallback, which is built on the
        // same adapter and therefore on mStringList.
        touchHelper = ItemTouchHelper(ItemDragCallback(microblogPicsShowAdapter))
        touchHelper?.attachToRecyclerView(rv_blog_pics)

        microblogPicsShowAdapter?.setOnItemClickListener(ImageGridListener(this))

    }

    /**
     * An empty draft (blank text and no images) closes at once. Otherwise a confirmation dialog
     * appears, and only its confirm button calls super.onBackPressed and discards the edit.
     */
    override fun onBackPressed() {
        if (acceptedContent.isNullOrBlank() && mStringList.isEmpty()) {
            super.onBackPressed()
        } else {
            RmTipsDialog.showDialog(
                this, message = "返回将不保留本次编辑的内容", leftText = getString(
                    R.string.dialog_cancel
                ), leftlistener = {
                    it.dismiss()
                }, rightText = getString(R.string.dialog_confirm), rightlistener = {
                    it.dismiss()
                    super.onBackPressed()

                })
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ARouter injection runs before initView, so injected fields are set before any view setup
        // reads them.
        ARouter.getInstance().inject(this)

        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hide(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_edit_microblog

    /**
     * The compressed file path goes to an UploadDialogFragment, with ImageUploadCallback receiving
     * its outcome. showAllowingStateLoss lets it be shown even after the activity state has been
     * saved.
     */
    private fun dealImg(path: String) {
        val dialog = UploadDialogFragment.newInstance(path, 2)
            .setCallback(ImageUploadCallback(this))
        dialog.showAllowingStateLoss(
            supportFragmentManager,
            MicroblogEditVMActivity::class.java.simpleName
        )
    }

    /**
     * Only a result of type 1 with a non-empty path goes on to upload; every other type is dropped
     * silently.
     */
    private fun compressImage(file: File) {
        compressImg(lifecycleScope, file) { path, type ->
            when (type) {
                1 -> {
                    if (!path.isNullOrEmpty()) {
                        dealImg(path)
                    }
                }

            }
        }
    }

    /**
     * Static accessors that take an instance and call or return its private members, so code
     * outside the class can open the choose dialog, recheck the publish state, start album or
     * camera picking, or use the touch helper and loading dialog.
     */
    companion object {
        fun callShowChooseDialog(activity: MicroblogEditVMActivity) = activity.showChooseDialog()

        fun callLocalCheck(activity: MicroblogEditVMActivity) = activity.localCheck()

        fun getTouchHelperOf(activity: MicroblogEditVMActivity): ItemTouchHelper? = activity.touchHelper

        fun getDialogOf(activity: MicroblogEditVMActivity): LoadingDialog = activity.dialog

        fun callDealHasPermissionsAlbum(activity: MicroblogEditVMActivity) = activity.dealHasPermissionsAlbum()

        fun callDealHasPermissionsCamera(activity: MicroblogEditVMActivity) = activity.dealHasPermissionsCamera()
    }
}
