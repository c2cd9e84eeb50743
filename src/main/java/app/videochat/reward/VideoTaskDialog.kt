/*
 * Shows a centred, dimmed, cancellable dialog that lists the reward tiers of a VideoTaskData, one
 * row per entry in reward_config. Window styling happens at construction, and onCreate then
 * inflates the layout and calls initView. initView wires the close button and attaches an adapter
 * that reads the dialog's data directly.
 */
package app.videochat.reward

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnevio.xiangyue.repository.source.api.VideoTaskData
import com.garnevio.xiangyue.videochat.R

import com.jakewharton.rxbinding3.view.clicks

import kotlinx.android.synthetic.main.dialog_video_task.*

import java.text.DecimalFormat

class VideoTaskDialog constructor(context: Context, val data: VideoTaskData) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setContentView(R.layout.dialog_video_task)
        initView()
    }

    /**
     * requestFeature throws once content has been added, so the window is styled here in the
     * constructor, ahead of setContentView in onCreate.
     */
    init {
        window?.run {
            setGravity(Gravity.CENTER)
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            setDimAmount(0.5f)
            setWindowAnimations(R.style.dialog_fade)
            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                // The edited attributes are assigned back through the window setter so that the
                // width and height take effect.
                this@run.attributes = this
            }
        }
    }


    private fun initView() {
        iv_close.clicks().subscribe {
            dismiss()
        }
        rv_task.layoutManager = LinearLayoutManager(context)
        rv_task.adapter = VideoTaskAdapter(context)

    }

    /**
     * Declared inner so that it can read the outer dialog's data without a copy.
     */
    inner class VideoTaskAdapter(val context: Context) : RecyclerView.Adapter<VideoTaskAdapter.ItemViewHolder>() {

        override fun getItemCount(): Int {
            return data.reward_config.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_video_task, parent, false)
            return ItemViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val reward = data.reward_config[position]
            // A reward_type of 1 labels rewards as coins (金币); any other value labels them as
            // points (积分).
            val type = if (data.reward_type == 1) "金币" else "积分"
            // left_interval is divided by 60 and shown in minutes (分钟), with trailing zeros
            // dropped and at most two fraction digits: 90 gives 1.5, 100 gives 1.67 and 120 gives
            // 2.
            val df = DecimalFormat("0.###")
            df.maximumFractionDigits = 2
            holder.timeText.text = "${df.format(reward.left_interval * 1.0 / 60)}分钟"
            holder.rewardText.text = "${reward.reward}$type"
            // The divider is hidden only on the last row; the else branch restores it because a
            // recycled holder may still carry GONE from an earlier last position.
            if (position == data.reward_config.size - 1) {
                holder.lineView.visibility = View.GONE
            } else {
                holder.lineView.visibility = View.VISIBLE
            }
        }

        inner class ItemViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val timeText: TextView = itemView.findViewById(R.id.tv_time)
            val rewardText: TextView = itemView.findViewById(R.id.tv_reward_desc)
            val lineView: ImageView = itemView.findViewById(R.id.iv_line)
        }
    }
}
