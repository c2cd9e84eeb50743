/*
 * Acts as the callback for a log upload task. getFiles collects attachments through
 * LogReporter.buildLogAttachments, and both onComplete and onFailure call
 * LogReporter.deleteTodayZip, so the same cleanup runs whichever way the upload ends. Each
 * override is routed through PatchProxy first, and a call the proxy handles skips the body.
 */
package app.core

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import app.upload.log.core.UploadCallback
import app.upload.log.core.model.file.UploadFile
import app.upload.log.core.task.UploadTask

class PatchTaskGroup: UploadCallback() {
    override fun getFiles(task: UploadTask?): Iterable<UploadFile>? {
        // When a patch handles this call, its result is cast to the expected nullable Iterable and
        // returned without building attachments.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(task), this, changeQuickRedirect, false, 10750, arrayOf<Class<*>>(UploadTask::class.java), Iterable::class.java)
        if (result.isSupported) {
            return result.result as Iterable<UploadFile>?
        }
        // Any Exception while building attachments is swallowed and the method falls through to
        // return null.
        try {
            return LogReporter.buildLogAttachments()
        } catch (e: Exception) {
            // Collection errors are ignored and no files are reported
        }
        return null
    }

    override fun onComplete(task: UploadTask?) {
        if (PatchProxy.proxy(arrayOf<Any?>(task), this, changeQuickRedirect, false, 10751, arrayOf<Class<*>>(UploadTask::class.java), Void::class.java).isSupported) {
            return
        }
        LogReporter.deleteTodayZip()
    }

    /**
     * Failure takes the same cleanup path as completion; the exception itself is neither logged
     * nor rethrown.
     */
    override fun onFailure(task: UploadTask?, e: java.lang.Exception?) {
        if (PatchProxy.proxy(arrayOf<Any?>(task, e), this, changeQuickRedirect, false, 10752, arrayOf<Class<*>>(UploadTask::class.java, java.lang.Exception::class.java), Void::class.java).isSupported) {
            return
        }
        LogReporter.deleteTodayZip()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
