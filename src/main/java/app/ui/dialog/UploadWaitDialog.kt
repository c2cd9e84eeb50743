/*
 * Shows a centered wait dialog with a message while data is uploaded. The message field holds the
 * text until the view exists, and onCreate writes it into the view. setMessage updates both the
 * field and any existing view, so it works before or after the dialog is created.
 */
package app.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.garnevio.xiangyue.commoncomponent.R

class UploadWaitDialog(context: Context) : BaseDialog(context) {

    private var message: String = "数据上传中..."

    override fun initWindow(context: Context?) {
        // A touch outside the dialog does not cancel it.
        setCanceledOnTouchOutside(false)
        window?.run {
            val layout = attributes
            layout.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layout.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // A y of 0 with center gravity leaves no vertical offset from the center.
            layout.y = 0
            setGravity(Gravity.CENTER)
            attributes = layout
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wait)
        findViewById<TextView>(R.id.tv_upload).text = message
    }

    fun setMessage(txt: String) {
        message = txt
        findViewById<TextView?>(R.id.tv_upload)?.text = txt
    }
}
