package app.chat.list.message.model.audio

import im.chat.audio.ChatAudioModel

/** A voice message the peer sent; state 1 once it was listened to. */
class OtherAudioModel(id: Long) : ChatAudioModel(id) {
    var state: Int = 0
}
