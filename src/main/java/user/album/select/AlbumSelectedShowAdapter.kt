/*
 * Drives a grid of album tiles from a list of paths. Index 0 is the video tile, later indices are
 * pictures, and one trailing add tile appears while the list is shorter than maxAlbum; an empty
 * list shows only the add tile. getItemViewType picks the tile kind by index, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it from the list, the audit map and the
 * video state. The page pushes compress and upload progress through compressUploadState, which
 * rebinds every row. Clicks reach the registered OnItemClickListener as add, video or picture
 * events.
 */
package user.album.select

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoadUtils
import app.rx.view.RxViews
import com.garnevio.xiangyue.commoncomponent.user.entity.GSAudit
import com.garnevio.xiangyue.torvaria.R

/**
 *相册设置
 */
class AlbumSelectedShowAdapter(private val context: Context,
                           private val mStringList: List<String>,
                           var audit: GSAudit,
                           private val maxAlbum: Int,
                           private val gender: Int,
                           private val isShowVideo: Boolean)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Audit flag for the uploaded video, read by setVideoState: 1 shows the audit badge and 2
     * hides it. Setting it does not rebind, so a change shows only on the next bind.
     */
    var videoState: Int? = 2
    /**
     * Null until the page reports progress; updateVideoCompressAndUploadState handles null like a
     * finished upload.
     */
    private var videoCompessUploadState: VIDEO_STATE? = null

    fun setVideoCompessUploadState(compressUploadState: VIDEO_STATE?) {
        videoCompessUploadState = compressUploadState
        // Rebinds all rows so the video tile's label and player pick up the new state.
        notifyDataSetChanged()
    }

    /** The page's name for the video's state (set rebinds the rows). */
    var compressUploadState: VIDEO_STATE?
        get() = videoCompessUploadState
        set(value) = setVideoCompessUploadState(value)

    /**
     * True while a job is in progress. Null (nothing started) gives false, as do the two end
     * states UPLOAD_SUCCESS and VIDEO_STATE_FAILED; every other state counts as running.
     */
    fun isVideoCompressUploadRunning(): Boolean {
        val compressUploadState = videoCompessUploadState ?: return false
        return compressUploadState !is VIDEO_STATE.UPLOAD_SUCCESS
                && compressUploadState !is VIDEO_STATE.VIDEO_STATE_FAILED
    }

    /**
     * With maxAlbum 9, 5 paths give 6 items (5 plus the add tile), while 9 paths give 9 and no add
     * tile.
     */
    override fun getItemCount(): Int {
        //生成添加item
        return if (mStringList.size < maxAlbum) mStringList.size + 1 else mStringList.size
    }


    //设置添加item样式
    override fun getItemViewType(position: Int): Int {
        // The add check runs first, so an empty list makes index 0 the add tile rather than the
        // video tile. With 3 paths, index 0 is video, 1 and 2 are pictures and 3 is add.
        return if (position == mStringList.size) TYPE_ADD else if (position == 0) TYPE_ADD_VIDEO else TYPE_COMMON
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Stays null for a hidden add tile, so no click handler is attached to it.
        var view: View? = null
        //占位图添加
        if (holder is ItemViewHolderAdd) {
            //限制最大数量
            if (position >= maxAlbum) {
                holder.itemView.visibility = View.GONE
            } else {
                holder.itemView.visibility = View.VISIBLE
                view = holder.itemView
            }
        } else if (holder is ItemViewHolderCommon) {
            val simpleImagePath = mStringList[position]
            // A missing audit map or a missing entry for this path counts as 0; only 1 shows the
            // badge.
            val auditPassed = audit.photosAudit?.get(simpleImagePath) ?: 0
            if (auditPassed == 1)
                holder.auditLayout.visibility = View.VISIBLE
            else
                holder.auditLayout.visibility = View.GONE
            ImageLoadUtils.loadRoundedImageWithFormat(context, simpleImagePath, gender, 10, holder.picImage)
            view = holder.itemView
        } else if (holder is ItemViewHolderAddVideo) {
            // The video tile reads its URL from the same list at index 0. An empty entry shows the
            // empty placeholder instead of the video layout.
            val videoURL = mStringList[position]
            if (videoURL.isEmpty()) {
                holder.emptyLayout.visibility = View.VISIBLE
                holder.videoLayout.visibility = View.GONE
                holder.auditLayout.visibility = View.GONE
            } else {
                holder.emptyLayout.visibility = View.GONE
                holder.videoLayout.visibility = View.VISIBLE
                // The badge starts hidden here; setVideoState may show it again once the upload
                // has succeeded or when no state is set.
                holder.auditLayout.visibility = View.GONE
                updateVideoCompressAndUploadState(holder)
            }

            ImageLoadUtils.loadRoundedImageWithFormat(context, videoURL, 2, 10, holder.videoImage)
            view = holder.itemView
        }

        //item点击事件
        if (mOnItemClickListener != null && view != null) {
            RxViews.clicks(view!!).subscribe {
                // layoutPosition is read at click time, so the reported index follows the current
                // layout rather than the bind-time position.
                // The add tile and the video tile report as such (the profile page picks pictures or a video).
                when (holder) {
                    is ItemViewHolderAdd -> mOnItemClickListener!!.onAddClick(maxAlbum - mStringList.size)
                    is ItemViewHolderAddVideo -> mOnItemClickListener!!.onVideoClick()
                    else -> mOnItemClickListener!!.onItemClick(holder.itemView, holder.layoutPosition)
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // TYPE_ADD_VIDEO falls through to a picture holder when isShowVideo is false, so index 0
        // is then bound as an ordinary picture from mStringList[0].
        if (viewType == TYPE_ADD) {
            val view = mLayoutInflater.inflate(R.layout.item_album_selected_add, parent, false)
            return ItemViewHolderAdd(view)
        } else if (viewType == TYPE_ADD_VIDEO && isShowVideo) {
            val view = mLayoutInflater.inflate(R.layout.item_album_selected_add_video, parent, false)
            return ItemViewHolderAddVideo(view)
        }else {
            val view = mLayoutInflater.inflate(R.layout.item_album_selected_common, parent, false)
            return ItemViewHolderCommon(view)
        }
    }

    /**
     * Pending, compressing, and compressed-or-uploading states show a progress label and hide the
     * player and badge. Failure hides the label, the player and the badge. Success or no state
     * shows the player and lets videoState decide the badge.
     */
    private fun updateVideoCompressAndUploadState(holder: ItemViewHolderAddVideo) {
        when (videoCompessUploadState) {
            is VIDEO_STATE.COMPRESS_PEND -> {
                holder.compressUploadStateText.visibility = View.VISIBLE
                holder.compressUploadStateText.text = "上传中:0%"
                holder.videoPlayer.visibility = View.GONE
                holder.auditLayout.visibility = View.GONE
            }
            is VIDEO_STATE.COMPRESS_RUNNING -> {
                holder.compressUploadStateText.visibility = View.VISIBLE
                // A mutable property cannot be smart cast, hence the explicit cast to read
                // progress; progress 42 shows 42%.
                holder.compressUploadStateText.text = "上传中:${(videoCompessUploadState as VIDEO_STATE.COMPRESS_RUNNING).progress}%"
                holder.videoPlayer.visibility = View.GONE
                holder.auditLayout.visibility = View.GONE
            }
            is VIDEO_STATE.VIDEO_STATE_FAILED -> {
                holder.compressUploadStateText.visibility = View.GONE
                holder.videoPlayer.visibility = View.GONE
                holder.auditLayout.visibility = View.GONE
            }
            is VIDEO_STATE.COMPRESS_SUCCESS, is VIDEO_STATE.UPLOAD_RUNNING -> {
                holder.compressUploadStateText.visibility = View.VISIBLE
                // Compression done and upload under way both show 100%, because the label follows
                // compression progress only.
                holder.compressUploadStateText.text = "上传中:100%"
                holder.videoPlayer.visibility = View.GONE
                holder.auditLayout.visibility = View.GONE
            }
            is VIDEO_STATE.UPLOAD_SUCCESS -> {
                holder.compressUploadStateText.visibility = View.GONE
                holder.videoPlayer.visibility = View.VISIBLE
                setVideoState(holder)
            }
            else -> {
                setVideoState(holder)
                holder.compressUploadStateText.visibility = View.GONE
                holder.videoPlayer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only 1 and 2 change the badge. Any other value, null included, leaves it as the bind set it,
     * which is hidden.
     */
    private fun setVideoState(holder: ItemViewHolderAddVideo) {
        when (videoState) {
            1 -> {
                holder.auditLayout.visibility = View.VISIBLE
            }
            2 -> {
                holder.auditLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 用作添加图片item
     */
    internal class ItemViewHolderAdd(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 用作读取图片item
     */
    internal class ItemViewHolderCommon(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val picImage: ImageView = itemView.findViewById(R.id.iv_pic)
        val auditLayout: ConstraintLayout = itemView.findViewById(R.id.cl_audit)

    }

    /**
     * Holds both the empty placeholder and the filled video layout; the bind toggles which one
     * shows.
     */
    internal class ItemViewHolderAddVideo(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val emptyLayout = itemView.findViewById<RelativeLayout>(R.id.rl_empty)
        val videoLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_video)
        val auditLayout: ConstraintLayout = itemView.findViewById(R.id.cl_audit)
        val videoImage: ImageView = itemView.findViewById(R.id.iv_video)
        val compressUploadStateText: TextView = itemView.findViewById(R.id.compress_upload_state)
        val videoPlayer: View = itemView.findViewById(R.id.video_palyer)
    }


    /**
     * 注册监听器
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        // Whether a row gets a click handler is decided when it is bound, so register before
        // binding or rebind afterward.
        this.mOnItemClickListener = onItemClickListener
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * 监听接口
     */
    interface OnItemClickListener {
        /**
         * Every method has an empty default, so a listener overrides only the events it needs.
         */
        fun onItemClick(view: View?, position: Int) {}

        fun onVideoClick() {}

        /** The add tile: up to [maxSelectNum] more pictures fit. */
        fun onAddClick(maxSelectNum: Int) {}
    }

    companion object {

        /**
         * The values only need to differ; RecyclerView uses them to pick and reuse holders.
         */
        const val TYPE_ADD = 0
        const val TYPE_COMMON = 1
        const val TYPE_ADD_VIDEO = 2
    }

}
