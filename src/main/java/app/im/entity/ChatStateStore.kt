package app.im.entity

import lib.common.im.api.model.ImMessageFilter
import app.util.TrackableModel

/**
 * Fixes ImMessageFilter's type to PlaceholderEntity and adds TrackableModel, no members.
 */
class ChatStateStore : ImMessageFilter<PlaceholderEntity>(), TrackableModel
