/*
 * Fixes UnreadCountResult's type parameter to PlaceholderEntity and adds TrackableModel, with no
 * members of its own.
 */
package app.im.entity

import app.sdk.im.core.model.UnreadCountResult as RedPacketRainFlow
import app.util.TrackableModel

class ChatStateMap : RedPacketRainFlow<PlaceholderEntity>(), TrackableModel
