/*
 * Shows the signed-in user's chat pictures in a two-column grid and lets them add pictures from
 * the album or camera or delete them. Adding goes through a chain: the add button checks the
 * account flag and the ten-picture limit, then opens a chooser dialog, asks for permissions, picks
 * or takes a photo, and compresses it. The compressed file goes to imageUploadDataSource, whose
 * observed result reaches mFileUploadListener. On success, uploadChatPic registers the returned
 * url with the server and reloads the list. Deletion starts from onActivityResult and calls
 * deletChatPic with an index into piclist. isUploading is shared across this chain so that only
 * one upload runs at a time.
 */
package com.garnevio.xiangyue.torvaria.view.chat.view.picture

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import app.common.util.createExceptionHandler as CoroutineScopeUtils
import com.garnevio.xiangyue.commoncomponent.dialog.WaitUploadDialog
import com.garnevio.xiangyue.commoncomponent.service.SGJumpService
import app.upload.UploadDialogFragment.FileUploadListener
import com.garnevio.xiangyue.commoncomponent.upload.ImageUploadDataSource
import app.common.user.UserManager
import app.rx.view.RxViews
import com.garnevio.xiangyue.repository.source.api.ChatDel
import com.garnevio.xiangyue.repository.source.api.ChatPic
import app.finance.GSUserApi
import com.garnevio.xiangyue.repository.source.api.UpLoadChat
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.rmbasecomponent.http.Status
import image.compress.CompressFailed as PicFail
import image.compress.PicSuccessResult as PicSuccess
import image.compress.compressImg
import image.compress.pickMedia
import com.garnevio.xiangyue.rmbasecomponent.picselector.requirePermissions
import image.compress.takePhoto
import app.device.PrefStore as SpUtils
import app.device.StringUtils as StringUtil
import app.device.ToastUtils
import com.garnevio.xiangyue.torvaria.R
import app.chat.voice.adapter.ChatPicAdapter
import app.chat.dialog.picture.PhotoItemClickListener
import torvaria.view.dialog.UploadImageDialog
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import java.io.File

@Route(path = "/user/chat/pic")
class GSUserChatPictureActivity : BaseActivity() {

    lateinit var chatPicAdapter: ChatPicAdapter

    /**
     * ViewStub.inflate may be called only once, so lazy keeps the inflated view and every later
     * access reuses it.
     */
    private val emptyView by lazy {
        findViewById<ViewStub>(R.id.viewStub).inflate()
    }
    private val userApi: GSUserApi by KoinJavaComponent.inject(GSUserApi::class.java)
    lateinit var waitUploadDialog: WaitUploadDialog
    var piclist: MutableList<ChatPic> = mutableListOf()
    var isUploading = false
    /**
     * Read once when the activity is constructed; if it is null, every server call below is
     * skipped and its result is null.
     */
    val uid = UserManager.getInstance().getUser()?.uid
    var stringList: MutableList<String> = mutableListOf()
    /**
     * Read once at construction, so a change to the stored flag takes effect only in a new
     * instance of this screen.
     */
    private val isProhibitEditInformation: Boolean =
            SpUtils.getInstance().get(SpUtils.Keys.prohibitEditInformation, false)
    var imageUploadDataSource: ImageUploadDataSource = ImageUploadDataSource()
    var filePath: String = ""

    private val jumpService: SGJumpService by inject()

    private val disposables: CompositeDisposable = CompositeDisposable()


