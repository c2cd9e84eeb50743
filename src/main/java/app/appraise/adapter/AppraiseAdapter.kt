/*
 * Renders each AppraiseItem into an item_appraise row. The item's isSelect flag picks between two
 * looks: selected and unselected icon, background and title and content colours. Tapping a row
 * passes that item to the onItemClick callback given by the owner. The activity is used both to
 * load images and to read colour resources.
 */
package app.appraise.adapter

import android.widget.ImageView
import app.common.util.ImageLoadUtils
import app.rx.view.RxViews
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevio.xiangyue.repository.source.api.AppraiseItem
import com.garnevio.xiangyue.rmbasecomponent.activity.BaseActivity
import com.garnevio.xiangyue.videochat.R

class AppraiseAdapter(
    val activity: BaseActivity,
    private val onItemClick: (AppraiseItem) -> Unit
) : BaseQuickAdapter<AppraiseItem, BaseViewHolder>(R.layout.item_appraise) {

    override fun convert(holder: BaseViewHolder, item: AppraiseItem): Unit = with(holder) {
        val iv_icon = getView<ImageView>(R.id.iv_icon)
        // Both branches set the same four things: icon, background and both text colours. That way
        // a recycled row never keeps the look of its previous state.
        if (item.isSelect) {
            ImageLoadUtils.loadImage(activity, item.icon_sed, iv_icon)
            itemView.setBackgroundResource(R.drawable.shape_corner32_colorffeef1)
            setTextColor(R.id.tv_title, activity.resources.getColor(R.color.color_6d2130))
            setTextColor(R.id.tv_content, activity.resources.getColor(R.color.color_b97683))
        } else {
            ImageLoadUtils.loadImage(activity, item.icon, iv_icon)
            itemView.setBackgroundResource(R.drawable.shape_corner32_colorf5f5f5)
            setTextColor(R.id.tv_title, activity.resources.getColor(R.color.color_333333))
            setTextColor(R.id.tv_content, activity.resources.getColor(R.color.color_ff999999))
        }
        setText(R.id.tv_title, item.title)
        setText(R.id.tv_content, item.desc)
        // The adapter never changes isSelect itself. The onItemClick handler must update the items
        // and refresh them for the highlight to move.
        RxViews.clicks(itemView).subscribe { onItemClick(item) }
    }

}
