package app.chat.helper

import com.garnevio.xiangyue.imbizcomponent.model.BaseImChatImgModel
import m.a.x.f.message.ImageContent

/**
 * Fills a picture row from its message content (missing from the first commit; written from its caller: ImChatAdapter
 * inserting a picture the user is sending, whose row shows it at the picture's size).
 */
object ImageMessageHelper {
    @JvmStatic
    fun bindImageContent(content: ImageContent, model: BaseImChatImgModel) {
        if (model.img.isNullOrEmpty()) model.img = content.content
        model.width = content.width
        model.height = content.height
    }
}
