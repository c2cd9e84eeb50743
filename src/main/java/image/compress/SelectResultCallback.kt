/*
 * Passes selectImages' picker result on to a CompressResultListener. A null or empty list reports
 * CompressFailed. A non-empty list goes through handleResult and then reports PicSuccessResult.
 * Cancelling reports CompressIdle.
 */
package image.compress

import android.content.Context
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener as C

class SelectResultCallback(
    private val listener: CompressResultListener,
    private val context: Context
) : C<LocalMedia> {

    override fun onResult(result: ArrayList<LocalMedia>?) {
        if (result.isNullOrEmpty()) {
            listener(CompressFailed(Exception("result is empty")))
        } else {
            handleResult(context, result)
            listener(PicSuccessResult(result))
        }
    }

    override fun onCancel() {
        listener(CompressIdle)
    }
}
