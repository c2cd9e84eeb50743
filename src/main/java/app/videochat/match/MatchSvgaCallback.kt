/*
 * Once an SVGA animation is parsed, this fills its "touxiang_a" image slot with the current user's
 * portrait, or with a bundled default when no portrait is set, and then plays it in the match
 * activity's portrait view. Images are loaded on the IO dispatcher inside the activity's lifecycle
 * scope. The drawable is assigned and started only after that block returns. A parse failure on
 * request type 0 retries once through playMatchingSvga with type 1.
 */
package app.videochat.match

import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import app.common.user.UserManager
import app.common.util.ImageLoadUtils
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.garnevio.xiangyue.videochat.R
import com.garnevio.xiangyue.videochat.match.MatchActivity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGADrawable
import android.graphics.BitmapFactory
import com.opensource.svgaplayer.SVGAImageView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope

/** 匹配中 SVGA 动画的解析回调：填入当前用户头像后播放动画 */
class MatchSvgaCallback(
    private val activity: MatchActivity,
    private val requestType: Int,
) : SVGAParser.ParseCompletion {

    override fun onComplete(mSVGAVideoEntity: SVGAVideoEntity) {
        // Running in lifecycleScope ties the work to the activity's lifecycle; uncaught exceptions
        // are routed to ToastExceptionHandler.
        activity.lifecycleScope.launch(ToastExceptionHandler(CoroutineExceptionHandler.Key)) {
            val dynamicEntity = SVGADynamicEntity()
            withContext(Dispatchers.IO) {
                val portraitUrl = ((UserManager.getUserInfo() as UserInfo).profile as GSProfile?)?.portrait
                if (!portraitUrl.isNullOrBlank()) {
                    // The portrait is loaded synchronously at 300 by 300, which is why this sits
                    // inside the IO block.
                    val bitmap = ImageLoadUtils.loadBitmapSync(
                        activity,
                        ((UserManager.getUserInfo() as UserInfo).profile as GSProfile?)?.portrait,
                        300,
                        300,
                    )
                    dynamicEntity.setDynamicImage(bitmap, "touxiang_a")
                } else {
                    // 没有头像时使用默认头像
                    val bitmap = BitmapFactory.decodeResource(
                        activity.resources,
                        R.drawable.nan_touxiang_circle,
                    )
                    // decodeResource can return null, in which case the slot is left unset.
                    if (bitmap != null) {
                        dynamicEntity.setDynamicImage(bitmap, "touxiang_a")
                    }
                }
            }
            // Safe calls mean a missing view simply skips playback.
            val dialog = activity.findViewById<SVGAImageView>(R.id.iv_match_portrait)
            dialog?.setImageDrawable(SVGADrawable(mSVGAVideoEntity, dynamicEntity))
            dialog?.startAnimation()
        }
    }

    override fun onError() {
        // Only type 0 falls back to type 1, so a failed type-1 parse does not retry again.
        if (requestType == 0) {
            MatchActivity.playMatchingSvga(activity, 1)
        }
    }
}
