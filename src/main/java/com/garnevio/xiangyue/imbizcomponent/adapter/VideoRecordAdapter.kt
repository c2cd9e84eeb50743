package com.garnevio.xiangyue.imbizcomponent.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoadUtils
import app.common.util.TimeFormatter
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.repository.source.api.VideoRecordItemModel

/**
 * The rows of the call log (VideoRecordListActivity): the other side's portrait and nick, the time and length of the
 * call; a tap on a row hands its record to the item listener (the activity calls that user back). The rows come
 * straight from [list], so a change to it needs a notify call to show.
 */
class VideoRecordAdapter(val context: Context, val list: List<VideoRecordItemModel>) :
    RecyclerView.Adapter<VideoRecordAdapter.VideoRecordHolder>() {
    private var itemClickListener: ((VideoRecordItemModel) -> Unit)? = null

    fun setOnItemClickListener(listener: (VideoRecordItemModel) -> Unit) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoRecordHolder =
        VideoRecordHolder(LayoutInflater.from(context).inflate(R.layout.item_video_record, parent, false))

    override fun onBindViewHolder(holder: VideoRecordHolder, position: Int) {
        val item = list[position]
        holder.nick.text = item.peer_info?.nick ?: ""
        holder.time.text = TimeFormatter.formatSmartTime(item.created_at * 1000)
        holder.duration.text = context.getString(R.string.video_record_duration, item.duration / 60, item.duration % 60)
        ImageLoadUtils.loadImage(context, item.peer_info?.portrait ?: "", holder.portrait)
        holder.itemView.setOnClickListener { itemClickListener?.invoke(list[holder.adapterPosition]) }
    }

    class VideoRecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val portrait: ImageView = itemView.findViewById(R.id.iv_video_record_portrait)
        val nick: TextView = itemView.findViewById(R.id.tv_video_record_nick)
        val time: TextView = itemView.findViewById(R.id.tv_video_record_time)
        val duration: TextView = itemView.findViewById(R.id.tv_video_record_duration)
    }
}
