/*
 * Callback a hall row uses to pass a say-hello tap to its host.
 */
package app.hall.adapter

import com.garnevio.xiangyue.repository.source.api.HallItemModel

interface HallItemListener {
    fun onItemClick(item: HallItemModel)
}
