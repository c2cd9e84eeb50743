/*
 * Collects a flow of File values by passing each one's absolute path, with the fixed type 1, to
 * the callback given at construction.
 */
package image.compress

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.coroutines.flow.FlowCollector as l_2
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class PathFlowCollector(private val callback: (filePath: String, type: Int) -> Unit) : l_2<File> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override suspend fun emit(value: File): Unit = suspendCoroutineUninterceptedOrReturn { continuation ->
        val patchProxyResult = PatchProxy.proxy(arrayOf(value, continuation), this, changeQuickRedirect, false, 10195, arrayOf(Any::class.java, Continuation::class.java), Any::class.java)
        if (patchProxyResult.isSupported) {
            return@suspendCoroutineUninterceptedOrReturn patchProxyResult.result
        }
        // The callback's Unit becomes the block's return value, which is not the suspended marker,
        // so emit finishes at once without suspending.
        callback.invoke(value.absolutePath, 1)
    }
}
