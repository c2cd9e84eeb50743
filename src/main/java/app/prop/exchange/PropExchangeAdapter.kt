/*
 * Binds each shop entry to an item_prop_exchange row, filling name, description, price and image
 * from the item and its props. A tap on the confirm view passes the whole item to the constructor
 * callback.
 */
package app.prop.exchange

import android.view.View
import android.widget.ImageView
import app.common.util.ImageLoadUtils
import app.ui.adapter.SimpleQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevio.xiangyue.repository.source.api.PropShopItem
import com.garnevio.xiangyue.torvaria.R

class PropExchangeAdapter(val exchangeClick: (PropShopItem) -> Unit) : SimpleQuickAdapter<PropShopItem>(R.layout.item_prop_exchange) {

    override fun convert(holder: BaseViewHolder, item: PropShopItem) {
        holder.setText(R.id.name_prop, item.props.props_name)
        holder.setText(R.id.des_prop, item.props.props_desc)
        holder.setText(R.id.price_prop, item.price)
        ImageLoadUtils.loadImage(context, item.props.props_img, holder.getView<ImageView>(R.id.iv_prop))
        // Each bind sets a new listener on the confirm view, so a recycled row always reports the
        // item it currently shows.
        holder.getView<View>(R.id.tv_confirm).setOnClickListener {
            exchangeClick(item)
        }
    }

}
