/*
 * Renders a multi-type list in which hall items and banner items are drawn by registered binders,
 * and moves one shared video player view between the cells of visible hall items. When the adapter
 * is attached, a scroll listener built with this adapter is added, and updateVideoPlayback decides
 * where the player goes. updateVideoPlayback scans the visible positions and stops at the first
 * hall item that has a video URL. If the player is already bound there, it only plays or pauses
 * it. Otherwise it moves the player into that row's rlVideoView container and loads the URL.
 * playingPosition records which adapter position holds the player, and detaching that row's view
 * releases the player and removes it from its parent.
 */
package app.hall.adapter

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevio.xiangyue.commoncomponent.widget.video.HallPlayerView
import com.garnevio.xiangyue.privetix.R
import com.garnevio.xiangyue.repository.source.api.BannerHallItemModel
import com.garnevio.xiangyue.repository.source.api.HallItemModel
import com.chad.library.adapter.base.BaseBinderAdapter

class HallAdapter // 将外部传入的点击监听传给 HallItemAdapter
    (
    private val lifecycle: Lifecycle,
    hallClickListener: HallItemListener
) : BaseBinderAdapter() {

    // 播放器及其当前索引相关变量
    private var playingPosition = RecyclerView.NO_POSITION
    // There is one player instance for all rows, created on the first getPlayerView call with the
    // pause icon hidden, so every method below works on the same view.
    private val playerLazy = lazy { HallPlayerView(context).apply { showPauseIcon = false } }

    // This is kept as a field so applyUidFilter can reach the same binder that draws hall items.
    private val itemDelegate = HallItemAdapter(hallClickListener)

    init {

        // The binder is chosen by each data item's runtime class, so HallItemModel rows use
        // itemDelegate and BannerHallItemModel rows use BannerHallProvider.
        addItemBinder(HallItemModel::class.java, itemDelegate)
        addItemBinder(BannerHallItemModel::class.java, BannerHallProvider())
    }

    // 提供对播放器实例的访问
    fun getPlayerView(): HallPlayerView = playerLazy.value

    // 插入新项
    fun insertItem(pos: Int, item: Any?) {
        item?.apply {
            // A null item is ignored, and the position is clamped to 0..size, so with 3 items pos
            // 10 appends at 3 and pos -1 inserts at 0.
            val index = pos.coerceIn(0, data.size)
            data.add(index, this)
            notifyItemInserted(index)
        }
    }

    // 释放播放器
    fun releasePlayer() {
        getPlayerView().release()
    }

    fun addItems(items: List<Any>) {
        // The whole list is replaced by a new mutable copy, so later changes to the caller's list
        // do not reach the adapter.
        setList(items.toMutableList())
    }

    fun setPlaying(isPlaying: Boolean) {
        // This only forwards to the player and does not check the lifecycle or playingPosition.
        getPlayerView().setPlaying(isPlaying)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // 添加滑动监听
        recyclerView.addOnScrollListener(IdleScrollListener(this))
    }

    /**
     * 滚动播放调度：只在 item 滑向可见区时播放，滑出时暂停
     */
    fun updateVideoPlayback(rv: RecyclerView) {
        // Only grid layouts are handled, and any other layout manager leaves playback unchanged.
        val lm = rv.layoutManager as? GridLayoutManager ?: return
        val firstVisible = lm.findFirstVisibleItemPosition()
        // When nothing is visible, both positions are NO_POSITION (-1), so the loop runs once with
        // idx -1 and skips it because dataIdx is negative.
        val lastVisible = lm.findLastVisibleItemPosition()

        for (idx in firstVisible..lastVisible) {
            // Adapter positions count header views, so with one header, position 3 maps to
            // data[2].
            val dataIdx = idx - headerLayoutCount
            if (dataIdx < 0) continue
            val item = try {
                // A banner item or an index outside data gives null, and that position is skipped.
                data[dataIdx] as? HallItemModel
            } catch (_: Exception) {
                null
            } ?: continue
            val url = item.userInfo?.video
            if (url.isNullOrEmpty()) {
                // item不含视频，确保player不占位
                if (idx == playingPosition) {
                    // The player is released only if this video-less row was the one holding it,
                    // but its view is still removed from this row's container below.
                    getPlayerView().release()
                }
                val holder = getHolderAt(idx)
                holder?.getViewOrNull<ViewGroup>(R.id.rlVideoView)?.removeView(getPlayerView())
                continue
            }
            // 只对“当前可见”的 idx 触发播放，其他都不碰
            if (idx == playingPosition && getPlayerView().getVideoUrl() == url && getPlayerView().parent != null) {
                // 已同步，直接播放/暂停/显示
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    // The player is shown and played only while the lifecycle is at least RESUMED,
                    // and otherwise it is paused and hidden.
                    getPlayerView().visibility = View.VISIBLE
                    getPlayerView().setPlaying(true)
                } else {
                    getPlayerView().setPlaying(false)
                    getPlayerView().visibility = View.GONE
                }
                // Once the bound item is found, later visible items are not examined.
                return
            } else {
                // 播放目标变更，释放一次，绑定新露出item
                playingPosition = idx
                // playingPosition is updated before the holder lookup, so if the row has no
                // laid-out holder yet, nothing is attached on this call.
                val holder = getHolderAt(idx)
                val container = holder?.getViewOrNull<ViewGroup>(R.id.rlVideoView)
                if (container != null) {
                    (getPlayerView().parent as? ViewGroup)?.removeView(getPlayerView())
                    // A View can have only one parent, so it is removed from its previous
                    // container before being added at index 0, beneath the container's other
                    // children.
                    container.addView(getPlayerView(), 0)
                    getPlayerView().setPlayListener(PlayerStateListener(this))
                    getPlayerView().setVideoUrl(url)
                    // The player starts hidden, and in this adapter only the already-bound branch
                    // above sets it to VISIBLE on a later call.
                    getPlayerView().visibility = View.GONE
                    getPlayerView().setMute(true)        // 仅在真正做 attach 时初始化静音
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        getPlayerView().setPlaying(true)
                    }
                }
                return // 一次只处理一个可见 item
            }
        }
    }

    fun applyUidFilter(uidToExclude: String) {
        // This only marks the uid on the hall item binder and does not notify the adapter of any
        // change.
        itemDelegate.markSayHiSent(uidToExclude)
    }

    // 视频被移除时自动释放
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // This reacts only when the detached view belongs to the playing row, and playingPosition
        // keeps its value afterwards.
        if (playingPosition != RecyclerView.NO_POSITION && holder.adapterPosition == playingPosition) {
            getPlayerView().release()
            // 避免ViewGroup转移
            (getPlayerView().parent as? ViewGroup)?.removeView(getPlayerView())
        }
    }

    // 辅助：通过索引获取VH
    private fun getHolderAt(position: Int): BaseViewHolder? {
        if (position == RecyclerView.NO_POSITION) return null
        val rv = recyclerViewOrNull ?: return null
        // This returns null for NO_POSITION, when the adapter is not attached, or when no holder
        // is laid out at that position.
        return rv.findViewHolderForAdapterPosition(position) as? BaseViewHolder
    }

}
