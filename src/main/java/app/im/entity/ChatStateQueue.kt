package app.im.entity

import app.im.core.api.model.MessageEntity
import app.util.TrackableModel

/**
 * The result of marking a conversation read (ConversationReadHelper, MarkReadCallback): fixes MessageEntity's type to
 * PlaceholderEntity and adds TrackableModel, no members.
 */
class ChatStateQueue : MessageEntity<PlaceholderEntity>(), TrackableModel
