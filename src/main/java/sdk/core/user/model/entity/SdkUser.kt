package sdk.core.user.model.entity

/**
 * The logged-in user as the IM side shows them in messages.
 */
class SdkUser {
    var uid: Long = 0
    var nick: String = ""
    var portrait: String = ""
}
