package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/** A prop on sale for [price]. */
@Keep
class PropShopItem(val id: Long, val price: String?, val props: Props) {
    @Keep
    class Props(val props_id: Long, val props_name: String?, val props_desc: String?, val props_img: String?)
}
