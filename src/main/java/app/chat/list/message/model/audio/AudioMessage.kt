package app.chat.list.message.model.audio

import im.chat.audio.ChatAudioModel

/** A voice message the user sent. */
class AudioMessage(id: Long) : ChatAudioModel(id) {
    /** The length in seconds, as a number (null when the duration is not one). */
    fun audioDuration(): Long? = duration?.toLongOrNull()
}
