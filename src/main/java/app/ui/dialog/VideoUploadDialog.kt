/*
 * Shows a centered, title-less dialog listing video requirements and passes confirm-button clicks
 * to an optional callback. The window is set up in init, before onCreate inflates the layout and
 * wires its views; create builds and shows it in one call.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.rx.view.RxViews
import com.garnevio.xiangyue.commoncomponent.R

class VideoUploadDialog(context: Activity, private val sizeMax: String, private var positiveListener: ((Dialog) -> Unit)? = null) : Dialog(context) {
    var context: Activity = context

    init {
        window?.apply {
            setGravity(Gravity.CENTER)
            // Window features must be requested before any content is set, which is why this runs
            // in init rather than onCreate.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
        }
    }

    companion object {
        /**
         * Returns the dialog already showing, so the caller can keep it and dismiss it later.
         */
        fun create(context: Activity, sizeMax: String, positiveListener: ((Dialog) -> Unit)? = null) =
                VideoUploadDialog(context, sizeMax, positiveListener).apply {
                    show()
                }

        fun showDialog(context: Activity, sizeMax: String, positiveListener: ((Dialog) -> Unit)? = null) =
                create(context, sizeMax, positiveListener)
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_video_upload)
        // initView looks views up by id, so it must follow setContentView or the lookups find
        // nothing.
        initView()
        setCanceledOnTouchOutside(true)
        setCancelable(true)

    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_content).text = "1. 必须是本人真实视频\n2. 竖屏拍摄\n3. 视频长度在5-15秒之间"
        // The callback gets this dialog, and clicking confirm does not dismiss it, so the callback
        // must close it if needed.
        RxViews.clicks(findViewById<TextView>(R.id.btn_confirm))
                .subscribe { positiveListener?.invoke(this) }

    }
}
