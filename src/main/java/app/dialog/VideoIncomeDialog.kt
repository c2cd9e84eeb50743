/*
 * Shows a centered, dimmed popup that reports the points earned from a call, with the amount
 * highlighted in color inside the sentence. Window setup runs in init, ahead of onCreate, so the
 * no-title feature is requested before any content exists. On confirm, a RewardEvent is posted
 * first, then MessageJumper's service navigates, and then the dialog closes.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.garnevio.xiangyue.R

import app.base.CustomClickableSpan
import app.event.EventPoster
import app.event.model.RewardEvent
import app.im.route.MessageJumper
import com.jakewharton.rxbinding3.view.clicks

class VideoIncomeDialog(context: Context,val amount:String):Dialog(context){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_video_first_income)
        bindViews()
    }
    init {
        val window = window
        window?.apply {
            setGravity(Gravity.CENTER)
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            setDimAmount(0.5f)
            setWindowAnimations(R.style.dialog_fade)
            //width，height
            val lay =attributes
            // Both dimensions wrap the content, so the popup sizes to its layout rather than
            // filling the screen width.
            lay.width=ViewGroup.LayoutParams.WRAP_CONTENT
            lay.height=ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = lay
        }
    }

    private fun bindViews() {
        val str="本次通话获得${amount}积分"
        val spannableStringBuilder=SpannableStringBuilder.valueOf(str)
        val click=CustomClickableSpan()
        click.setColor(Color.parseColor("#FC7A7A"))
        click.setUnderline(false)
        // The span covers the first occurrence of amount. The fixed prefix is six characters, so
        // an amount of "30" is colored over positions 6 to 8. INCLUSIVE_EXCLUSIVE means text
        // inserted at the start of the span would take on the color.
        spannableStringBuilder.setSpan(click,str.indexOf(amount),
            str.indexOf(amount)+amount.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_title).text=spannableStringBuilder

        // Posting the event before jump() and dismiss() lets listeners react while the dialog is
        // still showing.
        findViewById<TextView>(R.id.tv_confirm).clicks().subscribe {
            EventPoster.post(RewardEvent())
            MessageJumper.getService().jump()
            dismiss()
        }
    }
}
