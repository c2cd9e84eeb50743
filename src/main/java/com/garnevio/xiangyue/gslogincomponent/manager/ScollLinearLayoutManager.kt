package com.garnevio.xiangyue.gslogincomponent.manager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import d.G.a.login.scroll.ManagedSmoothScroller

/**
 * A vertical list that scrolls smoothly at its own, slow speed (ms per inch): the login page's
 * picture wall.
 */
class ScollLinearLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {

    private var scrollSpeed = 3000f

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = ManagedSmoothScroller(this, recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    companion object {
        @JvmStatic
        fun getScrollSpeed(manager: ScollLinearLayoutManager): Float = manager.scrollSpeed
    }
}
