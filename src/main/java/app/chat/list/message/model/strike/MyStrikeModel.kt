package app.chat.list.message.model.strike

import im.chat.strike.ChatStrikeModel

/** A strike notice. */
class MyStrikeModel(id: Long) : ChatStrikeModel(id)
