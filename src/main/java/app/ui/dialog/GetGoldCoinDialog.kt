/*
 * Shows a centered, fade-animated dialog with a count string and a coin image that rotates once
 * from 0 to 60 degrees over 1200 ms, after which DismissOnAnimationEnd closes it. text starts as
 * the constructor's count and can be replaced through setText2. onCreate copies it into tv_upload,
 * and onCreate runs once per dialog instance, so a setText2 call after the first show does not
 * change what is displayed. initWindow sets size, centering, the fade style and outside-touch
 * cancelling.
 */
package app.ui.dialog

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.commoncomponent.R

/**
 * 领取金币弹框
 *
 */
class GetGoldCoinDialog(context: Context, val count: String) : BaseDialog(context) {

    /**
     * Public to read but writable only inside the class, so setText2 is the way to change it after
     * construction.
     */
    var text = count
        private set
    fun setText2(text: String) {
        if (PatchProxy.proxy(arrayOf(text), this, changeQuickRedirect, false, 8759, arrayOf(String::class.java), Void::class.java).isSupported) {
            return
        }
        this.text = text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 8760, arrayOf(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_get_gold_coin)
        findViewById<TextView>(R.id.tv_upload).text = text
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8761, arrayOf(), Void::class.java).isSupported) {
            return
        }
        super.show()
        // super.show() must come first: the first show triggers onCreate, which sets the content
        // view that this findViewById depends on.
        val objectAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_gold_coin_bg), "rotation", 0f, 60f)
        //设置动画时间
        objectAnimator.duration = 1200

        //动画开始执行
        objectAnimator.start()
        // Dismissal relies on this listener's onAnimationEnd, which fires once the 1200 ms
        // rotation completes.
        objectAnimator.addListener(DismissOnAnimationEnd(this@GetGoldCoinDialog))
    }

    override fun initWindow(context: Context?) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 8762, arrayOf(Context::class.java), Void::class.java).isSupported) {
            return
        }
        setCanceledOnTouchOutside(true)
        window?.attributes?.width = WindowManager.LayoutParams.WRAP_CONTENT//宽度自适应
        window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT//高度自适应
        window?.setWindowAnimations(R.style.dialog_fade)
        // attr is the same object as window.attributes, so setting y here and passing the
        // attributes back to setAttributes applies the width, height and offset changes together.
        val attr: WindowManager.LayoutParams? = window?.attributes
        attr?.y = 0
        window?.setGravity(Gravity.CENTER)
        window?.setAttributes(window?.getAttributes());
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
