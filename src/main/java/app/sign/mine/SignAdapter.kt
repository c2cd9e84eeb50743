/*
 * Shows one sign-in reward cell per entry of data.sign_tab.sign_reward_list, and draws the final
 * entry from a separate layout. getItemViewType marks only the last position. onCreateViewHolder
 * inflates the matching layout and wraps it in ItemViewHolder or LastItemViewHolder.
 * onBindViewHolder then gives each cell one of three styles: signed, today's cell (cur_sign_day
 * minus one equals the position) or not yet signed. Every style helper sets the background and
 * text colours again, so a recycled holder never keeps the look of the cell it showed before.
 */
package app.sign.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoadUtils
import com.garnevio.xiangyue.repository.source.api.SignListData
import com.garnevio.xiangyue.repository.source.api.SignReward
import com.garnevio.xiangyue.torvaria.R

class SignAdapter(val currentContext: Context,val data: SignListData) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set once in init, so entries added to or removed from the list later do not change
     * getItemCount.
     */
    var length = 0
    /**
     * Only LASTITME is checked in bind, and onCreateViewHolder treats any type other than
     * SIMPLE_ITEM as the last-item layout.
     */
    var SIMPLE_ITEM = 1
    var LASTITME = 2

    init {
        // The !! throws NullPointerException when sign_reward_list is null, so the adapter cannot
        // be built without a list. An empty list gives zero items and nothing is bound.
        length = data.sign_tab.sign_reward_list!!.size
    }

    override fun getItemCount(): Int {
        return length
    }

    override fun getItemViewType(position: Int): Int {
        // With seven rewards, position 6 gets LASTITME and positions 0 to 5 get SIMPLE_ITEM. With
        // a single reward, position 0 is the last item.
        if (position == length - 1) {
            return LASTITME
        } else {
            return SIMPLE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var day: Int? = null
        var bean: SignReward? = null

        // If the list entry is null, bean stays null and the whole bind below is skipped, so the
        // holder keeps whatever it showed before.
        data.sign_tab?.sign_reward_list?.get(position)?.let {
            bean = it
        }
        if (holder.itemViewType == LASTITME) {
            holder as LastItemViewHolder
            val viewHolder = holder
            if(bean != null){
                if (bean!!.is_sign() ){
                    signedLastDayInitView(viewHolder)
                    viewHolder.chooseImage.visibility = View.VISIBLE
                }else{
                    // cur_sign_day is read only for unsigned cells, so a signed cell at today's
                    // position keeps the signed style. The !! throws if the value is null.
                    day = data.sign_tab?.cur_sign_day
                    // The day is one-based: cur_sign_day 3 highlights position 2. Every other
                    // unsigned cell gets the unsigned style.
                    if (day!!-1 == position){
                        currentLastDayInitView(viewHolder)
                    }else{
                        unSignLastDayInitView(viewHolder)
                    }
                    // The check mark shows only on signed cells, and GONE hides it on a recycled
                    // holder that had it visible.
                    viewHolder.chooseImage.visibility = View.GONE
                }
                // The text is the fixed prefix followed by the reward, so a reward of 20 shows "金币
                // x20".
                viewHolder.coinSumText.text = "金币 x"+bean!!.reward
                viewHolder.dayText.text = bean!!.desc
                // The coin image is requested again on every bind, including for recycled holders.
                ImageLoadUtils.loadImage(currentContext,bean!!.img_url,viewHolder.coinImage)
            }


        } else {
            holder as ItemViewHolder
            val viewHolder = holder
            if (bean != null){
                if (bean!!.is_sign() ){
                    signedInitView(viewHolder)
                    viewHolder.chooseImage.visibility = View.VISIBLE
                }else{
                    day = data.sign_tab?.cur_sign_day
                    // Same one-based rule as the last cell: position 0 is today when cur_sign_day
                    // is 1.
                    if (day!!-1 == position){
                        currentDayInitView(viewHolder)
                    }else{
                        unsignDayInitView(viewHolder)
                    }
                    viewHolder.chooseImage.visibility = View.GONE
                }
                viewHolder.coinSumText.text = "金币 x"+bean!!.reward
                viewHolder.dayText.text = bean!!.desc
                ImageLoadUtils.loadImage(currentContext,bean!!.img_url,viewHolder.coinImage)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == SIMPLE_ITEM) {
            // Each view type has its own layout, and each holder below looks up only the ids used
            // by that layout.
            var view = LayoutInflater.from(currentContext)
                .inflate(R.layout.item_sign_day, null)
            return ItemViewHolder(view)
        } else {
            var view = LayoutInflater.from(currentContext)
                .inflate(R.layout.item_sign_last_day, null)
            return LastItemViewHolder(view)
        }
    }

    /**
     * Today's cell gets a gradient background, white day and coin text, and a visible
     * signedBgImage.
     */
    private fun currentDayInitView(holder: ItemViewHolder) {
        holder.bgView.background = currentContext.getDrawable(R.drawable.shape_gradient_6dp_colorfe8266_fe50ce)
        holder.dayText.setTextColor(currentContext.resources.getColor(R.color.white))
        holder.signedBgImage.visibility = View.VISIBLE
        holder.coinSumText.setTextColor(currentContext.resources.getColor(R.color.white))
    }

    /**
     * Differs from unsignDayInitView only in the background drawable. Both hide signedBgImage and
     * use grey text.
     */
    private fun signedInitView(holder: ItemViewHolder) {
        holder.bgView.background = currentContext.getDrawable(R.drawable.shape_gradient_6dp_ffe9e9)
        holder.dayText.setTextColor(currentContext.resources.getColor(R.color.color_ff999999))
        holder.signedBgImage.visibility = View.INVISIBLE
        holder.coinSumText.setTextColor(currentContext.resources.getColor(R.color.color_666666))
    }

    private fun unsignDayInitView(holder: ItemViewHolder) {
        holder.bgView.background = currentContext.getDrawable(R.drawable.shape_gradient_6dp_colorf2f2f2)
        holder.dayText.setTextColor(currentContext.resources.getColor(R.color.color_ff999999))
        holder.signedBgImage.visibility = View.INVISIBLE
        holder.coinSumText.setTextColor(currentContext.resources.getColor(R.color.color_666666))
    }

    /**
     * Sets exactly the same styles as signedLastDayInitView, so a signed last cell is set apart
     * from today's last cell only by chooseImage in bind.
     */
    private fun currentLastDayInitView(holder: LastItemViewHolder) {
        holder.bgView.background = currentContext.getDrawable(R.drawable.sign_last_day_current_bg)
        holder.dayText.setTextColor(currentContext.resources.getColor(R.color.white))
        holder.headLayout.background =
            currentContext.getDrawable(R.drawable.sign_last_day_signed_head)
        holder.coinTxtText.setTextColor(currentContext.resources.getColor(R.color.color_main))
        holder.coinSumText.setTextColor(currentContext.resources.getColor(R.color.color_66))
    }

    private fun signedLastDayInitView(holder: LastItemViewHolder) {
        holder.bgView.background = currentContext.getDrawable(R.drawable.sign_last_day_current_bg)
        holder.dayText.setTextColor(currentContext.resources.getColor(R.color.white))
        holder.headLayout.background =
            currentContext.getDrawable(R.drawable.sign_last_day_signed_head)
        holder.coinTxtText.setTextColor(currentContext.resources.getColor(R.color.color_main))
        holder.coinSumText.setTextColor(currentContext.resources.getColor(R.color.color_66))
    }

    /**
     * Unlike the other two last-cell styles, this uses the unsigned background and head drawables
     * and grey day text.
     */
    private fun unSignLastDayInitView(holder: LastItemViewHolder) {
        holder.bgView.background = currentContext.getDrawable(R.drawable.sign_last_day_unsign_bg)
        holder.dayText.setTextColor(currentContext.resources.getColor(R.color.color_ff999999))
        holder.coinTxtText.setTextColor(currentContext.resources.getColor(R.color.color_main))
        holder.headLayout.background = currentContext.getDrawable(R.drawable.sign_last_day_head)
        holder.coinSumText.setTextColor(currentContext.resources.getColor(R.color.color_66))
    }

    /**
     * Views are found once for each inflated item_sign_day view and are reused across binds.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bgView: View = itemView.findViewById<View>(R.id.v_bg)
        var dayText: TextView = itemView.findViewById<TextView>(R.id.tv_day)
        var signedBgImage = itemView.findViewById<ImageView>(R.id.iv_signed_bg)
        var coinImage = itemView.findViewById<ImageView>(R.id.iv_jinbi)
        var chooseImage = itemView.findViewById<ImageView>(R.id.iv_choose)
        var coinSumText: TextView = itemView.findViewById<TextView>(R.id.tv_jinbi_sum)
        var headLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_head)
    }

    /**
     * Unlike ItemViewHolder, this holder has coinTxtText and has no signedBgImage.
     */
    inner class LastItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bgView: View = itemView.findViewById<View>(R.id.v_bg)
        var dayText: TextView = itemView.findViewById<TextView>(R.id.tv_day)
        var coinImage = itemView.findViewById<ImageView>(R.id.iv_jinbi)
        var chooseImage = itemView.findViewById<ImageView>(R.id.iv_choose)
        var coinSumText: TextView = itemView.findViewById<TextView>(R.id.tv_jinbi_sum)
        var coinTxtText = itemView.findViewById<TextView>(R.id.tv_jinbi_txt)
        var headLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_head)
    }
}
