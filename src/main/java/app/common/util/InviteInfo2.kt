package app.common.util

object InviteInfo2 {
    var inviteUid = ""
    var inviteCode = ""
    /**
     * Starts with &, so it must be appended after an existing query parameter.
     */
    fun buildInviteParams() = "&invite_code=$inviteCode&invite_uid=$inviteUid"
}
