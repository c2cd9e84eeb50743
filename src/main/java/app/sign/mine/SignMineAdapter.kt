/*
 * Renders one cell per sign-in reward entry, styled as signed, claimable today, claimable tomorrow
 * or upcoming from is_sign and the 1-based cur_sign_day. onBindViewHolder picks the state and
 * calls one bind helper, and each helper sets both background and text colors, so a recycled
 * holder keeps no stale styling. Each cell's tap opens MoreDiamondDialog.onGoClick, whose callback
 * dismisses the dialog and calls the jump service.
 */
package app.sign.mine

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoadUtils
import app.jump.service.JumpService
import app.ui.dialog.MoreDiamondDialog
import com.garnevio.xiangyue.repository.source.api.SignListData
import com.garnevio.xiangyue.torvaria.R

class SignMineAdapter(
    val currentContext: Context,
    val data: SignListData
) : RecyclerView.Adapter<SignMineAdapter.ItemViewHolder>() {

    /**
     * Resolved lazily through Koin, so the lookup happens on the first jump, not when the adapter
     * is built.
     */
    private val jumpService: JumpService by org.koin.java.KoinJavaComponent.inject(JumpService::class.java)

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var iconView = itemView.findViewById<ImageView>(R.id.iv_sign_mine)

        var signParent: ConstraintLayout = itemView.findViewById(R.id.cl_sign_parent)
        var timeText: TextView = itemView.findViewById(R.id.tv_sign_time)
        var coinText: TextView = itemView.findViewById(R.id.tv_sign_coin)
    }

    override fun getItemCount(): Int  {
        // Needs sign_reward_list to be non-null; the !! throws NullPointerException otherwise.
        return data.sign_tab.sign_reward_list!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(currentContext).inflate(R.layout.item_sign_mine, null)
        return ItemViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val signList = data?.sign_tab?.sign_reward_list
        val signReward = signList?.get(position)


        holder.signParent.setOnClickListener {
            MoreDiamondDialog.onGoClick(currentContext) {
                it.dismiss()
                jumpService.jump()
            }
        }

        if (signReward != null) {
            if (signReward.is_sign) {
                bindSignedState(holder)
            } else {
                // cur_sign_day is 1-based and position 0-based: with cur_sign_day 3, position 2 is
                // today's cell; the !! throws if it is null.
                val currentDay = data?.sign_tab?.cur_sign_day!!
                if (currentDay - 1 == position) {
                    bindCurrentDay(holder)
                } else {
                    bindUnsignedDay(holder, position)
                }
            }

            // Applied in every state, after the helper has set the colors.
            holder.coinText.text = "+${signReward.reward}"

            ImageLoadUtils.loadImage(
                currentContext,
                signReward.img_url,
                holder.iconView
            )
        }
    }

    private fun bindSignedState(holder: ItemViewHolder) {
        holder.signParent.setBackground(currentContext.getDrawable(R.drawable.shape_bg_signed))
        holder.timeText.text = "已签到"
        // The leading 80 is an alpha byte, so signed cells use a half-transparent #793B0E.
        holder.timeText.setTextColor(Color.parseColor("#80793B0E"))
        holder.coinText.setTextColor(Color.parseColor("#80793B0E"))
    }

    private fun bindUnsignedDay(holder: ItemViewHolder, index: Int) {
        holder.signParent.setBackground(currentContext.getDrawable(R.drawable.shape_bg_unsign))
        val curSignDay = data?.sign_tab?.cur_sign_day
        // Comparing the 1-based day with the 0-based index picks the cell after today: with
        // cur_sign_day 3, index 3 is tomorrow.
        if (curSignDay != null && curSignDay == index) {
            // 明日可领
            holder.timeText.text = "明日可领"
            holder.timeText.setTextColor(Color.parseColor("#FF5C00"))
        } else {
            val signReward = data?.sign_tab?.sign_reward_list?.get(index)
            // 没有签到
            holder.timeText.text = signReward?.desc
            holder.timeText.setTextColor(Color.parseColor("#793B0E"))
        }

        // Set outside the branch so a holder last drawn white or faded gets the normal color back.
        holder.coinText.setTextColor(Color.parseColor("#793B0E"))
    }

    private fun bindCurrentDay(holder: ItemViewHolder) {
        holder.signParent.setBackground(currentContext.getDrawable(R.drawable.shape_bg_signed_current))
        holder.timeText.text = "今日可领"
        holder.timeText.setTextColor(Color.WHITE)
        holder.coinText.setTextColor(Color.WHITE)
    }
}
