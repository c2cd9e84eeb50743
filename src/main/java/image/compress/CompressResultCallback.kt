package image.compress

import android.content.Context
import d.u.a.a.h.m_2
import d.u.a.a.k.l_2
import d.u.a.a.u.t

class CompressResultCallback : m_2 {
    override fun a(
        context: Context?,
        src: String?,
        outPutPath: String?,
        onCompressResultListener: l_2?
    ) {
        // Without a listener the result conversion is never run.
        if (onCompressResultListener != null) {
            onCompressResultListener.a(src, t.a(context, src, outPutPath))
        }
    }
}
