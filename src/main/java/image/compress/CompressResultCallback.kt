/*
 * Adapts PictureSelector's URI-to-file step by copying the source into the app sandbox and handing
 * the copied path back to the listener.
 */
package image.compress

import android.content.Context
import com.luck.picture.lib.engine.UriToFileTransformEngine as m_2
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener as l_2
import com.luck.picture.lib.utils.SandboxTransformUtils as t

class CompressResultCallback : m_2 {
    override fun onUriToFileAsyncTransform(
        context: Context?,
        src: String?,
        outPutPath: String?,
        onCompressResultListener: l_2?
    ) {
        // A null listener means nothing is copied at all, since the copy only happens as the
        // callback's argument.
        if (onCompressResultListener != null) {
            // The original src is passed back as the key so the caller can match it to the sandbox
            // path.
            onCompressResultListener.onCallback(src, t.copyPathToSandbox(context, src, outPutPath))
        }
    }
}
