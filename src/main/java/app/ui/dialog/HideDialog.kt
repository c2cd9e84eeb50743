/*
 * Shows a centred, title-less dialog on a transparent background, and runs positiveListener
 * whenever the dialog is dismissed, whether from the confirm button or any other route that
 * reaches dismiss. The companion's show and create build an instance. The init block sets up the
 * window before onCreate inflates the layout and wires the confirm button to dismiss. Each method
 * first asks Robust's PatchProxy whether an installed patch claims the call, and returns early
 * with the patch's result when it does.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import app.rx.view.RxViews
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.garnevio.xiangyue.commoncomponent.R

/**
 * positiveListener is a var, so it can be replaced after construction; dismiss reads whatever
 * value it holds at that moment.
 */
class HideDialog(context: Context,var positiveListener: ((Dialog) -> Unit)? = null) :Dialog(context) {
    companion object {
        /**
         * While this stays null, every PatchProxy.proxy call in the class reports unsupported and
         * the normal body runs.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun show(context:Context, listener:((Dialog)->Unit)? =null):HideDialog{
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context, listener)
                    ,this
                    ,changeQuickRedirect
                    ,false
                    ,8763
                    ,arrayOf<Class<*>>(Context::class.java, Function1::class.java)
                    ,HideDialog::class.java)
            if(result.isSupported){
                return result.result as HideDialog
            }
            val dialog = HideDialog(context,listener)
            dialog.show()
            return dialog
        }
        /**
         * Unlike show, this only calls Dialog.create(), which runs onCreate so the layout and
         * click wiring exist, but leaves the dialog hidden until the caller shows it.
         */
        fun create(context:Context, listener:((Dialog)->Unit)? =null):HideDialog{
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context, listener)
                    ,this
                    ,changeQuickRedirect
                    ,false
                    ,8764
                    ,arrayOf<Class<*>>(Context::class.java, Function1::class.java)
                    ,HideDialog::class.java)
            if(result.isSupported){
                return result.result as HideDialog
            }
            val dialog = HideDialog(context,listener)
            dialog.create()
            return dialog
        }
    }
    
    override fun dismiss() {
        if(PatchProxy.proxy(arrayOf<Any?>()
                ,this
                ,changeQuickRedirect
                ,false
                ,8766
                ,arrayOf<Class<*>>()
                ,Void::class.java).isSupported
                ){
            return
        }
        // The listener runs before the platform dismiss, so it receives the dialog while it is
        // still showing. Dialog.cancel() from a back press also ends here, so the listener fires
        // on that route too.
        positiveListener?.invoke(this)
        super.dismiss()
    }
    
    
    /**
     * Runs during construction, before onCreate's setContentView, which keeps requestFeature ahead
     * of any content as the platform requires. Assigning attributes back pushes the WRAP_CONTENT
     * width and height to the window, so it sizes to the layout.
     */
    init {
        window?.run {
            setGravity(Gravity.CENTER)
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        if(PatchProxy.proxy(arrayOf<Any?>(savedInstanceState)
                ,this
                ,changeQuickRedirect
                ,false
                ,8765
                ,arrayOf<Class<*>>(Bundle::class.java)
                ,Void::class.java).isSupported
                ){
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_hide)
        // Each click emits Unit, which is passed to onConfirmClick; the subscription is made in
        // onCreate.
        RxViews.clicks(findViewById<TextView>(R.id.tv_confirm)).subscribe{onConfirmClick(it)}
    }
    private fun onConfirmClick(unit: Unit) {
        if(PatchProxy.proxy(arrayOf<Any?>(this, unit)
                ,null
                ,changeQuickRedirect
                ,true
                ,8767
                ,arrayOf<Class<*>>(HideDialog::class.java, Unit::class.java)
                ,Void::class.java).isSupported
                ){
            return
        }
        // Confirm only dismisses; the listener is run by dismiss, not here.
        dismiss()
    }
}
