package app.moment.tabs

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.common.util.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevio.xiangyue.torvaria.R

/**
 * The pictures of a moment in a grid; a tap reaches either listener form with the tapped position.
 */
class PicGridAdapter(context: Context, private val isMale: Boolean, list: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic_grid, list?.toMutableList() ?: mutableListOf()) {

    /** A tapped picture: its view and position. */
    interface PicGridClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    fun setOnItemClickListener(listener: PicGridClickListener) {
        setOnItemClickListener { _, view, position -> listener.onItemClick(view, position) }
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        ImageLoadUtils.loadRoundedAvatarByRadius(context, item, holder.getView<ImageView>(R.id.iv_pic), if (isMale) 1 else 2, 5F)
    }
}
