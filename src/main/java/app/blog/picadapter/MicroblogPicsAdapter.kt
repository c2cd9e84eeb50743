/*
 * Shows a RecyclerView of picture paths from picList, plus an extra add cell at the end while
 * fewer than maxAlbum pictures are present. Picture cells load their image through ImageLoadUtils
 * and have a delete button. Taps, delete taps and long presses on any cell go to the optional
 * OnItemClickListener. Drag and swipe hooks from ItemTouchHelperAdapter reorder or remove entries
 * directly in picList, which is the caller's list, so the caller sees every change.
 */
package app.blog.picadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoadUtils
import app.common.util.ItemTouchHelperAdapter
import com.garnevio.xiangyue.torvaria.R
import java.util.Collections

/**
 * @Description:    微博图片
 */
class MicroblogPicsAdapter(
    private val context: Context,
    private val picList: ArrayList<String>,
    /**
     * 相册的最大照片数
     */
    private val maxAlbum: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Null means clicks, deletes and long presses are silently ignored; ItemLongClickListener
     * reads it when the press happens.
     */
    internal var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * With maxAlbum 9 and 3 pictures the count is 4, the last cell being the add cell; with 9
     * pictures it is 9 and the add cell disappears.
     */
    override fun getItemCount(): Int {
        return if (picList.size < maxAlbum) {
            picList.size + 1
        } else {
            picList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The add cell only ever sits at index picList.size, just past the last picture.
        return if (position == picList.size && picList.size < maxAlbum) VIEW_TYPE_ADD else VIEW_TYPE_COMMON
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ADD) {
            AddViewHolder(
                layoutInflater.inflate(
                    R.layout.item_album_selected_add, parent,
                    false
                )
            )
        } else {
            PicViewHolder(
                layoutInflater.inflate(
                    R.layout.item_microblog_pic_common, parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The add cell gets no image or delete handler, only the shared handlers below.
        if (holder !is AddViewHolder) {
            if (holder is PicViewHolder) {
                val imagePath = picList[position]
                ImageLoadUtils.loadRoundedGenderAvatar(
                    context,
                    imagePath,
                    10,
                    holder.picView
                )
                holder.deleteView.setOnClickListener {
                    // Position is read at tap time, not at bind time, so it stays correct after
                    // cells have moved or been removed.
                    val adapterPosition = holder.layoutPosition
                    onItemClickListener?.onDeleteClick(holder.itemView, adapterPosition)
                }
            }
        }

        // Every cell, the add cell included, gets these handlers; a listener tells the add cell
        // apart by position == picList.size.
        holder.itemView.let {
            it.setOnClickListener {
                val adapterPosition = holder.layoutPosition
                onItemClickListener?.onItemClick(holder.itemView, adapterPosition)
            }
            holder.itemView.setOnLongClickListener(
                ItemLongClickListener(
                    this,
                    holder
                )
            )
        }
    }

    override fun onItemDissmiss(holder: RecyclerView.ViewHolder?) {
        // The backing list is changed before the notify call so the item count already matches.
        val adapterPosition = holder!!.adapterPosition
        picList.removeAt(adapterPosition)
        notifyItemRemoved(adapterPosition)
    }

    override fun onItemMove(fromHolder: RecyclerView.ViewHolder?, toHolder: RecyclerView.ViewHolder?) {
        val fromPosition = fromHolder!!.adapterPosition
        val toPosition = toHolder!!.adapterPosition
        // Keeps the add cell fixed: with 3 pictures, a move to or from position 3 is ignored.
        if (fromPosition < picList.size && toPosition < picList.size) {
            Collections.swap(picList, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }

        // The dragged cell's scale is reset after every move, including a skipped one.
        onItemClear(fromHolder)
    }

    override fun onItemSelect(holder: RecyclerView.ViewHolder?) {
        // Enlarges the selected cell by 1.2 while it is dragged; onItemClear undoes this.
        holder?.itemView?.setScaleX(1.2f)
        holder?.itemView?.setScaleY(1.2f)
    }

    override fun onItemClear(holder: RecyclerView.ViewHolder?) {
        holder?.itemView?.setScaleX(1f)
        holder?.itemView?.setScaleY(1f)
    }



    companion object {
        const val VIEW_TYPE_ADD = 0
        const val VIEW_TYPE_COMMON = 1
    }

    class PicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val picView: ImageView = itemView.findViewById(R.id.iv_pic)
        val deleteView: ImageView = itemView.findViewById(R.id.iv_delete)
    }

    class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
        fun onDeleteClick(view: View?, position: Int)
        fun onItemLongClick(holder: RecyclerView.ViewHolder)
    }

}
