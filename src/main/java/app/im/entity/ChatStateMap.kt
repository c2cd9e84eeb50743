package app.im.entity

import lib.common.im.api.model.RedPacketRainFlow
import app.util.TrackableModel

/**
 * Fixes RedPacketRainFlow's type to PlaceholderEntity and adds TrackableModel, no members.
 */
class ChatStateMap : RedPacketRainFlow<PlaceholderEntity>(), TrackableModel
