/*
 * convert walks the messages in order and, for each one, may add a time row and then adds the row
 * that toModel builds. toModel picks the row class from the content type, the sender and the group
 * flag. It then hands the content to image, audio, video or gift to copy the type's own fields,
 * and last sets the fields every row shares. Content of an unexpected class does not fail: those
 * type fields stay at zero, null or false, or keep their defaults.
 */
package app.im.paging

import app.chat.list.message.model.audio.AudioMessage
import app.chat.list.message.model.audio.OtherAudioModel
import app.chat.list.message.model.gift.GiftMessage
import app.chat.list.message.model.gift.GiftMessageData
import app.chat.list.message.model.img.MyImgMessage
import app.chat.list.message.model.img.OtherImgMessage
import app.chat.list.message.model.system.SystemMsgModel
import app.common.util.TimeFormatter
import app.im.chat.text.TextMessage
import app.im.chat.text.TextMessageDefaultId
import app.im.chat.video.VideoMessage
import app.im.chat.video.VideoMessageDefaultId
import app.im.entity.ConversationBase
import app.ui.adapter.model.BaseRecyclerModel
import com.garnevio.xiangyue.imbizcomponent.messagecontent.AudioContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.GiftContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.TextContent
import com.garnevio.xiangyue.imbizcomponent.messagecontent.VideoContent
import com.garnevio.xiangyue.imbizcomponent.model.BaseImChatAudioModel
import com.garnevio.xiangyue.imbizcomponent.model.BaseImChatImgModel
import com.garnevio.xiangyue.imbizcomponent.model.BaseImChatTextModel
import com.garnevio.xiangyue.imbizcomponent.model.BaseImChatVideoModel
import com.garnevio.xiangyue.imbizcomponent.model.BaseMessageModel
import im.chat.image.ChatImgModel
import im.chat.text.ChatTextModel
import m.a.x.f.message.SdkAudioContent
import m.a.x.f.message.ImageContent

/**
 * Turns a chat's messages (oldest first) into the rows of the chat screen (ImChatAdapter's models): the user's own
 * messages as My* rows, the peer's as Other* rows (a group's other members' texts and pictures as the group rows),
 * each by its content type (1 text, 2 picture, 3 and 121 voice, 119 video, 120 gift; any other as its text), and a
 * time row before the first message and before each one five minutes or more after the one before it.
 */
object MessageConverter {

    /**
     * Five minutes in milliseconds; it is compared with differences of createTime, so those times
     * must be in milliseconds as well.
     */
    private const val TIME_GAP = 300000L

    @JvmStatic
    @JvmOverloads
    fun convert(list: List<ConversationBase>, isGroup: Boolean = false): List<BaseRecyclerModel> {
        val rows = ArrayList<BaseRecyclerModel>()
        // Read only once rows is non-empty, so its starting 0 never decides anything.
        var previous = 0L
        for (message in list) {
            // The gap is measured from the previous message, not from the last time row. For
            // messages at 0, 200000 and 450000 ms, only the first gets a time row. Each later step
            // is under 300000, although 450000 is past five minutes from that row. A time going
            // backwards gives a negative gap and no row.
            if (rows.isEmpty() || message.createTime - previous >= TIME_GAP) {
                rows.add(SystemMsgModel(message.createTime).apply { timeText = TimeFormatter.formatSmartTime(message.createTime) })
            }
            previous = message.createTime
            rows.add(toModel(message, isGroup))
        }
        return rows
    }

    private fun toModel(message: ConversationBase, isGroup: Boolean): BaseMessageModel {
        val mine = message.isSender
        val id = message.messageId
        val content = message.content
        val model: BaseMessageModel = when (message.contentType) {
            // The url is the content's content field even when the content is not an ImageContent;
            // the size is then 0 by 0.
            2 -> (if (mine) MyImgMessage(id) else if (isGroup) ChatImgModel(id) else OtherImgMessage(id)).also { image(it, content as? ImageContent, content?.content) }
            // Types 3 and 121 build the same rows, and the group flag does not change them; this
            // holds for video and gift too.
            3, 121 -> (if (mine) AudioMessage(id) else OtherAudioModel(id)).also { audio(it, content) }
            119 -> (if (mine) VideoMessage(id) else VideoMessageDefaultId(id)).also { video(it, content as? VideoContent) }
            120 -> gift(if (mine) GiftMessageData(id) else GiftMessage(id), content as? GiftContent)
            else -> (if (mine) TextMessage(id) else if (isGroup) ChatTextModel(id) else TextMessageDefaultId(id)).also {
                // Missing text reads as empty for type 1, and as the unknown-type string for every
                // other type that falls here.
                it.text = content?.content ?: if (message.contentType == 1) "" else ConversationTypeStrings.unknownTypeMsg
                // Only a TextContent can set guard; any other content gives false.
                it.setGuard((content as? TextContent)?.guard == true)
            }
        }
        model.msgId = id
        // Only local messages carry their sequenceId; server messages get 0.
        model.localId = if (message.isLocal) message.sequenceId else 0L
        model.sendStatus = message.status
        model.createTime = message.createTime
        model.userMModel = message.userInfo
        return model
    }

    private fun image(model: BaseImChatImgModel, content: ImageContent?, url: String?) {
        model.img = url
        model.width = content?.width ?: 0
        model.height = content?.height ?: 0
    }

    /**
     * Fields are copied only from an AudioContent or an SdkAudioContent; any other content leaves
     * the model's audio fields as built.
     */
    private fun audio(model: BaseImChatAudioModel, content: Any?) {
        when (content) {
            is AudioContent -> {
                model.audioUrl = content.audioUrl
                model.audioFile = content.audioFile
                model.duration = content.duration
                model.audioText = content.audio_text
                model.setGuard(content.guard == true)
            }
            is SdkAudioContent -> {
                model.audioUrl = content.content
                // The SDK's duration becomes text through toLong(), so the model gets a whole
                // number, e.g. 5 gives "5".
                model.duration = content.duration.toLong().toString()
            }
        }
    }

    private fun video(model: BaseImChatVideoModel, content: VideoContent?) {
        // A missing VideoContent gives duration 0, status 0 and no guard.
        model.duration = (content?.duration ?: 0).toLong()
        model.status = content?.status ?: 0
        model.setGuard(content?.guard == true)
    }

    private fun gift(model: BaseMessageModel, content: GiftContent?): BaseMessageModel {
        // Both branches copy the same fields, but each sets them through its own class. Without
        // content the name, icon and resource are null and the worth is 0. The model is returned
        // so that it serves as the value of the when branch.
        when (model) {
            is GiftMessageData -> {
                model.name = content?.name
                model.worth = content?.worth ?: 0
                model.iconUrl = content?.iconUrl
                model.resource = content?.resource
            }
            is GiftMessage -> {
                model.name = content?.name
                model.worth = content?.worth ?: 0
                model.iconUrl = content?.iconUrl
                model.resource = content?.resource
            }
        }
        return model
    }
}
