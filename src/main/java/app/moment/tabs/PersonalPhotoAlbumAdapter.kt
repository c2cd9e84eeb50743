package app.moment.tabs

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.common.util.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevio.xiangyue.torvaria.R

/**
 * The album of a profile in one row of pictures.
 */
class PersonalPhotoAlbumAdapter(context: Context, private val isMale: Boolean, list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_personal_photo, list) {

    /** A tapped picture: its view and position. */
    interface OnPhotoClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        ImageLoadUtils.loadRoundedAvatarByRadius(context, item, holder.getView<ImageView>(R.id.iv_photo), if (isMale) 1 else 2, 6F)
    }
}
