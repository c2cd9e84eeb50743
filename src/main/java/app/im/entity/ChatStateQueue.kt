package app.im.entity

import app.im.core.api.model.ImMessageSnapshot
import app.util.TrackableModel

/**
 * The result of marking a conversation read (ConversationReadHelper, MarkReadCallback): fixes ImMessageSnapshot's type to
 * PlaceholderEntity and adds TrackableModel, no members.
 */
class ChatStateQueue : ImMessageSnapshot<PlaceholderEntity>(), TrackableModel
