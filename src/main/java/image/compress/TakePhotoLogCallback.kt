/*
 * Passes takePhoto's camera result on to a CompressResultListener and logs each outcome under the
 * PicSelector tag before reporting it. A null or empty list becomes CompressFailed. A non-empty
 * list goes through handleResult and becomes PicSuccessResult. Cancelling becomes CompressIdle.
 */
package image.compress

import android.content.Context
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener as C
import app.log.Logger2 as b_2

class TakePhotoLogCallback(
    private val listener: CompressResultListener,
    private val context: Context
) : C<LocalMedia> {

    override fun onResult(result: ArrayList<LocalMedia>?) {
        if (result.isNullOrEmpty()) {
            b_2.c("PicSelector", "PicSelector takePhoto result is empty")
            listener(CompressFailed(Exception("result is empty")))
        } else {
            b_2.c("PicSelector", "PicSelector takePhoto result is success")
            handleResult(context, result)
            listener(PicSuccessResult(result))
        }
    }

    override fun onCancel() {
        b_2.c("PicSelector", "PicSelector takePhoto result is cancel")
        listener(CompressIdle)
    }
}
