/*
 * Shows a centered, title-less dialog on a transparent background, with a title, a message and one
 * confirm button, all filled from constructor arguments. createAndShow builds and shows it in one
 * call and can chain an extra listener after the confirm listener. init sets up the window, and
 * onCreate fills the views once the layout is set.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.garnevio.xiangyue.commoncomponent.R

import app.rx.view.RxViews

class NoticeDialog(
    context: Context, private var titleText: CharSequence? = null,
    private var contentText: CharSequence? = null,
    private var positiveText: CharSequence? = null,
    private var positiveListener: ((Dialog)->Unit)? = null):BaseDialog(context) {

    /**
     * This runs at construction, before onCreate sets the layout. The order matters because
     * Android requires requestFeature to be called before any content is added to the window.
     */
    init {
        window?.let { window ->
            window.setGravity(Gravity.CENTER)
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.attributes = window.attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }

    companion object {

        /**
         * When listener is given, a confirm click first runs positiveListener (if it is not null)
         * and then listener, both with the dialog. When listener is null, positiveListener is
         * passed through unchanged, so a null positiveListener leaves the button doing nothing.
         */
        fun createAndShow(context: Context,
                          titleText: CharSequence? = null,
                          contentText: CharSequence? = null,
                          listener: ((Dialog)->Unit)? = null,
                          positiveText: CharSequence? = null,
                          positiveListener: ((Dialog)->Unit)? = null): NoticeDialog =
            NoticeDialog(context, titleText, contentText, positiveText,
                if (listener == null) positiveListener
                else { d: Dialog -> positiveListener?.invoke(d); listener(d) }).apply { show() }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = titleText
        findViewById<AppCompatTextView>(R.id.tv_tip).text = contentText
        findViewById<TextView>(R.id.tv_confirm).text = positiveText
        // Every click on the confirm view calls positiveListener with this dialog. Nothing in this
        // handler dismisses the dialog, so closing it is up to the listener.
        RxViews.clicks(findViewById<TextView>(R.id.tv_confirm))
            .subscribe {
                positiveListener?.invoke(this)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_chat_video)
        initView()
    }
}
