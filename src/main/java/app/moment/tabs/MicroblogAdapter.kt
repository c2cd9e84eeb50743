/*
 * Binds microblog posts to item_micblog rows: text, time, an image grid, delete and state views,
 * and an agree button. Agree taps go out through MicroBlogClickListener. setAgreeAnimationPosition
 * then updates the post, marks it in agreedBlog and rebinds all rows. On that rebind the marked
 * row decodes agree.svga asynchronously, and AgreeSvgaLoadListener plays it and clears agreedBlog.
 */
package app.moment.tabs

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.commoncomponent.routerparam.PhotoListParams
import com.garnevio.xiangyue.repository.source.api.MicroBlog
import com.garnevio.xiangyue.torvaria.R

import app.common.util.TimeFormatter
import com.jakewharton.rxbinding3.view.clicks
import com.opensource.svgaplayer.SVGAParser

class MicroblogAdapter(
    internal val context: Context,
    private val isSelf: Boolean,
    internal val isMale: Boolean,
    list: MutableList<MicroBlog>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var microBlogClickListener: MicroBlogClickListener? = null
    /**
     * This is the caller's list object itself, so the fav and fav_num edits below change the
     * caller's items too.
     */
    private val dataList = list
    private val layoutInflater = LayoutInflater.from(context)

    // Item whose agree animation is played on the next bind
    internal var agreedBlog: MicroBlog? = null

    override fun getItemCount() = dataList.size

    /**
     * Finds the post by moment_id, sets fav and moves fav_num by one: agreeing a post with fav_num
     * 4 makes it 5, and unagreeing makes it 4 again. With no match, position is -1, so getOrNull
     * gives null and agreedBlog is cleared, but all rows are still rebound.
     */
    fun setAgreeAnimationPosition(item: MicroBlog, isAgree: Boolean) {
        val position = dataList.indexOfFirst { it.moment_id == item.moment_id }
        if (position != -1) {
            dataList[position].let {
                if (isAgree) {
                    it.fav = true
                    it.fav_num += 1
                } else {
                    it.fav = false
                    it.fav_num -= 1
                }
            }
        }
        agreedBlog = dataList.getOrNull(position)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val microBlog = dataList[position]
        // Drops empty pieces, so "a,,b," gives [a, b]; a null pics leaves imageList null.
        val imageList = microBlog.pics?.split(",")?.filter { it.isNotEmpty() }
        holder.itemView.findViewById<RecyclerView>(R.id.rv_img).apply {
            // Three columns when there is more than one image, otherwise one.
            val gridLayoutManager = object :
                GridLayoutManager(this@MicroblogAdapter.context, if ((imageList?.size ?: 0) > 1) 3 else 1) {}
            layoutManager = gridLayoutManager
        }
        // The state view's visibility is set again below from status.
        if (isSelf) {
            holder.itemView.findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_state).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_state).visibility = View.GONE
        }
        holder.itemView.findViewById<RecyclerView>(R.id.rv_img).visibility =
            if (imageList == null || imageList.isEmpty())
                View.GONE
            else
                View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_time).text =
            TimeFormatter.formatIsoTime(microBlog.created_at)
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = microBlog.content
        holder.itemView.findViewById<TextView>(R.id.tv_agree_num).text =
            if (microBlog.fav_num == 0) "赞" else microBlog.fav_num.toString()
        // A new grid adapter is built on every bind, carrying this post's imageList into its
        // PhotoClickListener.
        val adapter = PicGridAdapter(context, isMale, imageList)
        holder.itemView.findViewById<RecyclerView>(R.id.rv_img).isNestedScrollingEnabled = false
        holder.itemView.findViewById<RecyclerView>(R.id.rv_img).adapter = adapter
        adapter.setOnItemClickListener(PhotoClickListener(this, imageList))
        // Overrides the isSelf choice above: tv_state shows whenever status is 1 and hides
        // otherwise.
        if (microBlog.status == 1) {
            holder.itemView.findViewById<TextView>(R.id.tv_state).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_state).visibility = View.GONE
        }
        if (microBlog.fav) {
            // Only the row whose moment_id matches agreedBlog animates; other agreed rows show the
            // static icon.
            if (agreedBlog != null && agreedBlog!!.moment_id == microBlog.moment_id) {
                // Parsing finishes later, and AgreeSvgaLoadListener switches the row's views at
                // that point.
                SVGAParser.shareParser()
                    .decodeFromAssets("agree.svga", AgreeSvgaLoadListener(holder, this))
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_agree).visibility = View.VISIBLE
                holder.itemView.findViewById<SVGAImageView>(R.id.svg_agree).visibility =
                    View.INVISIBLE
                holder.itemView.findViewById<ImageView>(R.id.iv_agree)
                    .setImageResource(R.drawable.icon_agree)
            }
        } else {
            // Unagreeing through setAgreeAnimationPosition lands here, because fav is then false.
            holder.itemView.findViewById<ImageView>(R.id.iv_agree).visibility = View.VISIBLE
            holder.itemView.findViewById<SVGAImageView>(R.id.svg_agree).visibility = View.INVISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_agree)
                .setImageResource(R.drawable.icon_unagree)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_delete).clicks().subscribe {
            microBlogClickListener?.onItemDelete(position)
        }
        // Passes the bound post, which setAgreeAnimationPosition matches back by moment_id.
        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_agree).clicks().subscribe {
            microBlogClickListener?.onAgreeClick(microBlog)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_micblog, parent, false)
        return ItemViewHolderCommon(view)
    }

    class ItemViewHolderCommon(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val statusView: TextView = itemView.findViewById(R.id.tv_state)
        val contentView: TextView = itemView.findViewById(R.id.tv_content)
        val deleteView: TextView = itemView.findViewById(R.id.tv_delete)
        val imageList: RecyclerView = itemView.findViewById(R.id.rv_img)
        val agreeIcon: ImageView = itemView.findViewById(R.id.iv_agree)
        val agreeSvga: SVGAImageView = itemView.findViewById(R.id.svg_agree)
        val agreeLayout: ConstraintLayout = itemView.findViewById(R.id.cl_agree)
        val agreeNumView: TextView = itemView.findViewById(R.id.tv_agree_num)
    }

    /**
     * The adapter and PhotoClickListener call these only when microBlogClickListener is set.
     */
    interface MicroBlogClickListener {
        fun onItemDelete(position: Int)
        fun onPhotoClick(activity: Activity, params: PhotoListParams)
        fun onAgreeClick(microBlog: MicroBlog)
    }
}
