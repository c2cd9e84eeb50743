/*
 * A global registry of voice playback state: Rx subscriptions keyed by a Long, and the item bound
 * to each voice view. stopAll halts all of them, and clear forgets them.
 */
package app.chat.voice.animation

import android.graphics.drawable.AnimationDrawable
import android.util.ArrayMap
import android.widget.ImageView
import app.chat.voice.model.ChatVoiceItem
import com.garnevio.xiangyue.torvaria.R
import com.garnevio.xiangyue.torvaria.view.chat.view.voice.ChartVoiceItemView
import io.reactivex.disposables.Disposable

object VoiceAnimationRegistry {
    var disposables: MutableMap<Long, Disposable> = ArrayMap()
    var voiceItemStates: MutableMap<ChartVoiceItemView, ChatVoiceItem> = ArrayMap()

    /**
     * Only drops references; it neither disposes nor resets icons, so call stopAll first to halt
     * playback.
     */
    fun clear() {
        disposables.clear()
        voiceItemStates.clear()
    }

    // Disposes every tracked subscription and resets each voice icon animation to its first frame
    fun stopAll() {
        disposables.apply {
            // Entries stay in the map after disposal; only clear removes them.
            for ((_, disposable) in this) {
                disposable.dispose()
            }
        }
        voiceItemStates.apply {
            for ((view, _) in this) {
                val iv = view.findViewById<ImageView>(R.id.iv_audio_state)
                // Each registered view's iv_audio_state image must hold an AnimationDrawable, or
                // this cast throws.
                val animationDrawable = iv.drawable as AnimationDrawable
                // Frame 0 is chosen before stopping, so the icon rests on its first frame.
                animationDrawable.selectDrawable(0)
                animationDrawable.stop()
            }
        }
    }
}
