/*
 * Converts a possibly null GSUserInfo into a GSUser.Info. Every read is null-safe, so a null user
 * or profile still yields a filled object.
 */
package app.client.core.data.account.state

import com.garnevio.xiangyue.commoncomponent.user.entity.GSUserInfo
import com.garnevio.xiangyue.repository.data.user.GSUser

/**
 * The logged-in user's account model as the profile screens show a user ([GSUser.Info]).
 */
object UserStateMapper {

    @JvmStatic
    fun map(user: GSUserInfo?): GSUser.Info {
        // This is null when user is null, which sends every profile field below to its fallback.
        val profile = user?.profile
        // id, gender and age fall back to 0, url to an empty string and photo to a new empty list;
        // other fields stay null. photo is copied with toMutableList, so changes to the result do
        // not reach the profile.
        return GSUser.Info(
            id = user?.uid ?: 0,
            nickname = profile?.nick,
            gender = profile?.gender ?: 0,
            age = profile?.age ?: 0,
            url = profile?.portrait.orEmpty(),
            birthday = profile?.birthday,
            signature = profile?.sign,
            height = profile?.stature,
            monthlyIncome = profile?.salary,
            education = profile?.education,
            position = profile?.position,
            work = profile?.job,
            photo = profile?.photo?.toMutableList() ?: mutableListOf(),
            video = profile?.video,
            location = profile?.location,
            nick_color = profile?.nick_color
        )
    }
}
