/*
 * Glide bitmap target that, when the image loads, builds an ImgContent from the stored content and
 * commonId, the page's peer-black flag and the bitmap's width and height, then sends it via the
 * page's messageSender, immediately or after a random delay.
 */
package app.dalmelia.chat.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.device.MainHandler
import com.garnevio.xiangyue.imbizcomponent.messagecontent.ImgContent
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.random.Random

class ImageMessageTarget(
    private val content: String,
    private val commonId: Long?,
    private val page: ImChatFragment
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        val content = ImgContent().apply {
            this.content = this@ImageMessageTarget.content
            isCommon = true
            commonId = this@ImageMessageTarget.commonId
            peerBlack = page.isPeerBlack()
            width = resource.width
            height = resource.height
        }

        // A non-empty range needs two entries with the second above the first, or nextLong throws;
        // e.g. [2, 5] yields 2 to 4 s, i.e. 2000 to 4000 ms.
        if (page.imDelayTimeRange.isNotEmpty()) {
            // 在配置的区间内随机延迟发送 (秒)
            val randomLong = Random.nextLong(page.imDelayTimeRange[0], page.imDelayTimeRange[1]) * 1000

            MainHandler.mainHandler.postDelayed({
                page.messageSender.sendMessage(content)
            }, randomLong)
        } else {
            page.messageSender.sendMessage(content)
        }
    }

    override fun onLoadCleared(drawable: Drawable?) {

    }
}
