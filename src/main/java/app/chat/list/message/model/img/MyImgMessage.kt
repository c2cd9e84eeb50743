package app.chat.list.message.model.img

import im.chat.image.ChatImgModel

/** A picture the user sent. */
class MyImgMessage(id: Long) : ChatImgModel(id)
