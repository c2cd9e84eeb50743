/*
 * A bottom-anchored confirmation sheet with a title, a coloured action button and a cancel button.
 * The companion's show builds and displays it. onCreate inflates the layout, binds the
 * constructor's strings and colour, and wires the two buttons to DeleteClickListener and
 * CancelClickListener. Both listeners hold this dialog, and the delete listener reads its action
 * from it. Pressing the action button runs the action and then dismisses; cancel only dismisses.
 */
package app.chat.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.torvaria.R

class BottomDelDialog(context: Context ,internal val action :() ->Unit,private val text : String ,private val actionTextColor : Int,private val title : String) : Dialog(context) {
    /**
     * Window setup runs in the constructor, before onCreate calls setContentView, because Android
     * requires requestFeature to be called before any content is added.
     */
    init {
        this.window?.apply {
            setGravity(Gravity.BOTTOM)
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            setDimAmount(0.5f)
            setWindowAnimations(R.style.AnimationDialogBottomShow)
            // Full width with height sized to the layout, so the sheet spans the bottom edge of
            // the screen.
            attributes = attributes.also {
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }

    override fun dismiss() {
        // Each PatchProxy.proxy guard lets an installed Robust patch take over the method; when
        // the result reports isSupported, the original body is skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(),this, changeQuickRedirect,false,3175,arrayOf<Class<*>>(),Void::class.java).isSupported)
            return
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState),this, changeQuickRedirect,false,3174,arrayOf<Class<*>>(Bundle::class.java),Void::class.java).isSupported)
            return
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_del_item)
        findViewById<TextView>(R.id.tv_delete).setTextColor(actionTextColor)
        findViewById<TextView>(R.id.tv_delete).text = text
        findViewById<TextView>(R.id.tv_title).text = title
        // The action is internal so that DeleteClickListener can read it from the dialog it holds.
        findViewById<TextView>(R.id.tv_delete).setOnClickListener(DeleteClickListener(this))
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(CancelClickListener(this))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Builds a fresh dialog on every call, so two calls show two stacked sheets.
         */
        fun show(context: Context, action :() -> Unit, text : String, actionTextColor : Int,title : String) {
            if (PatchProxy.proxy(arrayOf<Any?>(context,action,text,actionTextColor,title),this, changeQuickRedirect,false,3171,arrayOf<Class<*>>(Context::class.java,Function0::class.java,String::class.java,Int::class.javaObjectType,String::class.java),Void::class.java).isSupported)
                return
            val dialog = BottomDelDialog(context,action,text,actionTextColor,title)
            dialog.show()
        }
    }
}
