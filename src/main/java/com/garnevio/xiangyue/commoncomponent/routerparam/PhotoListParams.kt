package com.garnevio.xiangyue.commoncomponent.routerparam

import java.io.Serializable

/**
 * What the photo list opens with ("key_photo_params"): the pictures and the one shown first, whether they are the
 * user's own, whether the right-hand action shows (with its type) and the request code the result comes back with.
 */
class PhotoListParams(
    var isSHowRightText: Boolean,
    var isMe: Boolean,
    var position: Int,
    var requestCode: Int,
    var type: Int,
    var imageUrls: ArrayList<String>?
) : Serializable {
    constructor(imageUrls: List<String>?, position: Int) :
        this(false, false, position, 0, 0, imageUrls?.let { ArrayList(it) })

    /** The same, from any list of pictures (kept as a copy). */
    constructor(isSHowRightText: Boolean, isMe: Boolean, position: Int, requestCode: Int, type: Int, imageUrls: List<String>?) :
        this(isSHowRightText, isMe, position, requestCode, type, imageUrls?.let { ArrayList(it) })
}
