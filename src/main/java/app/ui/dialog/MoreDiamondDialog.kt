/*
 * Shows a full-width, centred dialog on a transparent background, with a go image and a close
 * image. The private constructor means instances come only from the companion's show and
 * onGoClick, and both build the dialog and display it at once. The go image runs positiveListener
 * with the dialog but leaves it open, so the listener decides whether to dismiss. The close image
 * dismisses without calling the listener. Each method first defers to a Robust patch when one
 * claims the call.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import app.rx.view.RxViews
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.garnevio.xiangyue.commoncomponent.R

/**
 * positiveListener defaults to null, and in that case the go image does nothing.
 */
class MoreDiamondDialog private constructor(context: Context, var positiveListener: ((Dialog) -> Unit)? = null) : Dialog(context) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun show(context:Context, listener:((Dialog)->Unit)? =null):MoreDiamondDialog{
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context, listener)
                    ,this
                    ,changeQuickRedirect
                    ,false
                    ,8774
                    ,arrayOf<Class<*>>(Context::class.java, Function1::class.java)
                    ,MoreDiamondDialog::class.java)
            if(result.isSupported){
                return result.result as MoreDiamondDialog
            }
            val dialog = MoreDiamondDialog(context,listener)
            dialog.show()
            return dialog
        }

        /** The same dialog, under the name the sign-in cells use: its go button runs [listener]. */
        fun onGoClick(context: Context, listener: ((Dialog) -> Unit)?): MoreDiamondDialog = show(context, listener)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        if(PatchProxy.proxy(arrayOf<Any?>(savedInstanceState)
                ,this
                ,changeQuickRedirect
                ,false
                ,8775
                ,arrayOf<Class<*>>(Bundle::class.java)
                ,Void::class.java).isSupported
                ){
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_more_diamond)
        // The onGoClick called here is the private instance method taking Unit, not the companion
        // function of the same name, which needs a Context.
        RxViews.clicks(findViewById<ImageView>(R.id.iv_more_diamond_go)).subscribe{onGoClick(it)}
        RxViews.clicks(findViewById<ImageView>(R.id.iv_close)).subscribe{onCloseClick(it)}
    }
    private fun onGoClick(unit: Unit) {
        if(PatchProxy.proxy(arrayOf<Any?>(this, unit)
                ,null
                ,changeQuickRedirect
                ,true
                ,8776
                ,arrayOf<Class<*>>(MoreDiamondDialog::class.java, Unit::class.java)
                ,Void::class.java).isSupported
                ){
            return
        }
        // The dialog stays showing unless the listener dismisses the Dialog it is handed.
        positiveListener?.invoke(this)
    }
    private fun onCloseClick(unit: Unit) {
        if(PatchProxy.proxy(arrayOf<Any?>(this, unit)
                ,null
                ,changeQuickRedirect
                ,true
                ,8777
                ,arrayOf<Class<*>>(MoreDiamondDialog::class.java, Unit::class.java)
                ,Void::class.java).isSupported
                ){
            return
        }
        dismiss()
    }
    
    
    /**
     * This is the same window setup as HideDialog, except the width is MATCH_PARENT so the content
     * spans the window's available width. It runs before onCreate's setContentView, which keeps
     * requestFeature ahead of any content.
     */
    init {
        window?.run {
            setGravity(Gravity.CENTER)
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }
}