    override fun getLayoutId(): Int = R.layout.activity_chat_pic

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {

        //上传照片的等待对话框
        waitUploadDialog = WaitUploadDialog(this)

        findViewById<View>(R.id.layout_title).findViewById<TextView>(R.id.include_tv_title).text = "照片图集"

        emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = "点击下方添加按钮创建照片吧~"

        emptyView.findViewById<TextView>(R.id.tv_empty_title).text = "暂无照片"


        // The img src holds a drawable resource id written as a string; the image getter below
        // turns it back into that id.
        val text = "    <img src='${R.drawable.icon_tishi}'>" +
                "<font color=\"#999999\" size = '24px' font-weight ='400' line-height='39px'>" +
                "    温馨提示：请遵守文明公约进行添加，若有违规、无意义、低质量等照片将视情节严重予以删除内容、封禁帐号等处理。</font>"
        emptyView.findViewById<TextView>(R.id.tv_hint_one).text = Html.fromHtml(text, { source ->
            val id = source.toInt()
            // Bounds are set to the drawable's intrinsic size, because without bounds the inline
            // image would be drawn with zero size.
            val drawable = resources.getDrawable(id, null).apply {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
            drawable
        }, null)




        initRecycleView()

        findViewById<View>(R.id.include_iv_back).let {
            // Subscribes to clicks on the back icon and calls the superclass back handling for
            // each one.
            RxViews.clicks(it).subscribe { super.onBackPressed() }
        }

        findViewById<TextView>(R.id.tv_add_chat_pic).let {
            RxViews.clicks(it).subscribe {
                if (isProhibitEditInformation)
                    ToastUtils.show("该账号存在异常，暂时无法进行操作，如有疑问请联系客服")
                else if (piclist.size >= 10)
                    ToastUtils.show("最多只能添加10张")
                else
                    showPhotoChoiceDialog()
            }
        }
        // A null result or any status other than SUCCESS goes to onFail, so the wait dialog is
        // always closed and isUploading is cleared either way.
        imageUploadDataSource.uploadResult.observe(this) {
            if (it != null && it.status == Status.SUCCESS) {
                mFileUploadListener?.onSuccess(it.data!!)
            } else {
                mFileUploadListener?.onFail()
            }
        }
    }


    private fun initRecycleView() {
        // Called before the adapter is assigned. lifecycleScope runs on the main thread and
        // suspends at withContext, so the code that touches chatPicAdapter runs only after this
        // method has finished and the lateinit is set.
        getChatPics()
        chatPicAdapter = ChatPicAdapter(this, 5, piclist).apply {
            findViewById<RecyclerView>(R.id.recyclerView).adapter = this
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // Taps on grid items are handled by PhotoItemClickListener.
        chatPicAdapter.setOnItemClickListener(PhotoItemClickListener(this))
    }

    /**
     * 展示从相册相机获取照片Dialog
     */
    private fun showPhotoChoiceDialog() {

        // Both choices request storage permissions; the camera choice also requests CAMERA. The
        // matching deal method runs only after the permission check passes.
        UploadImageDialog(this).setCallBack(object : UploadImageDialog.CallBack {
            override fun requestAlbum() {
                requirePermissions(this@GSUserChatPictureActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        permissionCheckedListener = { dealHasPermissionsAlbum() },
                        needCheckAgain = true
                )
            }

            override fun requestCamera() {
                requirePermissions(this@GSUserChatPictureActivity, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        permissionCheckedListener = { dealHasPermissionsCamera() },
                        needCheckAgain = true
                )
            }
        }
        ).show()
    }

    fun getChatPics() {
        // Loads page 0 of the user's pictures on the IO dispatcher and then updates the views on
        // the main thread.
        lifecycleScope.launch(CoroutineScopeUtils()) {

            var data = withContext(Dispatchers.IO) {
                var data = uid?.let { userApi.getChatPicList(it, 0) }

                data?.data
            }
            data?.let {
                // If picList is null, null == 0 is false, so the else branch runs: the empty view
                // is hidden, piclist is cleared and nothing is added.
                if (data.picList?.size == 0) {
                    emptyView.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                } else {
                    emptyView.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
                    // piclist is changed in place and the adapter is then told the whole data set
                    // changed.
                    piclist.clear()
                    data.picList?.map { it }?.let { pics -> piclist.addAll(pics) }
                    chatPicAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Blocked for restricted accounts in the same way as adding. Otherwise it sends the picture's
     * id to the server and removes the item from the grid only when the reply has dm_error 0.
     */
    fun deletChatPic(position: Int) {
        if (isProhibitEditInformation)
            ToastUtils.show("该账号存在异常，暂时无法进行操作，如有疑问请联系客服")
        else lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            var data = withContext(Dispatchers.IO) {
                var data = uid?.let { uid ->
                    var chatDel = ChatDel(
                            uid,
                            piclist[position]
                                    .id
                    )
                    userApi.deleteChatPic(chatDel)
                }

                data
            }
            data?.let {
                if (data.dm_error == 0) {
                    piclist.removeAt(position)
                    chatPicAdapter.notifyDataSetChanged()
                    // Removing the last picture shows the empty view again and hides the tip, as
                    // getChatPics does for an empty list.
                    if (piclist.size == 0) {
                        emptyView.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                    }
                }
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only results with this request code that carry a "url" extra lead to a delete; the
            // index is where that url sits in stringList.
            REQUEST_CODE -> {
                if (data != null && data.hasExtra("url")) {
                    deletChatPic(stringList.indexOf(data.getStringExtra("url")))
                }
            }
        }

    }

    private fun dealHasPermissionsAlbum() {
        pickMedia(this) {
            when (it) {
                is PicSuccess -> {
                    // An empty path is skipped without a message; only PicFail shows the failure
                    // toast.
                    if (it.path.isNotEmpty())
                        compressImageFile(File(it.path))
                }
                is PicFail -> ToastUtils.showMessage(getString(R.string.choose_pic_fail))
                else -> {}
            }
        }
    }

    private fun dealHasPermissionsCamera() {
        takePhoto(this) {
            when (it) {

                is PicSuccess -> {
                    if (it.path.isNotEmpty())
                        compressImageFile(File(it.path))
                }
                is PicFail -> ToastUtils.show(getString(R.string.take_photo_fail))
                else -> {}
            }
        }
    }

    /**
     * 压缩文件
     */
    private fun compressImageFile(file: File) {

        // Only result code 1 with a non-empty path continues to the upload; any other outcome ends
        // the flow silently.
        compressImg(lifecycleScope, file) { path, resultCode ->
            if (resultCode == 1 && !path.isNullOrEmpty()) {
                upPic(path)
            }

        }
    }

    private fun upPic(compressPath: String) {
        // The flag is set here and cleared only in mFileUploadListener, so a second picture chosen
        // during an upload is refused with a toast.
        if (isUploading) {
            ToastUtils.show("数据上传中，请稍等")
            return
        }
        waitUploadDialog.show()
        isUploading = true
        imageUploadDataSource.upload(compressPath)
    }

    /**
     * Registers an uploaded file url with the server for this user; on success it reloads the
     * whole list rather than adding the item locally.
     */
    fun uploadChatPic(url: String) {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            var data = withContext(Dispatchers.IO) {
                var data = uid?.let {
                    userApi.uploadChat(UpLoadChat(it, url))
                }
                data
            }
            // A null reply, as when uid is null, also counts as failure, because null != 0.
            if (data?.dm_error != 0) {
                if (StringUtil.isEmpty(data?.error_msg)) {
                    ToastUtils.show("上传失败")
                } else
                    ToastUtils.show(data?.error_msg)
            } else
                getChatPics()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    companion object {
        /**
         * The request code that onActivityResult matches before it deletes a picture.
         */
        const val REQUEST_CODE = 10001

        /** The album, once the storage permission is granted (AlbumPermissionAction). */
        fun requestAlbumPermission(activity: GSUserChatPictureActivity) = activity.dealHasPermissionsAlbum()

        /** The camera, once its permission is granted (CameraPermissionAction). */
        fun requestCameraPermission(activity: GSUserChatPictureActivity) = activity.dealHasPermissionsCamera()

        /**
         * Gives code outside the class access to the private injected jump service.
         */
        fun jumpServiceOf(activity: GSUserChatPictureActivity): SGJumpService = activity.jumpService
    }

    /** isUploading, under the name the upload dialog's result handler writes it. */
    var uploading: Boolean
        get() = isUploading
        /**
         * The setter gets its own JVM name, so Java callers see setUploadingFlag; it writes the
         * same isUploading flag.
         */
        @JvmName("setUploadingFlag") set(value) { isUploading = value }

    /**
     * Built when the activity is constructed, so it already exists when the upload observer in
     * initView fires.
     */
    private val mFileUploadListener = object : FileUploadListener {
        override fun onSuccess(url: String) {
            url.let {
                // uploadChatPic only launches a coroutine, so the dialog closes and the flag
                // clears before the server has confirmed the picture.
                uploadChatPic(it)
                waitUploadDialog.dismiss()
                isUploading = false
            }
        }

        override fun onFail() {
            waitUploadDialog.dismiss()
            isUploading = false
        }
    }
}
