/*
 * Shows one image full screen, opened through the "/im/photoView" route or start(). onCreate reads
 * the extras and shows or hides the back button. It then loads the image into the zoomable view,
 * and separately loads it as a Bitmap through Glide into PhotoBitmapTarget. The companion
 * functions forward to setClick, backActivity and saveImageToGallery. This lets the callback
 * classes, which receive the activity itself, reach those private steps. Saving writes a JPEG and
 * then asks the media scanner to index it.
 */
package com.garnevio.xiangyue.imbizcomponent.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import app.chat.ui.callback.PhotoBitmapTarget
import app.chat.ui.callback.PhotoViewCallback
import app.chat.ui.callback.SavePhotoAction
import app.common.util.ImageLoadUtils
import app.device.ToastUtils
import app.device.getActivity
import app.device.startActivitySafely
import com.garnevio.xiangyue.rmbasecomponent.utils.statusbar.StatusBarUtil
import app.rx.view.RxViews
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_photo_view_layout.*
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

@Route(path = "/im/photoView")
class PhotoViewActivity : BaseActivity() {
    lateinit var url: String
    private var isMale: Boolean = true
    private var isShowBack: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_view_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        StatusBarUtil.setLightStatusBar(window, false)
        // A missing url becomes an empty string, which fetch treats as a special case.
        url = intent?.getStringExtra("url") ?: ""
        isMale = intent?.getBooleanExtra("gender", true) == true
        isShowBack = intent?.getBooleanExtra("isShowBack", false) ?: false


        fetch(url)
        if (isShowBack) {
            iv_back.visibility = View.VISIBLE
        } else {
            iv_back.visibility = View.GONE
        }
        ImageLoadUtils.loadZoomableImage(this, url, if (isMale) 1 else 2, photo_view)
        RxViews.clicks(iv_back).subscribe {
            backActivity()
        }
    }

    private fun fetch(url: String) {
        // Without braces only the next line is conditional, so the Glide load below runs for an
        // empty url too.
        if (url.isEmpty())
            photo_view.setImageGestureListener(PhotoViewCallback(this@PhotoViewActivity))
        Glide.with(this)
            .asBitmap() // 必须asBitmap() 否则设置不了 Target
            .load(url)
            .into(PhotoBitmapTarget(this@PhotoViewActivity))
    }

    /**
     * 设置图片手势回调
     *
     * @param bitmap Bitmap
     */
    private fun setClick(bitmap: Bitmap) {
        // Replaces whatever gesture listener was set before with one that holds the loaded bitmap.
        photo_view.setImageGestureListener(SavePhotoAction(this@PhotoViewActivity, bitmap))
    }

    private fun saveImageToGallery(context: Context, bmp: Bitmap) { // 首先保存图片
        // Uses the external storage root when it is mounted, otherwise "/mnt/sdcard", then appends
        // "/img/".
        val storePath = (if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) Environment.getExternalStorageDirectory().absolutePath else "/mnt/sdcard") + "/img/"

        val appDir = File(storePath)
        // mkdir creates only the last directory and its result is not checked; a failure shows up
        // as an exception when the file is created.
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        // Names the file after the current millisecond, e.g. 123456789 gives "123456789.jpg", so
        // each save gets a new file.
        val fileName = "${System.currentTimeMillis()}.jpg"
        val file = File(appDir, fileName)
        try {
            if (!file.exists()) {
                file.createNewFile()
            }
            val fos = FileOutputStream(file)//通过io流的方式来压缩保存图片
            // Quality 100 is the highest JPEG setting.
            bmp.compress(Bitmap.CompressFormat.JPEG
                , 100, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        //保存图片后发送广播通知更新数据库
        val uri = Uri.fromFile(file)
        // Reached only when writing succeeded, since the exceptions above return early.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        ToastUtils.show(getString(R.string.saved_to_local_album))
    }

    fun backActivity() {
        // Leaves the stack first, then finishes, so the zoom-out exit animation plays with no
        // enter animation for the screen beneath.
        removeFromStack()
        finish()
        overridePendingTransition(0, R.anim.anim_zoom_out)
    }

    companion object {
        // For the gesture callbacks (app.chat.ui.callback): the loaded picture, a tap on it, its saving.
        fun setClickFrom(activity: PhotoViewActivity, bitmap: Bitmap) = activity.setClick(bitmap)

        fun onPhotoClick(activity: PhotoViewActivity) = activity.backActivity()

        fun saveImageToGalleryFrom(activity: PhotoViewActivity, context: Context, bmp: Bitmap) = activity.saveImageToGallery(context, bmp)

        /**
         * Only the url is passed, so the viewer opens with the male default and the back button
         * hidden; the zoom-in animation applies only if the context resolves to an activity.
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, PhotoViewActivity::class.java)
            intent.putExtra("url", url)
            context.startActivitySafely(intent)
            context.getActivity()?.overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_stay)
        }
    }
}
