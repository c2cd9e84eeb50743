package app.user.mine

import androidx.constraintlayout.widget.ConstraintLayout
import com.garnevio.xiangyue.torvaria.R
import com.scwang.smart.refresh.layout.api.RefreshHeader as d_2
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener as b_2

class SlideTranslateListener(private val dialog: UserMineFragment) : b_2() {

    /**
     * If the introduction view or content_sign is absent, the null checks skip the translation.
     */
    override fun onHeaderMoving(refreshHeader: d_2?, isDragging: Boolean, percent: Float, offsetPixels: Int, headerHeight: Int, maxDragHeight: Int) {
        // Superclass handling runs before the sign area is moved by the same pixel offset.
        super.onHeaderMoving(refreshHeader, isDragging, percent, offsetPixels, headerHeight, maxDragHeight)
        
        // 让说明签名跟随拉动的下拉距离同步平移
        // offset是当前的偏移量，我们让签名区域的TranslationY等于offset
        dialog.funcIntroduction()?.findViewById<ConstraintLayout>(R.id.content_sign)?.translationY = offsetPixels.toFloat()
    }
}
