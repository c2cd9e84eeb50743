package app.rx.model

/**
 * What the video list screen (/user/videolistview) changed for the chat video screen (/user/chat/video) to pick up
 * on its return: a reload ([needRefresh]) and the position of a deleted video ([deletePosition], -1 for none).
 * The video list knows them as VideoPlayState.changed and .position.
 */
object ChatVideoState {
    var needRefresh = false
    var deletePosition = -1

    var changed: Boolean
        get() = needRefresh
        set(value) { needRefresh = value }

    var position: Int
        get() = deletePosition
        set(value) { deletePosition = value }
}
