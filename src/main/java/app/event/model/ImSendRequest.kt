package app.event.model

/**
 * Posted (EventPoster) as the chat sends a message to peer_uid: type "1" text, "2" picture, "3" voice, "4" user card.
 */
class ImSendRequest {
    var type: String? = null
    var peer_uid: String? = null
}
