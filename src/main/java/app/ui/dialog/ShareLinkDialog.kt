package app.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.garnevio.xiangyue.commoncomponent.R

/** Tells that the share link was copied, and offers to open WeChat to paste it. */
class ShareLinkDialog(context: Context) : BaseDialog(context) {

    private var dialogListener: IDialogListener? = null

    interface IDialogListener {
        fun onClickWx(dialog: ShareLinkDialog?)
    }

    /** The WeChat button's listener in the form the newer web page gives it. */
    interface ClickListener {
        fun onOpenWeChat()
    }

    fun setListener(listener: IDialogListener): ShareLinkDialog {
        dialogListener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_link)
        setCanceledOnTouchOutside(true)
        findViewById<View>(R.id.tv_share_link_open_wx).setOnClickListener { dialogListener?.onClickWx(this) }
    }
}
