/*
 * Animates a rain of falling red packet and gift bag bitmaps drawn over this layout's children,
 * and reports taps on them. start() sets running, then initData clears both lists, fills the
 * active list with red packets, tries to move overlapping ones apart, and appends gift bags after
 * that step. Each dispatchDraw frame moves and draws the active items and invalidates again, so
 * frames keep coming until none is left inside the view. Items that leave the view go to a recycle
 * pool capped near 50 entries. Any bitmap that is not the shared redPacketBitmap or giftBagBitmap
 * is recycled when the lists are cleared or the pool trims itself.
 */
package com.garnevio.xiangyue.videochat.chat.widget.redpacket

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.garnevio.xiangyue.videochat.R
import java.util.Random
import kotlin.math.abs
import kotlin.math.absoluteValue

class RainPacketView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var running: Boolean = false
    private var mPaint: Paint

    var redPacketBitmap: Bitmap? = null
    var giftBagNum: Int = 0
    var giftBagBitmap: Bitmap? = null
    private var mMatrix: Matrix = Matrix()
    private var mRandom: Random = Random()

    companion object {
        const val TYPE_RED_PACKET = 0//红包
        const val TYPE_GIFT_BAG = 1//礼包

        /**
         * 速度换算系数
         */
        private const val G: Double = 0.016
    }

    private var mBitmapList: MutableList<RedPacket> = mutableListOf()
    private var mBitmapRecycleList: MutableList<RedPacket> = mutableListOf()

    var itemPacketClick: ((RedPacket) -> Unit)? = null

    /**
     * Number of red packets initData creates on each start; gift bags are added on top of this
     * count.
     */
    var mAmount: Int = 50

    /**
     * 下落 x 轴随机值
     */
    private var mXRandom: Int = 6

    /**
     * 下落 x 轴偏移值
     */
    private var mXOffset: Int = -3

    /**
     * 下落 缩放随机值
     */
    private var mScaleRandom: Int = 15

    /**
     * 下落 缩放偏移值
     */
    private var mScaleOffset: Int = 85

    /**
     * 下落 y 轴随机值
     */
    private var mYRandom: Int = 5

    /**
     * 下落 y 轴偏移值
     */
    private var mYOffset: Int = 15

    /**
     * 下落总高度
     */
    private val dmHeight: Int
        get() = ((speed * duration)).toInt()

    /**
     * 显示时间，影响下落总高度
     */
    var duration = 10

    /**
     * 速度
     */
    private var speed: Double = mYOffset / G

    /**
     * 礼包下落速度
     */
    private var giftBagSpeed = 15

    /**
     * 是否开启随机 Xlocation
     */
    var xAxisOffset: Boolean = false

    /**
     * Computed once on first access, falling back to the display size if the view has no size yet;
     * later layout changes are not picked up.
     */
    private val viewSize: Size
            by lazy {
                val viewWidth = width
                val viewHeight = height
                val displayMetrics = resources.displayMetrics
                val width = if (viewWidth <= 0) displayMetrics.widthPixels else viewWidth
                val height = if (viewHeight <= 0) displayMetrics.heightPixels else viewHeight
                return@lazy Size(width, height)
            }

    init {
        mPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
        }
        // Being clickable makes super.onTouchEvent consume ACTION_DOWN, so taps keep reaching
        // onTouchEvent.
        isClickable = true
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    fun release() {
    }

    fun setX(xRandom: Int, xOffset: Int) {
        this.mXRandom = xRandom
        this.mXOffset = xOffset
    }

    fun setY(yRandom: Int, yOffset: Int) {
        this.mYRandom = yRandom
        this.mYOffset = yOffset
    }

    /**
     * running must be true before the first frame; if dispatchDraw ran with it false, it would
     * recycle and clear the lists just built.
     */
    fun start() {
        running = true
        initData()
        invalidate()
    }

    /**
     * Only clears the flag; the draw already requested by the last frame then takes the else
     * branch and recycles everything.
     */
    fun stop() {
        this.running = false
    }

    fun isRunning(): Boolean {
        return running
    }

    fun setGiftBagSpeed(giftBagSpeed: Int) {
        this.giftBagSpeed = giftBagSpeed
    }

    fun setScale(scaleRandom: Int, scaleOffset: Int) {
        this.mScaleRandom = scaleRandom
        this.mScaleOffset = scaleOffset
    }

    /**
     * Also sets the base per-frame y step for red packets. With the default 15, speed is 15 /
     * 0.016 = 937.5, and with duration 10 dmHeight is 9375 px.
     */
    fun setSpeed(speed: Int) {
        this.mYOffset = speed
        this.speed = mYOffset / G
    }

    /**
     * 回收 RedPacket
     */
    private fun recycleItem(bounds: RedPacket) {
        // Taking the item out of the active list means it is no longer drawn, hit-tested or kept
        // in the overlap passes.
        if (mBitmapList.isNotEmpty()) {
            mBitmapList.remove(bounds)//移出显示列表，方便检测碰撞
        }
        // With more than 50 pooled items, the oldest is dropped and its bitmap recycled unless it
        // is one of the shared bitmaps.
        if (mBitmapRecycleList.size > 50) {//移除过多无用的项
            val oldest = mBitmapRecycleList[0].bitmap
            if (oldest?.isRecycled == false && oldest !== redPacketBitmap && oldest !== giftBagBitmap) {
                mBitmapRecycleList[0].bitmap?.recycle()
            }
            mBitmapRecycleList.removeAt(0)
        }
        mBitmapRecycleList.add(bounds)//回收利用
    }

    /**
     * 回收所有 RedPacket
     */
    private fun recycle() {
        if (mBitmapList.size > 0) {
            mBitmapList.forEach {
                if (it.bitmap?.isRecycled == false && it.bitmap !== redPacketBitmap && it.bitmap !== giftBagBitmap) {
                    it.bitmap?.recycle()
                }
            }
            mBitmapList.clear()
        }
        if (mBitmapRecycleList.size > 0) {
            mBitmapRecycleList.forEach {
                if (it.bitmap?.isRecycled == false && it.bitmap !== redPacketBitmap && it.bitmap !== giftBagBitmap) {
                    it.bitmap?.recycle()
                }
            }
            mBitmapRecycleList.clear()
        }
    }

    /**
     * If amount is 0, reduce on the empty list throws, and nextInt throws for a non-positive
     * bound; the catch swallows both, leaving positions as created.
     */
    private fun initData(amount: Int = mAmount) {
        recycle()
        for (i in 0 until amount) {
            addItemToBitmapList()
        }
        try {
            exclusiveOrder()
        } catch (e: Exception) {

        }
        addGiftBagItem()
    }

    /**
     * 添加礼包item对象入序列
     */
    private fun addGiftBagItem() {
        // Gift bags are added after exclusiveOrder, so they are never moved to avoid overlaps.
        if (giftBagNum > 0) {
            for (item in 0 until giftBagNum) {
                mBitmapList.add(createItem(type = TYPE_GIFT_BAG))
            }
        }
    }

    /**
     * First pass sorts by left and folds pairwise, carrying the rightmost item of each pair
     * forward. Rect.intersect shrinks the receiver to the overlap and returns true only when the
     * rects meet, so its width is how far the right item is pushed.
     */
    private fun exclusiveOrder() {
        mBitmapList.sortBy { it.left }
        mBitmapList.reduce() { acc, next ->
            val intersect = next.bounds
            when {
                intersect.intersect(acc.bounds) -> {
                    val updated = updateX(acc, next, intersect)
                    if (updated != null) {
                        return@reduce updated
                    }
                    val target = if (next.left > acc.left) next else acc
                    return@reduce target.apply {
                        // Used when pushing right would cross the right edge; the item gets a
                        // random left in [0, viewWidth - width).
                        target.left = mRandom.nextInt(viewSize.width - next.bounds.width())
                    }
                }
                next.left > acc.left -> next
                else -> acc
            }
        }
        // Second pass works from the lowest item up and carries the higher item (smaller top)
        // forward, lifting it by the overlap height.
        mBitmapList.sortByDescending { it.top }
        mBitmapList.reduce { acc, next ->
            val intersect = next.bounds
            when {
                intersect.intersect(acc.bounds) -> {
                    val updated = updateY(acc, next, intersect)
                    if (updated != null)
                        return@reduce updated
                    val target = if (next.top <= acc.top) next else acc
                    return@reduce target.apply {
                        // When lifting would reach -dmHeight, the item gets a random top in
                        // (-dmHeight, 0] instead.
                        target.top = -(mRandom.nextInt(dmHeight))
                    }
                }
                next.top > acc.top -> acc
                else -> next
            }
        }
    }

    /**
     * Example: acc.left 100, next.left 130, overlap width 40, item width 80, view width 1080:
     * newLeft is 170 and 80 + 170 < 1080, so next moves to 170.
     */
    private val updateX: (RedPacket, RedPacket, Rect) -> RedPacket? =
        { acc, next, bounds ->
            val target = if (next.left > acc.left) next else acc
            val newLeft = target.left + bounds.width()
            if (target.bounds.width() + newLeft < viewSize.width) {
                target.left = newLeft
                target
            } else null
        }

    /**
     * Returns null when the new top would be at or above -dmHeight, letting exclusiveOrder pick a
     * random top.
     */
    private val updateY: (RedPacket, RedPacket, Rect) -> RedPacket? =
        { acc, next, bounds ->
            val target = if (next.top <= acc.top) next else acc
            val t = target.top - bounds.height().absoluteValue
            if (t>-dmHeight){
                target.top=t
                target
            }else null
        }

    /**
     * 添加item对象入序列
     */
    private fun addItemToBitmapList() {
        // Takes the first pooled item when the pool has one; createItem then keeps its bitmap and
        // packetType.
        val bounds = if (mBitmapRecycleList.size > 0) {
            createItem(mBitmapRecycleList[0]).also { mBitmapRecycleList.removeAt(0) }
        } else createItem()
        mBitmapList.add(bounds)
    }

    private fun createItem(
        redPacket: RedPacket? = null,
        type: Int = TYPE_RED_PACKET
    ): RedPacket {
        // Without a shared bitmap, each new item decodes its own copy of the drawable, which
        // recycle() may later free.
        val item = redPacket ?: RedPacket().apply {
            bitmap = when (type) {
                TYPE_RED_PACKET -> redPacketBitmap ?: BitmapFactory.decodeResource(
                    resources, R.drawable.red_packet
                )
                else -> giftBagBitmap ?: BitmapFactory.decodeResource(
                    resources, R.drawable.red_packet
                )
            }
            packetType = type
        }
        try {
            var viewWidth = width
            var viewHeight = height

            // Unlike viewSize, this fallback is read on every call and only when a dimension is
            // exactly 0.
            if (viewWidth == 0 || viewHeight == 0) {
                val displayMetrics = resources.displayMetrics
                viewWidth = displayMetrics.widthPixels
                viewHeight = displayMetrics.heightPixels
            }
            val bitmapWidth = try {
                item.bitmap?.width ?: 0
            } catch (e: Exception) {
                0
            }
            //随机 x
            item.left = mRandom.nextInt((viewWidth - bitmapWidth))
            //设置 y 偏移
            val offM: Int = abs(dmHeight - viewHeight)
            //当两者相同时候，默认开始位置为 y 轴负一倍高度

            item.top = if (item.packetType == TYPE_RED_PACKET) {
                // offM is 0 only when dmHeight equals the view height; the item then starts one
                // full view height above.
                if (offM <= 0) {
                    -viewHeight
                } else {
                    -(mRandom.nextInt(offM))
                }
            } else {
                -(speed * (3+mRandom.nextInt(5))).toInt()
            }
            //设置 x 偏移
            if (xAxisOffset) {
                // With defaults 6 and -3 the horizontal drift per frame is -3 to 2 px.
                item.dragOffsetX = mRandom.nextInt(mXRandom) + mXOffset
            }
            //设置 y 偏移
            item.dragOffsetY = if (item.packetType == TYPE_RED_PACKET) {
                // Defaults give 15 to 19 px per frame; mYRandom of 0 or less uses mYOffset alone,
                // since nextInt needs a positive bound.
                if (mYRandom > 0) mRandom.nextInt(mYRandom) + mYOffset else mYOffset
            } else {
                giftBagSpeed
            }

            // Defaults give a scale from 0.85 to 0.99. An exception anywhere above (such as a
            // bitmap wider than the view) leaves the remaining fields unset.
            item.scale = (mRandom.nextInt(mScaleRandom) + mScaleOffset) / 100f
        } catch (e: Exception) {

        }
        return item
    }

    /**
     * Each frame moves every item by its drag offsets, draws it, and calls invalidate() again, so
     * the animation runs only while running is true. When the last item has left the view, running
     * turns false and the following frame recycles every bitmap but the shared ones.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (running) {
            canvas.save()
            canvas.clipRect(0, 0, viewSize.width, viewSize.height)
            var flag = false
            var i = 0
            while (i < mBitmapList.size) {
                mBitmapList[i].left += mBitmapList[i].dragOffsetX
                mBitmapList[i].top += mBitmapList[i].dragOffsetY
                mMatrix.reset()
                mMatrix.postTranslate(
                    mBitmapList[i].left.toFloat(), mBitmapList[i].top.toFloat()
                )
                val bitmap = mBitmapList[i].bitmap
                if (bitmap != null && !bitmap.isRecycled) {
                    canvas.drawBitmap(bitmap, mMatrix, mPaint)
                }
                // Items still above the view (negative top) count as alive, so the animation keeps
                // running while items wait to enter.
                if (mBitmapList[i].top <= getHeight() && mBitmapList[i].left <= getWidth()) {
                    flag = true
                } else {
                    recycleItem(mBitmapList[i])
                    // recycleItem removed this entry, so the next item now sits at index i;
                    // stepping back keeps it from being skipped.
                    i--
                }
                i++
            }
            canvas.restore()
            running = flag
            invalidate()
        } else {
            recycle()
        }
    }

    /**
     * Only the press is checked; the callback runs before removal, and the removed item is not
     * pooled.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val item = isPacketClick(event)
            if (item != null) {
                itemPacketClick?.invoke(item)
                mBitmapList.remove(item)
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Returns the first item in the current list order whose contains reports the point, so where
     * items overlap the one earlier in the list wins.
     */
    private fun isPacketClick(event: MotionEvent): RedPacket? {
        val eventX = event.x.toInt()
        val eventY = event.y.toInt()
        mBitmapList.forEach {
            if (it.contains(eventX, eventY)) {
                return it
            }
        }
        return null
    }
}
