/*
 * Shows a centered, dimmed popup with a transparent background that displays a caller-supplied
 * reward amount and offers one image button. The init block sets up the window before onCreate
 * inflates the layout. bindViews then fills in the amount and wires the button, which navigates
 * through MessageJumper's service and then closes the dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.garnevio.xiangyue.R

import app.im.route.MessageJumper
import com.jakewharton.rxbinding3.view.clicks

class FirstIncomeRewardDialog(context: Context,val amount:String,val type:Int):Dialog(context){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.item_first_income_reward)
        bindViews()
    }
    init {
        val window = window
        window?.apply {
            setGravity(Gravity.CENTER)
            // requestFeature only works before any content is added, which is why window setup
            // lives in init rather than after setContentView in onCreate.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            setDimAmount(0.5f)
            setWindowAnimations(R.style.dialog_fade)
            //width，height
            val lay =attributes
            // The width fills the screen and the height wraps the layout; assigning attributes
            // back tells the window to apply the change.
            lay.width=ViewGroup.LayoutParams.MATCH_PARENT
            lay.height=ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = lay
        }
    }

    private fun bindViews() {
        findViewById<TextView>(R.id.tv_amount).text=amount
        // Each tap triggers navigation first and dismissal second.
        findViewById<ImageView>(R.id.iv_withdraw).clicks().subscribe {
            MessageJumper.getService().jump()
            dismiss()
        }
    }
}
