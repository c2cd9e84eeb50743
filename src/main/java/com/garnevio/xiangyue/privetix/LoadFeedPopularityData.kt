/*
 * Fills each card of a popularity feed response with the operate value stored locally for its
 * user. Stored rows are matched on categoryId against the card's uid text, and the response's own
 * data object is returned.
 */
package com.garnevio.xiangyue.privetix

import com.garnevio.xiangyue.commoncomponent.db.RomanAppDatabase
import com.garnevio.xiangyue.repository.source.api.RspFeedEntity
import com.garnevio.xiangyue.repository.source.api.utils.GSBaseResponse

internal suspend fun loadFeedPopularityData(result: GSBaseResponse<RspFeedEntity?>)
: RspFeedEntity? {
    val data = result.data
    val ids = data?.cardList
        ?.map { it.userInfo?.uid?.toString() }
    RomanAppDatabase
        .instance
        .sayHelloEntityDao
        ?.findByIds(ids)
        ?.let { list ->
            if (list.isNotEmpty() && null != data) {
                // An empty lookup result skips this step, so the cards keep whatever operate value
                // the server sent.
                data
                    .cardList
                    ?.forEach { model ->
                        model.operate = list.find {
                            it.categoryId == model.userInfo?.uid.toString()
                        }?.operate
                    }
            }
        }
    return data
}
