package app.chat.list.message.model.online

import im.chat.reminder.ChatReminderModel

/** A notice that the peer has come online. */
class OnlineReminderMessage(id: Long) : ChatReminderModel(id)
