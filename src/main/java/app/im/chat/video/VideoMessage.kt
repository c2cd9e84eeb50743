/*
 * Video chat model passing its id, default -1, to the base model, plus a separate nullable
 * videoId.
 */
package app.im.chat.video

import com.garnevio.xiangyue.imbizcomponent.model.BaseImChatVideoModel

class VideoMessage @JvmOverloads constructor(
	var id: Long? = -1L
) :BaseImChatVideoModel(id!!) {
	var videoId:Long? = null
}
