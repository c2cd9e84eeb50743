/*
 * Banner callback for PhotoViewActivity that goes back on selection and does nothing when
 * cancelled or finished.
 */
package app.chat.ui.callback

import app.widget.callbacks.BannerEventCallback
import com.garnevio.xiangyue.imbizcomponent.activity.PhotoViewActivity

class PhotoViewCallback(private val activity: PhotoViewActivity) : BannerEventCallback {

    override fun onSelected() {
        activity.backActivity()
    }

    override fun onCancelled() {
        
    }

    override fun onFinished() {
        
    }
}
