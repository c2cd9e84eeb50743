package app.chat.list.message.model.audio

import im.chat.audio.ChatAudioModel

/** A voice message the user sent. */
class AudioMessage(id: Long) : ChatAudioModel(id)
