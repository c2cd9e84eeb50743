/*
 * Shows a dialog that cannot be cancelled by the user and that either asks the user to replace a
 * rejected portrait or shows that a portrait is under review, depending on the state code. Taps on
 * the portrait, on the change area and on the confirm button share a one-second gate, then call
 * upPortrait or positiveListener. The change-account view posts a "change_account" EventMessage.
 * While the dialog is shown it is registered on the default EventBus, and a "famale_photo_illgale"
 * message supplies a new portrait URL, reveals the change area and enables confirm through
 * canClick.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garnevio.xiangyue.commoncomponent.R
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.garnevio.xiangyue.commoncomponent.widget.CircleImageView

import app.common.event.EventMessage
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import app.common.user.UserManager

import app.common.util.ImageLoadUtils
import app.device.StringUtils
import app.rx.view.RxViews

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * setState handles only the state codes 1 and 2. Any other value leaves the layout's default
 * visibility unchanged.
 */
class PortraitUploadDialog private constructor(
        context: Context,
        private var state:Int =0,//1未审核通过，审核失败   2审核中
        private var upPortrait: ()->Unit,
        private var positiveListener: (PortraitUploadDialog)->Unit
) : Dialog(context) {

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
         * create() runs onCreate without showing the dialog, so the views exist and setState or
         * showChecking can be called before show. EventBus registration happens only in show.
         */
        fun create(context: Context,
                   state:Int,
                   upPortrait: ()->Unit,
                   positiveListener: (PortraitUploadDialog)->Unit) =
                PortraitUploadDialog(context, state,upPortrait, positiveListener)
                        .apply { create() }

        fun createAndShow(context: Context,
                          state:Int,
                          upPortrait: ()->Unit,
                          positiveListener: (PortraitUploadDialog)->Unit) =
                PortraitUploadDialog(context, state,upPortrait, positiveListener)
                        .apply { show() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_portait_upload)
        setState(state)
        // Back presses and outside touches cannot close the dialog, so it closes only when code
        // calls dismiss.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        RxViews.clicks(findViewById<CircleImageView>(R.id.portraitView))
                .subscribe { onPortraitClicked(this, it) }
        RxViews.clicks(findViewById<TextView>(R.id.tvPositive))
                .subscribe { onPositiveClicked(this, it) }
        RxViews.clicks(findViewById<ConstraintLayout>(R.id.cl_change_portrait))
                .subscribe { onUploadClicked(this, it) }
        RxViews.clicks(findViewById<TextView>(R.id.tv_change_account))
                .subscribe { onChangeAccountClicked(it) }
    }
    override fun show() {
        super.show()
        // The guard is needed because show can run again on an already-shown dialog, and EventBus
        // throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }
    /**
     * handlePhoto is the only place that sets this to true. showChecking and setState(1) reset it
     * to false, so the confirm button does nothing until a replacement photo arrives.
     */
    var canClick = false
    var lastTime = 0L
    /**
     * Returns true and records the current time when at least 1000 ms have passed since the last
     * accepted click; otherwise it returns false. For example, with lastTime 5000, a click at 5600
     * gives false and a click at 6000 gives true. All three gated clicks share lastTime, so a
     * portrait tap also blocks a confirm tap within the same second.
     */
    private val isClickThrottled: Boolean
        get() {
            if (System.currentTimeMillis() - lastTime >= 1000L) {
                lastTime = System.currentTimeMillis()
                return true
            }
            return false
        }
    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Switches to the under-review layout without reloading the portrait image, unlike
     * setState(2).
     */
    fun showChecking(){
        findViewById<ConstraintLayout>(R.id.cl_checking).visibility= View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_change_portrait).visibility= View.GONE
        findViewById<LinearLayout>(R.id.btnContainer).visibility= View.GONE
        findViewById<TextView>(R.id.etContent).text = "您的头像正在审核中，请耐心等待"
        canClick = false
    }

    fun setState(state:Int) {
        if (state == 1) {
            findViewById<ConstraintLayout>(R.id.cl_checking).visibility= View.GONE
            findViewById<TextView>(R.id.etContent).text = "您当前的头像不合规，请重新上传"
            findViewById<ConstraintLayout>(R.id.cl_change_portrait).visibility= View.GONE
            findViewById<LinearLayout>(R.id.btnContainer).visibility= View.VISIBLE
            // Clearing portraitUrl to empty is what allows a tap on the portrait to call
            // upPortrait in onPortraitClicked.
            portraitUrl = ""
            findViewById<TextView>(R.id.tvPositive).setBackground( context.getResources().getDrawable(R.drawable.bg_dialog_negative_botton))
            findViewById<TextView>(R.id.tvPositive).setTextColor(context.getResources().getColor(R.color.color_666666))
            ImageLoadUtils.loadResourceImage(context, R.drawable.bg_choose_avator, findViewById<CircleImageView>(R.id.portraitView), 2)

            canClick = false
        }else if(state == 2){
            findViewById<ConstraintLayout>(R.id.cl_checking).visibility= View.VISIBLE
            findViewById<TextView>(R.id.etContent).text = "您的头像正在审核中，请耐心等待"
            findViewById<ConstraintLayout>(R.id.cl_change_portrait).visibility= View.GONE
            findViewById<LinearLayout>(R.id.btnContainer).visibility= View.GONE
            // If the profile or its portrait is null, toString turns it into the text "null". That
            // text is non-empty, so onPortraitClicked will not upload.
            var userInfo = UserManager.getInstance().getUserInfo() as UserInfo;
           var nvwaProfile =userInfo.profile as GSProfile?;
            portraitUrl = nvwaProfile?.portrait.toString();
            ImageLoadUtils.loadCircleAvatar(context, portraitUrl, findViewById<CircleImageView>(R.id.portraitView), 25)
        }
    }

    /**
     * An empty value means no portrait is held. It is written by setState and handlePhoto and read
     * by onPortraitClicked.
     */
    private var portraitUrl: String = ""
    
    @Subscribe
    fun handlePhoto(gsEventBusBean: EventMessage) {
        if (gsEventBusBean.tag == "famale_photo_illgale") {
            if(findViewById<CircleImageView>(R.id.portraitView)!=null){
                // The URL from extraString replaces portraitUrl, so later taps on the portrait no
                // longer start an upload. From then on, the change area is the way to upload
                // again.
                portraitUrl =gsEventBusBean.extraString
                ImageLoadUtils.loadCircleAvatar(context, portraitUrl, findViewById<CircleImageView>(R.id.portraitView),25 )
                findViewById<ConstraintLayout>(R.id.cl_change_portrait).visibility= View.VISIBLE
                findViewById<TextView>(R.id.tvPositive).setBackground( context.getResources().getDrawable(R.drawable.bg_rm_button))
                findViewById<TextView>(R.id.tvPositive).setTextColor(context.getResources().getColor(R.color.white))
                canClick = true
            }

        }
    }

    private fun onChangeAccountClicked(it: Unit) {
        // This only posts the event; the dialog itself stays open.
        EventBus.getDefault().post(EventMessage("change_account", ""))
    }

    private fun onPortraitClicked(dialog: PortraitUploadDialog, it: Unit){
        // Tapping the portrait starts an upload only while no portrait URL is held. Once one is
        // set, re-uploading goes through cl_change_portrait.
        if(StringUtils.isEmpty(dialog.portraitUrl)){
            if(dialog.isClickThrottled){
                upPortrait()
            }
        }
    }

    private fun onPositiveClicked(dialog: PortraitUploadDialog, it: Unit){
        if(dialog.canClick){
            if(dialog.isClickThrottled){
                // Passes this dialog to the listener, so the listener can dismiss it or call
                // setState or showChecking on it.
                positiveListener(this)
            }
        }
    }
    private fun onUploadClicked(dialog: PortraitUploadDialog, it: Unit){
            // Unlike the other two handlers, this one checks neither canClick nor portraitUrl;
            // only the one-second gate applies.
            if(dialog.isClickThrottled){
                dialog.upPortrait()
            }
    }
}
