/*
 * Bottom-anchored share dialog that forwards taps on four views (txt_wx, txt_wx_circle,
 * txt_friend, txt_link) to a DialogClick callback. setListener stores the callback and returns the
 * dialog for chaining. onCreate inflates dialog_share, and initView then sets full width, bottom
 * gravity and the slide-up style, and subscribes to each view's clicks. Every handler reaches
 * callBack through a null-checked call, so taps with no listener set do nothing. No handler here
 * dismisses the dialog; an outside touch cancels it.
 */
package app.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.R

import com.jakewharton.rxbinding3.view.clicks

/**
 * 分享对话框
 *
 */
class ShareDialog(context: Context) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 8748, arrayOf(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        //设置点击外面的空白区域dialog消失
        initView()
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8749, arrayOf(), Void::class.java).isSupported) {
            return
        }
        setCanceledOnTouchOutside(true)
        window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT//宽度为屏幕宽度
        window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT//高度自适应
        window?.setWindowAnimations(R.style.AnimationDialogBottomShow)//底部弹出动画
        // attr is the same object as window.attributes, so the y offset and the width and height
        // set above are all applied by the setAttributes call below.
        val attr: WindowManager.LayoutParams? = window?.attributes
        attr?.y = 0
        window?.setGravity(Gravity.BOTTOM)
        window?.setAttributes(window?.getAttributes());
        // Each subscription reads callBack at tap time, not when subscribing, so a listener set
        // after the dialog is shown still receives later taps.
        findViewById<TextView>(R.id.txt_wx).clicks().subscribe {
            // Inside the lambda, this is the ShareDialog; it is passed along with the Unit click
            // value, and a supported result skips the callback for that tap.
            if (PatchProxy.proxy(arrayOf(this, it), null, changeQuickRedirect, true, 8751, arrayOf(ShareDialog::class.java, Unit::class.java), Void::class.java).isSupported) {
                return@subscribe
            }
            callBack?.onWechat()
        }
        findViewById<TextView>(R.id.txt_wx_circle).clicks().subscribe {
            if (PatchProxy.proxy(arrayOf(this, it), null, changeQuickRedirect, true, 8752, arrayOf(ShareDialog::class.java, Unit::class.java), Void::class.java).isSupported) {
                return@subscribe
            }
            callBack?.onWechatCircle()
        }
        findViewById<TextView>(R.id.txt_friend).clicks().subscribe {
            if (PatchProxy.proxy(arrayOf(this, it), null, changeQuickRedirect, true, 8753, arrayOf(ShareDialog::class.java, Unit::class.java), Void::class.java).isSupported) {
                return@subscribe
            }
            callBack?.onFriend()
        }
        findViewById<TextView>(R.id.txt_link).clicks().subscribe {
            if (PatchProxy.proxy(arrayOf(this, it), null, changeQuickRedirect, true, 8754, arrayOf(ShareDialog::class.java, Unit::class.java), Void::class.java).isSupported) {
                return@subscribe
            }
            callBack?.onLink()
        }
    }

    /**
     * Null until setListener is called; read on every tap by the four click handlers.
     */
    private var callBack: DialogClick? = null

    /**
     * One method per share option; each matches one clickable view in dialog_share, and an
     * implementation must provide all four.
     */
    interface DialogClick {
        /**
         * 微信
         */
        fun onWechat()

        /**
         * 链接
         */
        fun onLink()

        /**
         * 朋友
         */
        fun onFriend()

        /**
         * 朋友圈
         */
        fun onWechatCircle()
    }


    /**
     * Works before or after show, because the handlers look up callBack on every tap. When the
     * proxy takes the call, its result is returned and the stored listener is left unchanged.
     */
    fun setListener(callBack: DialogClick): ShareDialog {
        val patchProxyResult = PatchProxy.proxy(arrayOf(callBack), this, changeQuickRedirect, false, 8750, arrayOf(DialogClick::class.java), ShareDialog::class.java)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as ShareDialog
        }
        this.callBack = callBack
        return this
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
