/*
 * Holds a gift_btn flag, false by default, and a plain read-write new_gift_img string.
 */
package com.garnevio.xiangyue.repository.source.api

import androidx.annotation.Keep

@Keep
class RechargeLimit (var gift_btn: Boolean= false,new_gift_img: String) {
    var new_gift_img: String = new_gift_img
        get() = field
        set(value) {
            field = value
        }
}
