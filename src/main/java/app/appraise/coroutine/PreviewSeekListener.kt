/*
 * Feeds a seek bar's progress into the preview's beauty settings. Each change writes the number to
 * the tv_count label, stores the raw value in the VideoChatPreviewActivity field picked by
 * viewCase, and applies that value divided by 100 through the shared BeautyEffectManager instance.
 * The activity's fields keep the integer value, while the effect manager receives the float.
 */
package app.appraise.coroutine

import android.widget.SeekBar
import android.widget.TextView
import app.effects.video.BeautyEffectManager as BeautyEffects
import d.app.core.base.utils.AppContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.garnevio.xiangyue.videochat.R
import com.garnevio.xiangyue.videochat.chat.VideoChatPreviewActivity

class PreviewSeekListener(val activity: VideoChatPreviewActivity) :
    SeekBar.OnSeekBarChangeListener {
    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * fromUser is not checked, so a setProgress call from code also overwrites the stored value
     * and reapplies the effect.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(seekBar, progress, fromUser),
                this,
                changeQuickRedirect,
                false,
                354,
                arrayOf<Class<*>>(
                    SeekBar::class.java,
                    Int::class.javaObjectType,
                    Boolean::class.javaObjectType
                ),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // The label shows the raw progress while the effect gets progress / 100f; for example, 45
        // is shown as 45 and applied as 0.45.
        activity.findViewById<TextView>(R.id.tv_count).text = progress.toString()
        // Cases 1 and 2 set smooth and white, and 3 to 7 set the reshape values; any other
        // viewCase only updates the label.
        when (activity.viewCase) {
            1 -> {
                activity.beautySmooth = progress
                BeautyEffects.getInstance(AppContext.getContext()).setSmooth(
                    activity.beautySmooth / 100.0f
                )
            }
            2 -> {
                activity.beautyWhite = progress
                BeautyEffects.getInstance(AppContext.getContext()).setWhite(
                    activity.beautyWhite / 100.0f
                )
            }
            3 -> {
                activity.reshapeCheek = progress
                BeautyEffects.getInstance(AppContext.getContext()).setCheek(
                    activity.reshapeCheek / 100.0f
                )
            }
            4 -> {
                activity.reshapeEyeenlarge = progress
                BeautyEffects.getInstance(AppContext.getContext()).setEyeEnlarge(
                    activity.reshapeEyeenlarge / 100.0f
                )
            }
            5 -> {
                activity.reshapeFacelittle = progress
                BeautyEffects.getInstance(AppContext.getContext()).setFaceLittle(
                    activity.reshapeFacelittle / 100.0f
                )
            }
            6 -> {
                activity.reshapeFacethin = progress
                BeautyEffects.getInstance(AppContext.getContext()).setFaceThin(
                    activity.reshapeFacethin / 100.0f
                )
            }
            7 -> {
                activity.reshapeNosethin = progress
                BeautyEffects.getInstance(AppContext.getContext()).setNoseThin(
                    activity.reshapeNosethin / 100.0f
                )
            }
        }
    }

    /**
     * Only progress changes matter here; touch start and stop are ignored.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
