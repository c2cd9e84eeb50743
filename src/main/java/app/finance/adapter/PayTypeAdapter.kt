/*
 * Shows a list of payment methods, each row's label and icon chosen from the item's content
 * string, and keeps the selection to one row through clicks. A click clears every item's isSelect
 * flag, flags the clicked item and refreshes the rows, and each bind copies the flag onto the row
 * layout's selected state. querySelectContent later reads the flagged item's content back.
 */
package app.finance.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.garnevio.xiangyue.finance.R
import com.garnevio.xiangyue.finance.model.PayTypeEntity

import app.recycler.adapter.BaseRecyclerAdapter
import app.recycler.item.BaseViewHolder

class PayTypeAdapter(context: Context) : BaseRecyclerAdapter<PayTypeEntity>(context) {
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        (holder as PayTypeViewHolder).bind(items[position], position)
    }

    override fun onCreateBaseViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        // Inflating against parent with attachToRoot false gives correct layout params, and
        // RecyclerView attaches the view itself.
        val itemView = inflater.inflate(R.layout.item_pay_wechat, parent, false)
        return PayTypeViewHolder(itemView)
    }


    inner class PayTypeViewHolder constructor(itemView: View) : BaseViewHolder<PayTypeEntity>(itemView) {
        var iconImage: ImageView
        var contentText: TextView
        var parentLayout: LinearLayout

        init {
            contentText = itemView.findViewById(R.id.tv_pay_content)
            iconImage = itemView.findViewById(R.id.iv_pay_img)
            parentLayout = itemView.findViewById(R.id.ll_pay_parent)
        }

        /**
         * A content value outside the three checked leaves the label and icon as the recycled view
         * last had them.
         */
        override fun bind(item: PayTypeEntity?, position: Int) {
            if (item?.content == "weixin") {
                contentText.text = "微信支付"
                iconImage.setImageResource(R.drawable.ic_recharge_pay_by_wehchat)
            } else if (item?.content == "alipay") {
                contentText.text = "支付宝"
                iconImage.setImageResource(R.drawable.ic_finance_pay_by_ali)
            } else if (item?.content == "yinshang") {
                contentText.text = "支付宝"
                iconImage.setImageResource(R.drawable.ic_finance_pay_by_ali)
            }
            // The selected state is reapplied on every bind so a recycled row shows this item's
            // flag.
            parentLayout.isSelected = item?.isSelect == true
            parentLayout.setOnClickListener {
                // A click on an already selected row does nothing; otherwise every row is
                // notified, then the clicked row again.
                if (!parentLayout.isSelected) {
                    clearSelectState()
                    item?.isSelect = true
                    notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Resets the flag on all items and notifies each index; an empty list is left untouched.
     */
    private fun clearSelectState() {
        val size = items.size
        if (size > 0) {
            for (i in 0 until size) {
                items[i].isSelect = false
                notifyItemChanged(i)
            }
        }
    }

    fun getSelectedManner(): String = querySelectContent()

    fun clearData() = reset()

    fun addData(list: List<PayTypeEntity>) = addAll(list)

    /**
     * The whole list is scanned, so the last flagged item wins. Flags [false, true, true] with
     * contents a, b, c give "c"; with none flagged the result is an empty string.
     */
    fun querySelectContent(): String {
        val size = items.size
        var type = ""
        if (size > 0) {
            for (i in 0 until size) {
                val selectEntity = items[i]
                if (selectEntity.isSelect) {
                    type = selectEntity.content
                }
            }
        }
        return type
    }
}
