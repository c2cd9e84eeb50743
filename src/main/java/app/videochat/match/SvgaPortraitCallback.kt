/*
 * Plays the match portrait SVGA animation after parsing finishes. It plays the animation as parsed
 * right away, then replays it with avatar bitmaps loaded on the IO dispatcher into its image
 * slots. On a parse failure, only type 0 falls back to the activity's unmatch animation.
 */
package app.videochat.match

import app.common.user.UserManager
import app.common.util.ImageLoadUtils
import android.graphics.BitmapFactory
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.garnevio.xiangyue.videochat.R
import com.garnevio.xiangyue.videochat.match.MatchActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SvgaPortraitCallback(private val activity: MatchActivity, private val type: Int) :
    SVGAParser.ParseCompletion {
    override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
        // The lifecycle scope cancels this work when the activity is destroyed, so the late
        // drawable swap does not run after that.
        activity.lifecycleScope.launch(SilentExceptionHandler(CoroutineExceptionHandler)) {
            val dynamicEntity = SVGADynamicEntity()
            // Fill the animation's image slots with the avatars off the main thread
            withContext(Dispatchers.IO) {
                activity.avatarList.forEachIndexed { index, s ->
                    val bitmap = ImageLoadUtils.loadBitmapSync(activity, s, 200, 200)
                    // Slots are numbered from 1, so the first avatar goes to touxiang01 and the
                    // third to touxiang03.
                    dynamicEntity.setDynamicImage(bitmap, "touxiang0${index+1}")
                }
                val userProfile = UserManager.getInstance().getCurrentUser().profile
                val portrait = userProfile?.portrait
                if (!portrait.isNullOrBlank()) {
                    val bitmap = ImageLoadUtils.loadBitmapSync(activity, UserManager.getInstance().getCurrentUser().profile?.portrait, 300, 300)
                    dynamicEntity.setDynamicImage(bitmap, "touxiang_a")
                } else {
                    // With no portrait set, a bundled default image fills touxiang_a, and if that
                    // image fails to decode the slot is left unset.
                    BitmapFactory.decodeResource(activity.resources, R.drawable.nan_touxiang_circle)?.let {
                        dynamicEntity.setDynamicImage(it, "touxiang_a")
                    }
                }
            }
            val drawable = SVGADrawable(svgaVideoEntity, dynamicEntity)
            activity.findViewById<SVGAImageView>(R.id.iv_match_portrait)?.setImageDrawable(drawable)
            activity.findViewById<SVGAImageView>(R.id.iv_match_portrait)?.startAnimation()
        }

        // This part does not wait for the bitmaps. The plain animation plays and the view becomes
        // visible while loading goes on, and the coroutine later replaces this drawable.
        val drawable = SVGADrawable(svgaVideoEntity)
        activity.findViewById<SVGAImageView>(R.id.iv_match_portrait)?.setImageDrawable(drawable)
        activity.findViewById<SVGAImageView>(R.id.iv_match_portrait)?.visibility = View.VISIBLE
        activity.findViewById<SVGAImageView>(R.id.iv_match_portrait)?.startAnimation()
    }

    /**
     * Only type 0 gets a fallback, and for any other type a parse failure leads to nothing.
     */
    override fun onError() {
        if (type == 0) {
            MatchActivity.playUnmatchSvga(activity, 1)
        }
    }
}
