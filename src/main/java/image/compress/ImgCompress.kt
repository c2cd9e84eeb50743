/*
 * Shrinks an image file with Luban on the IO dispatcher, recompressing until it fits a KB
 * threshold. compressImgFlow emits one File, and compressImg runs it in a lifecycle scope,
 * reporting start and failure codes to the listener.
 */
package image.compress

import app.storage.StoragePaths
import d.app.core.base.utils.AppContext
import androidx.lifecycle.LifecycleCoroutineScope as y
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import top.zibin.luban.Luban as k_2

const val STATUS_START = 0
const val STATUS_PROGRESS = 1
const val STATUS_FAILED = 2

fun compressImg(
    scope: y,
    file: File,
    minFileSize: Int = 800,
    listener: (String?, Int) -> Unit
) {
    // The block waits until the lifecycle reaches at least CREATED before collecting.
    scope.launchWhenCreated {
        compressImgFlow(file, minFileSize)
            .onStart {
                listener(null, STATUS_START)
            }
            .catch {
                // Only errors thrown upstream, such as the compress failure, arrive here.
                listener(it.message, STATUS_FAILED)
            }
            .collect(PathFlowCollector(listener))
    }
}

fun compressImgFlow(file: File, minFileSize: Int = 1024) = flow {
    // Integer division, so a 1024.9 KB file counts as 1024 and is emitted untouched when the
    // threshold is 1024.
    val filSize = file.length() / 1024
    if (filSize > minFileSize) {
        val compressFunc: (File?) -> File? = { orgFile ->
            val list = k_2.with(AppContext.getApplication())
                .load(orgFile)
                .setTargetDir(StoragePaths.getCompressDir())
                .ignoreBy(minFileSize)
                .get()
            if (list != null && list.isNotEmpty()) list[0] else null
        }
        // Each round feeds the previous output back in; after 10 rounds the last result is emitted
        // even if still oversized.
        var doCompress: File? = file
        var i = 0
        // Compress repeatedly until small enough, at most 10 rounds
        do {
            doCompress = compressFunc(doCompress)
            i++
        } while (doCompress != null && doCompress.length() / 1024f > minFileSize && i < 10)
        if (doCompress == null) {
            throw Exception("file:$file compress faile")
        }
        emit(doCompress)
    } else {
        emit(file)
    }
}.flowOn(Dispatchers.IO)
