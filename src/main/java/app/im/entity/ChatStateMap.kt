package app.im.entity

import app.im.core.api.model.MessageEntity as RedPacketRainFlow
import app.util.TrackableModel

/**
 * Fixes RedPacketRainFlow's type to PlaceholderEntity and adds TrackableModel, no members.
 */
class ChatStateMap : RedPacketRainFlow<PlaceholderEntity>(), TrackableModel
