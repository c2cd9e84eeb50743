package app.chat.list.message.model.strike

import im.chat.strike.ChatStrikeModel

/** A strike notice. */
class OtherStrikeModel(id: Long) : ChatStrikeModel(id)
