/*
 * Plays the match-success SVGA animation once its file has been parsed; if parsing fails, it goes
 * straight to the video chat instead. On success, onComplete starts a coroutine on the activity's
 * lifecycle scope. That coroutine loads avatar bitmaps on the IO dispatcher, builds an
 * SVGADrawable from the parsed entity plus those images, and starts it in the iv_match_suc view. A
 * MatchResultListener is attached to that same view as its animation callback. On failure, onError
 * passes the params to the activity's jumpToVideoChat.
 */
package app.videochat.match

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.lifecycleScope
import app.common.user.UserManager
import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo as UserInfo
import app.common.util.ImageLoadUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.commoncomponent.routerparam.VideoChatParams
import com.garnevio.xiangyue.commoncomponent.user.entity.GSProfile
import com.garnevio.xiangyue.videochat.R
import com.garnevio.xiangyue.videochat.match.MatchActivity
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MatchSuccessListener(private val activity: MatchActivity, private val params: VideoChatParams?) : SVGAParser.ParseCompletion {

    override fun onComplete(entity: SVGAVideoEntity) {
        // When PatchProxy reports the call as supported, the method returns at once and none of
        // the body below runs; the same guard opens onError.
        if (PatchProxy.proxy(arrayOf(entity), this , changeQuickRedirect, false, 730, arrayOf(SVGAVideoEntity::class.java), Void::class.java).isSupported) {
            return
        }
        activity.lifecycleScope.launch(SilentExceptionHandler2(CoroutineExceptionHandler.Key)) {
            val dynamicEntity = SVGADynamicEntity()
            withContext(Dispatchers.IO) {
                // Own avatar goes into "touxiang_a", the peer's into "touxiang_b"
                val profile = (UserManager.getUserInfo() as UserInfo).profile as GSProfile?
                var bitmap: Bitmap? = null
                // Without a portrait URL, the own slot falls back to the bundled round default
                // image. The peer slot has no such fallback and stays empty when its portrait is
                // blank or fails to load.
                if (!profile?.portrait.isNullOrBlank()) {
                    bitmap = ImageLoadUtils.loadBitmapSync(activity, ((UserManager.getUserInfo() as UserInfo).profile as GSProfile?)?.portrait, 300, 300)
                    if (bitmap != null)
                        dynamicEntity.setDynamicImage(bitmap, "touxiang_a")
                } else {
                    val man = BitmapFactory.decodeResource(activity.resources, R.drawable.nan_touxiang_circle)
                    if (man != null)
                        dynamicEntity.setDynamicImage(man, "touxiang_a")
                }
                if (!params?.peerPortrait.isNullOrBlank()) {
                    bitmap = ImageLoadUtils.loadBitmapSync(activity, params?.peerPortrait, 300, 300)
                    if (bitmap != null)
                        dynamicEntity.setDynamicImage(bitmap, "touxiang_b")
                }
            }

            // This runs after the IO block returns, back on the lifecycle scope's main-thread
            // dispatcher, so the view is touched off the IO thread.
            val drawable = SVGADrawable(entity, dynamicEntity)
            activity.findViewById<SVGAImageView>(R.id.iv_match_suc)?.setImageDrawable(drawable)
            activity.findViewById<SVGAImageView>(R.id.iv_match_suc)?.startAnimation()
        }
        // The callback is assigned outside the coroutine, so it is set without waiting for the
        // avatar loading to finish.
        activity.findViewById<SVGAImageView>(R.id.iv_match_suc).callback = MatchResultListener(params, activity)
    }

    override fun onError() {
        if (PatchProxy.proxy(arrayOf(), this , changeQuickRedirect, false, 731, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // With null params, a parse error leads to nothing further.
        params?.run { activity.jumpToVideoChat(this) }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
