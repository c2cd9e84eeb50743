package app.chat.list.message.model.serversystem

import im.chat.system.ChatSystemModel

/** A system message from the server. */
class OtherServerSystemModel(id: Long) : ChatSystemModel(id)
