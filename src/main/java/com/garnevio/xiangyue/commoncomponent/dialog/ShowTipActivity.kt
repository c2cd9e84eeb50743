/*
 * Shows a tip dialog as an activity reached through the "/common/show_tip" route. It displays the
 * "showtips" text with one acknowledge button and no title or negative button. onCreate sizes the
 * window and registers with EventBus, then setupViews injects the extra and wires the close icon
 * and the positive button. Back presses and outside touches are ignored, so the dialog closes only
 * through those two clicks or an "exchange_background" event. Each of these calls
 * finishWithCleanup, and onDestroy unregisters from EventBus to balance the register in onCreate.
 */
package com.garnevio.xiangyue.commoncomponent.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.R
import app.common.event.EventMessage as GSEventBusBean
import app.rx.view.RxViews
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/common/show_tip")
class ShowTipActivity : BaseActivity() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Receives the Unit emitted for each close-icon click and passes it only to the patch
         * hook.
         */
        @JvmStatic
        fun closeFromCloseIcon(activity: ShowTipActivity, unit: Unit) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(activity, unit),
                    null,
                    changeQuickRedirect,
                    true,
                    8861,
                    arrayOf<Class<*>>(ShowTipActivity::class.java, Unit::class.java),
                    Void::class.java
                ).isSupported
            ) {
                return
            } else {
                activity.finishWithCleanup()

            }
        }

        /**
         * Same path as closeFromCloseIcon but with its own patch id, so a patch can intercept one
         * button without the other.
         */
        @JvmStatic
        fun closeFromPositiveButton(activity: ShowTipActivity, unit: Unit) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(activity, unit),
                    null,
                    changeQuickRedirect,
                    true,
                    8862,
                    arrayOf<Class<*>>(ShowTipActivity::class.java, Unit::class.java),
                    Void::class.java
                ).isSupported
            ) {
                return
            } else {
                activity.finishWithCleanup()

            }
        }
    }

    /**
     * Stays "" when the intent carries no "showtips" extra, which leaves tvContent blank.
     */
    @Autowired(name = "showtips")
    @JvmField
    var tipContent: String = ""

    override fun getLayoutId(): Int {
        return R.layout.dialog_show_tips
    }

    private fun setupViews() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                8858,
                arrayOf<Class<*>>(),
                Void::class.java
            ).isSupported
        ) {
            return
        } else {
            // Must run before tvContent is set, because injection is what fills tipContent from
            // the intent extras; reading it earlier would show "".
            ARouter.getInstance().inject(this)

            findViewById<TextView>(R.id.tvContent).text = tipContent
            findViewById<TextView>(R.id.tvPositive).text = "知道了"
            findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            findViewById<TextView>(R.id.tvNegative).visibility = View.GONE
            // Every click emission goes to the matching companion handler.
            RxViews.clicks(findViewById<ImageView>(R.id.imgClose))
                .subscribe { closeFromCloseIcon(this@ShowTipActivity, it) }
            RxViews.clicks(findViewById<TextView>(R.id.tvPositive))
                .subscribe { closeFromPositiveButton(this@ShowTipActivity, it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                8857,
                arrayOf<Class<*>>(Bundle::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        } else {
            super.onCreate(savedInstanceState)
            // 全屏显示
            window?.addFlags(1024)
            // 宽度铺满，高度自适应
            window?.setLayout(-1, -2)
            // EventBus throws if the same object registers twice, and this register is balanced by
            // the unregister in onDestroy.
            EventBus.getDefault().register(this@ShowTipActivity)
            setupViews()
            // Together with the empty onBackPressed, this means neither an outside tap nor Back
            // closes the dialog.
            setFinishOnTouchOutside(false)
        }
    }

    /**
     * Empty on purpose, so Back is swallowed and the user has to use a button.
     */
    override fun onBackPressed() {}

    override fun onDestroy() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                8860,
                arrayOf<Class<*>>(),
                Void::class.java
            ).isSupported
        ) {
            return
        } else {
            super.onDestroy()
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Called on the main thread for every posted EventMessage. Only the "exchange_background" tag
     * closes the dialog; every other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showMaleTaskDialog(eventBus: GSEventBusBean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(eventBus),
                this,
                changeQuickRedirect,
                false,
                8859,
                arrayOf<Class<*>>(GSEventBusBean::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        } else {
            if (eventBus.tag == "exchange_background") {
                finishWithCleanup()
            }
        }
    }
}
