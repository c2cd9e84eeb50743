package sdk.core.user

import sdk.core.user.model.entity.SdkUser

/**
 * Who the IM side is acting for: set at login.
 */
class UserSdk private constructor() {

    @Volatile
    var user: SdkUser? = null
        private set

    fun setUser(user: SdkUser) {
        this.user = user
    }

    companion object {
        private val INSTANCE = UserSdk()

        @JvmStatic
        fun getInstance(): UserSdk = INSTANCE
    }
}
