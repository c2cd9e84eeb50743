/*
 * A voice chat row that starts or resets the frame animation on its iv_audio_state image, and
 * records in isPlaying which of the two was called last. Instances come from the companion
 * factory, which inflates item_chat_voice. Both animation methods look the image up again on each
 * call and require its drawable to be an AnimationDrawable.
 */
package com.garnevio.xiangyue.torvaria.view.chat.view.voice

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.flow.ext.inflate2
import com.garnevio.xiangyue.torvaria.R

class ChartVoiceItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each method below sets this flag before the cast, so it reflects the last call even if the
     * cast then fails.
     */
    var isPlaying: Boolean = false
    fun startRecordAnimation() {
        isPlaying = true
        val ivAduio = findViewById<ImageView>(R.id.iv_audio_state)
        val animationDrawable = ivAduio.drawable as AnimationDrawable
        animationDrawable.start()
    }

    fun stopRecordAnimation() {
        isPlaying = false
        val ivAduio = findViewById<ImageView>(R.id.iv_audio_state)
        val animationDrawable = ivAduio.drawable as AnimationDrawable
        // Selecting frame 0 before stopping leaves the icon on its first frame rather than
        // wherever the animation halted.
        animationDrawable.selectDrawable(0)
        animationDrawable.stop()
    }


    companion object {
        fun inflate(viewGroup: ViewGroup): ChartVoiceItemView {
            // The cast throws unless the root element of item_chat_voice is ChartVoiceItemView.
            return viewGroup.inflate2(R.layout.item_chat_voice) as ChartVoiceItemView
        }
    }


}
