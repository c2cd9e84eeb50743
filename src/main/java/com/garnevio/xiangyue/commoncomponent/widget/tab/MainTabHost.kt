/*
 * A LinearLayout used as a tab bar. After inflation it collects its TabButton children in order,
 * and both clicks on them and setChecked calls go through one selection routine that updates every
 * tab and reports the chosen one to a listener. The listener is a lateinit property, so it must be
 * set before any click or setChecked call. Positions count TabButton children only.
 */
package com.garnevio.xiangyue.commoncomponent.widget.tab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.garnevio.xiangyue.commoncomponent.R

class MainTabHost @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAB_FIRST = 0
        const val TAB_SECOND = 1
        const val TAB_THIRD = 2
        const val TAB_FOURTH = 3

        const val SHOW_TAB_INDEX = "showTabIndex"
        const val TAB_HALL = "hall"
        const val TAB_SMALL_VIDEO = "smallvideo"
        const val TAB_TASK = "task"
        const val TAB_MIME = "mime"
    }

    private val tabBtns = mutableListOf<TabButton>()

    /**
     * Receives the chosen position, whether a user click caused it, and the chosen button.
     */
    private lateinit var onItemCheckedAction: (position: Int, byUser: Boolean, view: View) -> Unit

    override fun onFinishInflate() {
        super.onFinishInflate()
        val count = childCount
        for (index in 0 until count) {
            val view = getChildAt(index)
            // Every child gets a click listener, but only TabButton children are indexed, so a
            // click on any other child matches no tab and does nothing.
            view.setOnClickListener {
                onItemClick(view)
            }
            if (view is TabButton) {
                // Indices follow TabButton order: with a plain view as child 0, the TabButton at
                // child 1 is tab 0.
                tabBtns.add(view)
            }
        }
    }

    /**
     * 设置当前选中页
     */
    fun setChecked(position: Int) {
        // Not a user action, so no animation plays; an out-of-range position deselects every tab
        // and calls no listener.
        changeBackground(position, false)
    }

    fun setOnCheckedChangeListener(mListener: (position: Int, byUser: Boolean, view: View) -> Unit) {
        onItemCheckedAction = mListener
    }

    private fun onItemClick(clickedView: View) {
        tabBtns.forEachIndexed { index, view ->
            if (clickedView == view) {
                // Clicking the tab that is already selected still reports to the listener.
                changeBackground(index, true)
                return
            }
        }
    }

    private fun changeBackground(chooseIndex: Int, click: Boolean) {
        tabBtns.forEachIndexed { index, view ->
            val check = chooseIndex == index
            if (check) {
                // The listener runs before this tab's state is updated.
                onItemCheckedAction(chooseIndex, click, view)
            }
            // callAnim reads isSelected before setTabState runs, so it is true only when a click
            // picks a tab not already selected. isPrimary depends on the chosen index, not on this
            // tab: choosing 1 passes true to every tab, and choosing 2 passes false.
            view.setTabState(
                    isSelected = check,
                    callAnim = click && !view.isSelected,
                    isPrimary = isPrimaryPosition(chooseIndex)
            )
        }
    }

    private fun setBackgroundForPosition(position: Int) {
        when (position) {
            // Only the second position gets a transparent background; every other position gets
            // white.
            TAB_SECOND -> {
                setBackgroundResource(R.color.transparent)
            }
            else -> {
                setBackgroundResource(R.color.white)
            }
        }
    }

    private fun rotateIcon(index: Int, clickView: TabButton) {
        // Rotates only for positions 0 and 1, and only when that button is selected.
        if (isPrimaryPosition(index) && clickView.isSelected) {
            clickView.startRotateAnim()
        }
    }

    private fun isPrimaryPosition(index: Int): Boolean {
        // Positions 0 and 1 count as primary.
        return index < TAB_THIRD
    }
}
