/*
 * Holds invite uid and code and renders them as query parameters.
 */
package app.common.util

object InstallInviteInfo {
    var inviteUid = ""
    var inviteCode = ""
    fun buildInviteParams() = "&invite_code=$inviteCode&invite_uid=$inviteUid"
}
