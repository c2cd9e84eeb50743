package app.chat.list.message.model.img

import im.chat.image.ChatImgModel

/** A picture the peer sent. */
class OtherImgMessage(id: Long) : ChatImgModel(id)
