/*
 * Binds each MelviTroItem row to a title, an amount signed by type, and a formatted time.
 */
package app.melvitro.detail

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevio.xiangyue.repository.source.api.MelviTroItem
import com.garnevio.xiangyue.torvaria.R
import app.common.DateFormatProvider
import app.ui.adapter.SimpleQuickAdapter
import java.util.Date

class MelviTroDetailAdapter: SimpleQuickAdapter<MelviTroItem>(R.layout.melvitro_detail_item) {

    override fun convert(holder: BaseViewHolder, item: MelviTroItem) {
        holder.setText(R.id.title,item.text)
        // Type 1 adds "+", type 2 adds "-", and any other type shows num unsigned; type 2 with num
        // 30 gives "-30" and then the unit.
        holder.setText(R.id.num,when(item.type){
            1->"+"+item.num+"元宝"
            2->"-"+item.num+"元宝"
            else->"" + item.num+"元宝"
        })

        // created_at is in seconds
        holder.setText(R.id.time, DateFormatProvider.timeFormat().format(Date(item.created_at.toLong()*(1000))))
    }
}
