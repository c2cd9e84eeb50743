/*
 * Refresh-layout listener that keeps the fragment's sign area moving with the pull-down header, so
 * it follows the drag.
 */
package app.user.mine

import androidx.constraintlayout.widget.ConstraintLayout
import com.garnevio.xiangyue.torvaria.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener

class SlideTranslateListener(private val fragment: UserMineFragment) : SimpleMultiListener() {

    override fun onHeaderMoving(refreshHeader: RefreshHeader?, isDragging: Boolean, percent: Float, offsetPixels: Int, headerHeight: Int, maxDragHeight: Int) {
        // The super call keeps the base listener's default behaviour before the sign area is
        // moved.
        super.onHeaderMoving(refreshHeader, isDragging, percent, offsetPixels, headerHeight, maxDragHeight)
        
        // 让说明签名跟随拉动的下拉距离同步平移
        // offset是当前的偏移量，我们让签名区域的TranslationY等于offset
        fragment.funcIntroduction()?.findViewById<ConstraintLayout>(R.id.content_sign)?.translationY = offsetPixels.toFloat()
    }
}
