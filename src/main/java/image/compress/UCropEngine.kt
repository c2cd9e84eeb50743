/*
 * Starts a crop for the picture selector. onStartCrop builds an options object in createOptions
 * and hands it, together with a GlideImageLoader, to the object made by c_2.a. It then launches
 * that object from the fragment's activity with the request code. createOptions reads the
 * constructor's ratio, count, free-style flag and selector style, and getOutputPath picks the
 * directory given to the options. Each method first lets PatchProxy take over the call through the
 * shared changeQuickRedirect.
 */
package image.compress

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.Fragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.yalantis.ucrop.model.AspectRatio
import com.garnevio.xiangyue.rmbasecomponent.R
import d.F.a.c_2
import com.luck.picture.lib.engine.CropFileEngine as d_2
import com.luck.picture.lib.utils.StyleUtils as x
import app.log.Logger2 as b_2
import java.io.File

/**
 * @description  UCrop裁切
 */
class UCropEngine(private val context: Context, private val ratioCount: Int, private val selectorStyle: com.luck.picture.lib.style.PictureSelectorStyle, private val freeStyle: Boolean = true,
                  private val aspectRatio: AspectRatio = AspectRatio("1:1", 1.0f, 1.0f) // 默认1：1
) : d_2 {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onStartCrop(fragment: Fragment, srcUri: Uri, destinationUri: Uri, dataSource: java.util.ArrayList<String>?, requestCode: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(fragment, srcUri, destinationUri, dataSource, requestCode), this, UCropEngine.changeQuickRedirect, false, 10187, arrayOf<Class<*>>(Fragment::class.java, Uri::class.java, Uri::class.java, ArrayList::class.java, Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        b_2.c("PicSelector", "ImageFileCropEngine-onStartCrop")
        val createOptions: c_2.a_2 = createOptions()
        val addSimpleEventListener: c_2 = c_2.a(srcUri, destinationUri, dataSource)
        addSimpleEventListener.a(createOptions)
        addSimpleEventListener.a(GlideImageLoader())
        b_2.c("PicSelector", "ImageFileCropEngine-onStartCrop,uCrop.start")
        // requireActivity throws if the fragment is not attached, so this must run while the
        // fragment is attached.
        addSimpleEventListener.a(fragment.requireActivity(), fragment, requestCode)
    }

    private fun createOptions(): c_2.a_2 {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, UCropEngine.changeQuickRedirect, false, 10188, arrayOf<Class<*>>(), c_2.a_2::class.java)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as c_2.a_2
        }
        val options: c_2.a_2 = c_2.a_2()
        options.i(true)
        options.h(false)
        options.j(true)
        options.k(true)
        options.g(false)
        options.a(aspectRatio.g(), aspectRatio.h())
        // Fills the array with ratioCount references to the same aspectRatio: a count of 3 yields
        // three identical entries, and 0 yields an empty array.
        options.a(*Array(ratioCount) { aspectRatio })
        options.b(getOutputPath())
        options.a(false)
        options.a(arrayOf(com.luck.picture.lib.config.PictureMimeType.ofGIF(), com.luck.picture.lib.config.PictureMimeType.ofWEBP()))
        options.d(false)
        options.e(freeStyle)
        options.a(100f)
        // 选择器主样式设置了颜色时使用其样式，否则使用默认颜色
        if (selectorStyle.selectMainStyle.statusBarColor != 0) {
            val selectMainStyle: com.luck.picture.lib.style.SelectMainStyle = selectorStyle.selectMainStyle
            val isWhite = selectMainStyle.isDarkStatusBarBlack
            val statusBarColor = selectMainStyle.statusBarColor
            options.b(isWhite)
            if (x.checkStyleValidity(statusBarColor)) {
                options.q(statusBarColor)
                options.s(statusBarColor)
            } else {
                options.q(androidx.core.content.ContextCompat.getColor(context, R.color.ps_color_grey))
                options.s(androidx.core.content.ContextCompat.getColor(context, R.color.ps_color_grey))
            }
            val titleBarStyle: com.luck.picture.lib.style.TitleBarStyle = selectorStyle.titleBarStyle
            // The title background is checked separately from the status bar color, so one can
            // come from the style while the other uses its default resource.
            if (x.checkStyleValidity(titleBarStyle.titleBackgroundColor)) {
                options.v(titleBarStyle.titleBackgroundColor)
            } else {
                options.v(androidx.core.content.ContextCompat.getColor(context, R.color.ps_color_white))
            }
        } else {
            // A zero status bar color means the selector style is ignored entirely, including its
            // title bar color and dark-status-bar flag.
            options.q(androidx.core.content.ContextCompat.getColor(context, R.color.ps_color_grey))
            options.s(androidx.core.content.ContextCompat.getColor(context, R.color.ps_color_grey))
            options.v(androidx.core.content.ContextCompat.getColor(context, R.color.ps_color_white))
        }
        return options
    }

    /**
     * 裁剪后图片的保存目录
     */
    private fun getOutputPath(): String {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, UCropEngine.changeQuickRedirect, false, 10189, arrayOf<Class<*>>(), String::class.java)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        // External app storage under Pictures is preferred. When getExternalFilesDir returns null,
        // as when that storage is unavailable, the internal filesDir is used.
        val appCacheDir: File = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs()
        }
        // The trailing separator lets a file name be appended directly, for example
        // ".../Pictures/" plus a name.
        return appCacheDir.absolutePath + File.separator
    }
}
