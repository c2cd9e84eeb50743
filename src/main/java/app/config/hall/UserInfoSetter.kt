/*
 * Turns a hall item click into sayHello with the uid as text, or null without userInfo or uid.
 */
package app.config.hall

import app.hall.adapter.HallItemListener
import com.garnevio.xiangyue.repository.source.api.HallItemModel

class UserInfoSetter(private val host: PopularityHallFragment) : HallItemListener {

    override fun onItemClick(data: HallItemModel) {
        host.mainViewModel.sayHello(data.userInfo?.uid?.toString())
    }
}
