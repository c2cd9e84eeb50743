package app.redpacket.rain

import android.graphics.Bitmap
import android.graphics.Rect

class RedPacketBounds() {
    var bitmap: Bitmap? = null

    //x轴坐标
    var left = 0;

    //y轴坐标
    var top = 0;
    var dragOffsetX = 0
    var dragOffsetY = 0
    var packetType = 0;
    var scale = 0f;

    override fun toString(): String {
        return "$left-$top"
    }

    /**
     * Builds a new Rect on each read, using a 50x50 box when there is no bitmap. Drag offsets
     * and scale are not applied.
     */
    val bounds: Rect
        get() = Rect(
            left, top, left + (bitmap?.width ?: 50),
            top + (bitmap?.height ?: 50)
        )

    fun contains(x: Int, y: Int): Boolean {
        return bounds.contains(x, y);
    }
}
