package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

/**
 * The gift models: a gift to send (GSGift), the gifts a panel offers (GiftsResponse with its animation resource and
 * corner icons), the first screen of a gift wall and the check of one wall.
 */
@Keep
class GSGiftAPIModel {

    /** A gift sent by uid to peer_uid: count of gift_id from source; an activity gift also names the room (call) and the session (aid). */
    @Keep
    class GSGift(
        val gift_id: Long,
        val uid: Long,
        val peer_uid: Long,
        val buz_type: Long,
        val source: Int,
        val extra: String,
        val remark: String,
        val count: Long,
        val room_id: String = "",
        val session_id: Long = 0
    )

    /** A gift the panel offers: its price (currency_num), place (index), lock, flash-sale end and its animation. */
    @Keep
    class GiftsResponse(
        val id: Long,
        val name: String?,
        val index: Int,
        val aid: Long,
        val currency_num: Int,
        val locked: Boolean,
        val exp: Double,
        val end_time: Long,
        val extra_temp: String?,
        val icons: List<IconResponse>?,
        val resource: ResourceResponse?
    ) {
        var isSelected: Boolean = false
    }

    /** A gift's animation and picture. */
    @Keep
    class ResourceResponse(val name: String?, val gift_url_2x: String?, val svga_url: String?)

    /** A corner icon on a gift. */
    @Keep
    class IconResponse(val url_2x: String?)

    /** The gift's extra settings (JSON in extra_temp): a flash gift, or the price before a discount. */
    @Keep
    class Extra(val is_flash_gift: Boolean, val gift_original_price: Int)

    /** The first screen of a gift wall: the gifts it offers and the sender's balance. */
    @Keep
    class WallResponse(val gifts: List<GiftsResponse>?, val balance: Int, val wall_id: Long)

    /** Whether the wall is lit for the call. */
    @Keep
    class GiftWallCheckResponse(val lit: Boolean, val wall_id: Long)
}
