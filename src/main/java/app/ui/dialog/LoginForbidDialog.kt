/*
 * Shows a centred notice with a message, a link that opens the customer-service web page, and a
 * button that closes the notice. The message field is read when onCreate inflates the layout and
 * again by updateMessage, so the text can change while the dialog exists. Window size, fade
 * animation and outside-touch cancel come from the initWindow override of BaseDialog. The
 * navigation service is resolved lazily through Koin and reached only via getNavigator. As in the
 * sibling dialogs, each method defers to a Robust patch whenever one claims the call.
 */
package app.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import app.jump.service.JumpService
import app.jump.service.ServiceConfig
import app.rx.view.RxViews
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.garnevio.xiangyue.commoncomponent.R
import org.koin.java.KoinJavaComponent

class LoginForbidDialog(context: Context,var message:String?) : BaseDialog(context) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if(PatchProxy.proxy(arrayOf<Any?>(savedInstanceState)
                ,this
                ,changeQuickRedirect
                ,false
                ,8769
                ,arrayOf<Class<*>>(Bundle::class.java)
                ,Void::class.java).isSupported
                ){
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_login_forbid)
        // A null message falls back to an empty string.
        findViewById<TextView>(R.id.tv_content).apply { text = message ?: "" }
        RxViews.clicks(findViewById<TextView>(R.id.tv_link)).subscribe { onLinkClick(it) }
        RxViews.clicks(findViewById<TextView>(R.id.tvDialogKnow)).subscribe { onKnowClick(it) }
    }
    /**
     * Stores the new text first, so a later onCreate shows it as well, then writes it into
     * tv_content.
     */
    fun updateMessage(string:String){
        if(PatchProxy.proxy(arrayOf<Any?>(string)
                ,this
                ,changeQuickRedirect
                ,false
                ,8770
                ,arrayOf<Class<*>>(String::class.java)
                ,Void::class.java).isSupported
                ){
            return
        }
        message = string
        findViewById<TextView>(R.id.tv_content).apply { text = message ?: "" }
    }
    override fun initWindow(context: Context?) {
        if(PatchProxy.proxy(arrayOf<Any?>(context)
                ,this
                ,changeQuickRedirect
                ,false
                ,8771
                ,arrayOf<Class<*>>(Context::class.java)
                ,Void::class.java).isSupported
                ){
            return
        }
        // Touching outside the dialog cancels it.
        setCanceledOnTouchOutside(true)
        window?.attributes?.width = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.setWindowAnimations(R.style.dialog_fade)
        // y is an offset from the gravity position, so 0 keeps the dialog exactly centred.
        window?.attributes?.y = 0
        //center
        window?.setGravity(Gravity.CENTER)
        // Writing the params object back is what makes the window apply the width, height and
        // offset edits made above.
        window?.attributes = window?.attributes
    }
    /**
     * Koin resolves JumpService on the first read of value, not when the dialog is built.
     */
    private val navigatorLazy : Lazy<JumpService> = KoinJavaComponent.inject(JumpService::class.java)
    private fun onKnowClick(unit: Unit) {
        if(PatchProxy.proxy(arrayOf<Any?>(this, unit)
                ,null
                ,changeQuickRedirect
                ,true
                ,8773
                ,arrayOf<Class<*>>(LoginForbidDialog::class.java, Unit::class.java)
                ,Void::class.java).isSupported
                ){
            return
        }
        dismiss()
    }
    private fun onLinkClick(unit: Unit) {
        if(PatchProxy.proxy(arrayOf<Any?>(this, unit)
                ,null
                ,changeQuickRedirect
                ,true
                ,8772
                ,arrayOf<Class<*>>(LoginForbidDialog::class.java, Unit::class.java)
                ,Void::class.java).isSupported
                ){
            return
        }
        // Opening the page does not dismiss the dialog; only the know button closes it.
        getNavigator().jumpToWebView(context, ServiceConfig.H5Urls.instance.customerServiceUrl)
    }
    private fun getNavigator():JumpService{
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>()
                ,this
                ,changeQuickRedirect
                ,false
                ,8768
                ,arrayOf<Class<*>>()
                ,JumpService::class.java)
        if(result.isSupported){
            return result.result as JumpService
        }
        // The first call here triggers the lazy Koin lookup, and later calls reuse the same
        // instance.
        return navigatorLazy.value
    }
}
