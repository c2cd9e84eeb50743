/*
 * Forwards an animator's end to the count-down view's listener by calling its stop method.
 */
package app.chat.voice.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.garnevio.xiangyue.torvaria.view.chat.view.voice.CountDownView

class CountDownAnimatorListener(private val countDownView: CountDownView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        // No call is made when no listener is set.
        countDownView.mListener?.stop()
    }
}
