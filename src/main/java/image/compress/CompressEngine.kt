/*
 * Compresses picked images for the picture selector by driving a Luban job. onStartCompress loads
 * the URIs, and the companion's two helpers serve as the job's filter and its rename hook. Results
 * flow back through CompressCallback to the selector's listener. All three methods check the
 * shared changeQuickRedirect through PatchProxy before running their own body.
 */
package image.compress

import android.content.Context
import android.net.Uri
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.luck.picture.lib.config.PictureMimeType as g_2
import com.luck.picture.lib.engine.CompressFileEngine as b_2
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener as l_2
import com.luck.picture.lib.utils.DateUtils as f_2
import top.zibin.luban.Luban as k_2
import top.zibin.luban.OnRenameListener as o_2

/**
 * @description 自定义图片压缩引擎
 */
class CompressEngine : b_2 {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * 判断是否需要压缩
         */
        fun shouldCompress(path: String): Boolean {
            val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(path), null, changeQuickRedirect, true, 10185, arrayOf<Class<*>>(String::class.java), Boolean::class.javaObjectType)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }
            // True for any non-GIF path, remote ones included. A GIF passes only when
            // isUrlHasImage accepts it and isHasHttp is false, so a remote GIF is never
            // compressed.
            return (g_2.isUrlHasImage(path) && !g_2.isHasHttp(path)) || !g_2.isUrlHasGif(path)
        }

        /**
         * 生成压缩后的图片名
         */
        fun createCompressFileName(filePath: String): String {
            val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(filePath), null, changeQuickRedirect, true, 10184, arrayOf<Class<*>>(String::class.java), String::class.java)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as String
            }
            // The extension is taken from the last dot of the file name and keeps the dot: "/a/b.png"
            // gives ".png". With no dot in the name, ".jpg" is used.
            val i: Int = filePath.lastIndexOf(".")
            // Only a dot after the last slash counts: "/a.b/c" has its dot at index 2, before the
            // slash at index 4, so it gets ".jpg".
            val endWith = if (i > filePath.lastIndexOf('/')) filePath.substring(i) else ".jpg"
            return f_2.getCreateFileName("CMP_") + endWith
        }
    }

    override fun onStartCompress(
        context: Context,
        source: ArrayList<Uri>,
        call: l_2
    ) {
        if (PatchProxy.proxy(arrayOf(context, source, call), this, changeQuickRedirect, false, 10183, arrayOf(Context::class.java, ArrayList::class.java, l_2::class.java), Void::class.java).isSupported) {
            return
        }
        // ignoreBy(100) makes Luban leave files under 100 KB uncompressed. The rename hook
        // receives the source path, so each output name keeps its source's extension.
        k_2.with(context)
            .load(source) // 传自入原图
            .ignoreBy(100) // 设置大小-压缩到多少
            .setRenameListener(o_2 {
                createCompressFileName(it)// 生成压缩后的图片名字
            }).filter(top.zibin.luban.CompressionPredicate { path -> shouldCompress(path) }) // 是否需要压缩-回调
            .setCompressListener(CompressCallback(call)).launch()
    }
}
