/*
 * Shows a bottom-anchored, full-width dialog with three buttons, each of which reports to an
 * UploadCallBack and then dismisses the dialog. The listener is set through either setCallBack
 * overload. The CallBack overload wraps a two-method album/camera listener in an UploadCallBack.
 * dismiss clears the listener, so any click after dismissal reaches no callback.
 */
package torvaria.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.rx.view.RxViews
import com.garnevio.xiangyue.torvaria.R
import io.reactivex.functions.Consumer

class UploadImageDialog(context: Context) : Dialog(context) {

    var callBack: UploadCallBack? = null
    init{
        val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.requestFeature(Window.FEATURE_NO_TITLE)
//设置背景为透明色，方便你后续设置圆角背景等
            window.setBackgroundDrawableResource(android.R.color.transparent)
//去除两边padding
            window.decorView.setPadding(0, 0, 0, 0)
//这里面设置dialog的大小，我是去除了padding后填充的父容器
            window.setDimAmount(0.5f)
            window.setWindowAnimations(R.style.dialog_fade)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT //设置对话框大小
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }
    }

    /**
     * Returns this so the call can be chained, for example onto the constructor before show.
     */
    fun setCallBack(callBack: UploadCallBack): UploadImageDialog{
        this.callBack = callBack
        return this
    }

    override fun dismiss() {
        super.dismiss()
        // Because the reference is dropped here, each click handler calls the callback before
        // dismiss. In the reverse order the callback would already be null.
        callBack = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_dialog_upload)
        initView()
        // Back and outside touches are ignored, which leaves the three buttons as the only way
        // out.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun initView(){
        RxViews.clicks(this.findViewById<TextView>(R.id.tv_delete)).subscribe(Consumer {
            callBack?.onDelete()
            dismiss()
        })
        RxViews.clicks(this.findViewById<TextView>(R.id.tv_level_fzz)).subscribe(Consumer {
            callBack?.onConfirm()
            dismiss()
        })
        RxViews.clicks(this.findViewById<TextView>(R.id.tv_cancel)).subscribe(Consumer {
            callBack?.cancel()
            dismiss()
        })
    }

    interface UploadCallBack {
        fun onDelete()
        fun onConfirm()
        fun cancel()
    }

    /** The source chosen, as the chat picture screen takes it: the album (the confirm button) or the camera (the other). */
    interface CallBack {
        fun requestAlbum()
        fun requestCamera()
    }

    fun setCallBack(callBack: CallBack): UploadImageDialog = setCallBack(object : UploadCallBack {
        // tv_delete maps to the camera, and the cancel button only dismisses.
        override fun onDelete() = callBack.requestCamera()
        override fun onConfirm() = callBack.requestAlbum()
        override fun cancel() {}
    })

}
