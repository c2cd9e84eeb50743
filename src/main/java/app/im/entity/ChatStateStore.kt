/*
 * Fixes MessageEntity's type parameter to PlaceholderEntity and adds TrackableModel, with no
 * members of its own.
 */
package app.im.entity

import app.im.core.api.model.MessageEntity as ImMessageFilter
import app.util.TrackableModel

class ChatStateStore : ImMessageFilter<PlaceholderEntity>(), TrackableModel
