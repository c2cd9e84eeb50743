/*
 * Turns the outcome of each image compression into a key-value callback: a success hands over the
 * source with the compressed file's absolute path, and an error hands over the source with a null
 * path.
 */
package image.compress

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener as l_2
import top.zibin.luban.OnNewCompressListener as n_2
import java.io.File

internal class CompressCallback(private val callback: l_2) : n_2 {

    override fun onStart() {
    }

    override fun onSuccess(source: String?, compressFile: File) {
        // When PatchProxy reports a patch through changeQuickRedirect as supported, the patched
        // code has already handled the call and this body is skipped.
        if (PatchProxy.proxy(arrayOf(source, compressFile), this, changeQuickRedirect, false, 10181, arrayOf(String::class.java, File::class.java), Void::class.java).isSupported) {
            return
        }
        callback.onCallback(source, compressFile.absolutePath)
    }

    override fun onError(source: String?, e: Throwable?) {
        if (PatchProxy.proxy(arrayOf(source, e), this, changeQuickRedirect, false, 10182, arrayOf(String::class.java, Throwable::class.java), Void::class.java).isSupported) {
            return
        }
        // The Throwable is dropped, so callers can tell a failure apart only by the null path.
        callback.onCallback(source, null)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
