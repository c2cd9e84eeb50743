/*
 * RecyclerView adapter that shows ChatPic entries and picks each row's layout from the entry's
 * itemType. Only picture rows get an image and a select icon. selectChatPic holds the single
 * chosen picture. Tapping a select icon toggles it, tells sendListener whether nothing is left
 * selected, then notifies every row so all icons are redrawn. A tap on a whole row goes to
 * onItemClickListener.
 */
package app.chat.list.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import app.common.util.ImageLoadUtils
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.repository.source.api.ChatPic

class PhotoAlbumAdapter(
    private val context: Context,
    private val chatPics: List<ChatPic>,
    private var onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Values compared against ChatPic.itemType. Any value other than 1, 2 or 3, TYPE_PIC included,
     * falls to the picture layout.
     */
    companion object {
        const val TYPE_PHOTO = 1
        const val TYPE_SETTING = 2
        const val TYPE_ALBUM = 3
        const val TYPE_PIC = 0
    }

    /**
     * Created once from the context in init and reused to inflate every row.
     */
    private val layoutInflater: LayoutInflater

    /** 发送消息接口  */
    var sendListener: SendListener? = null
    //选中的图片
    var selectChatPic: ChatPic? = null

    init {
        layoutInflater = LayoutInflater.from(context)
    }

    /**
     * Called after each toggle. isUnSelect is true when no picture remains selected.
     */
    interface SendListener {
        fun onSelectChanged(isUnSelect: Boolean)
    }

    override fun getItemViewType(position: Int): Int {
        return chatPics[position].itemType
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {

            TYPE_PHOTO->{
                val view = layoutInflater.inflate(R.layout.item_photo, parent, false)
                ItemViewHolderPhoto(view)
            }
            TYPE_SETTING -> {
                val view = layoutInflater.inflate(R.layout.item_setting, parent, false)
                ItemViewHolderSetting(view)
            }
            // Album rows have their own layout but use the setting holder, which binds no views.
            TYPE_ALBUM -> {
                val view = layoutInflater.inflate(R.layout.item_album, parent, false)
                ItemViewHolderSetting(view)
            }
            else -> {
                val view = layoutInflater.inflate(R.layout.item_pic, parent, false)
                ItemViewHolderCommon(view)
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val chatPic = chatPics[position]
        if (holder is ItemViewHolderCommon) {
            ImageLoadUtils.loadRoundedImageWithFormat(context, chatPic.url, 2, 10, holder.ivPhoto)
            //选中状态变化
            holder.ivSelect.clicks().subscribe {
                // Tapping the selected picture again clears it, and tapping another replaces it.
                // For example, with A selected, a tap on B leaves only B selected.
                if (selectChatPic == chatPic) {
                    //已选中
                    selectChatPic = null
                } else {
                    selectChatPic = chatPic
                }
                sendListener?.onSelectChanged(selectChatPic == null)
                //更新数据
                var i = 0
                // Payload 0 makes RecyclerView call the three-argument bind. Its super call runs
                // this full bind again before the icon is refreshed.
                for (chatPic3 in chatPics) {
                    notifyItemChanged(i, 0)
                    i++
                }
            }
            //更新选中icon
            updateSelectIcon(position, holder)
        }
        // Reports the position captured at bind time, for every row type.
        holder.itemView.clicks().subscribe {
            onItemClickListener.onItemClick(holder.itemView, position)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int,
        payloads: MutableList<Any>
    ) {
        // The base implementation calls the two-argument bind, so the image and click handlers are
        // set again first.
        super.onBindViewHolder(holder, position, payloads)
        if (holder is ItemViewHolderCommon) {
            //更新选中状态
            updateSelectIcon(position, holder)
        }
    }

    /**
     * Chooses the icon by comparing the row's ChatPic with selectChatPic using equals.
     */
    private fun updateSelectIcon(position: Int, holder: ItemViewHolderCommon) {
        if (selectChatPic == chatPics[position]) { //已选中
            holder.ivSelect.setImageResource(R.drawable.icon_photo_select)
        } else {
            holder.ivSelect.setImageResource(R.drawable.icon_photo_unselect)
        }
    }

    /**
     * Matches the list given to the constructor, which this adapter never changes.
     */
    override fun getItemCount(): Int {
        return chatPics.size
    }

    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }


    class ItemViewHolderPhoto(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Looks up both image views once per holder, so binds reuse them.
     */
    class ItemViewHolderCommon(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPhoto: ImageView = itemView.findViewById(R.id.iv_photo)
        val ivSelect: ImageView = itemView.findViewById(R.id.iv_select)
    }

    class ItemViewHolderSetting(itemView: View) : RecyclerView.ViewHolder(itemView)
}
