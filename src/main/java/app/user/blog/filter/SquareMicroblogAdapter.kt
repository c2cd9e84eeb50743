/*
 * Feeds a RecyclerView with microblog posts, optionally preceded by one header row built from
 * officialAssistant. getItemCount, getItemViewType and onBindViewHolder all shift by one while
 * officialAssistant is non-null, so a post's dataList index is then its adapter position minus
 * one. Each post row is filled with avatar, text, a picture grid and like and chat icons, and its
 * taps are routed to microBlogClickListener. setAgreeAnimationPosition and setShouldSayHelloSvg
 * change posts inside dataList and record which post or uid should animate on the next bind. Both
 * then rebind every row with notifyDataSetChanged.
 */
package app.user.blog.filter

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
import app.moment.tabs.PicGridAdapter
import app.rx.view.RxViews
import app.common.user.UserManager
import app.common.util.ImageLoadUtils
import app.common.util.TimeFormatter
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.opensource.svgaplayer.SVGAImageView
import com.garnevio.xiangyue.commoncomponent.db.RomanAppDatabase
import com.garnevio.xiangyue.commoncomponent.routerparam.PhotoListParams
import com.garnevio.xiangyue.commoncomponent.widget.PortraitView
import com.garnevio.xiangyue.repository.source.api.MicBlogItem
import com.garnevio.xiangyue.repository.source.api.MicroBlog
import com.garnevio.xiangyue.repository.source.api.OfficialAssistant
import com.garnevio.xiangyue.torvaria.R
import com.opensource.svgaplayer.SVGAParser

/**
 * The list passed in is held as dataList without copying, so changes the caller makes to it show
 * up after the next notify call.
 */
class SquareMicroblogAdapter(
    val context: Context,
    isSelf: Boolean,
    val isMale: Boolean,
    list: MutableList<MicBlogItem>,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val dataList: MutableList<MicBlogItem> = list

    /**
     * The post whose like plays agree.svga when it is next bound. It is matched by moment_id, not
     * by position, and is set by setAgreeAnimationPosition.
     */
    var needShowAnimationPosition: MicBlogItem? = null
    /**
     * A uid kept as a string. For VIP users, a post by this uid with operate == 2 plays
     * micro_gotochat.svga instead of the static chat icon.
     */
    var shouldSayHelloSvgUid: String? = null

    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * When non-null, a header row takes position 0 and every post moves down by one.
     */
    var officialAssistant: OfficialAssistant? = null

    var microBlogClickListener: SquareMicroBlogClickListener? = null
    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder to pick the
     * layout.
     */
    val TYPE_HEAD = 0
    val TYPE_ITEM = 1

    override fun getItemViewType(position: Int): Int {
        // With an assistant and 3 posts, positions 0 to 3 map to HEAD, ITEM, ITEM and ITEM.
        return if (officialAssistant != null && position == 0) TYPE_HEAD else TYPE_ITEM
    }

    override fun getItemCount(): Int {
        // For example, 5 posts give 5 rows, or 6 rows with the header.
        return if (officialAssistant == null) {
            dataList.size
        } else {
            dataList.size + 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEAD) {
            return ItemViewHolderHead(
                mLayoutInflater.inflate(
                    R.layout.item_square_head,
                    parent,
                    false
                )
            )
        }
        return ItemViewHolderCommon(
            mLayoutInflater.inflate(
                R.layout.item_square_micblog,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header row is filled only from officialAssistant; dataList is not read here.
        if (getItemViewType(position) == TYPE_HEAD) {
            val head = holder as ItemViewHolderHead
            head.nameView.text = officialAssistant?.nick ?: ""
            // created_at is multiplied by 1000, so it is read as seconds and passed on as
            // milliseconds; 2 becomes 2000. A null value leaves the text null.
            head.timeView.text =
                officialAssistant?.created_at?.let { TimeFormatter.formatDetailedTime(it * 1000) }
            head.contentView.text = officialAssistant?.content
            ImageLoadUtils.loadRoundedAvatarByRadius(
                context, officialAssistant?.portrait,
                head.portraitView,
                if (isMale) 2 else 1, 5f
            )
            val imgList = officialAssistant?.pics
            // Zero or one picture uses a single column; two or more use a three-column grid.
            head.imageList.layoutManager =
                object : GridLayoutManager(
                    context,
                    if ((imgList?.size ?: 0) <= 1) 1 else 3
                ) {
                }
            // With no pics the grid gets a null adapter, which clears whatever a recycled header
            // showed before.
            val adapter = if (imgList == null) {
                null
            } else {
                PicGridAdapter(context, false, imgList)
            }
            head.imageList.isNestedScrollingEnabled = false
            head.imageList.adapter = adapter
            if (imgList != null && adapter != null) {
                // Tapping picture n opens the photo list at n over the header's full pics list.
                // context must be an Activity for the cast.
                adapter.setOnItemClickListener { _, _, photoPosition ->
                    microBlogClickListener?.openPhotoList(
                        context as Activity,
                        PhotoListParams(imgList, photoPosition)
                    )
                }
            }
        } else {
            // The official assistant header takes position 0 when present
            val itemPosition = if (officialAssistant == null) position else position - 1
            val item = dataList[itemPosition]
            val viewHolder = holder as ItemViewHolderCommon
            // Any non-zero is_online shows the online dot.
            viewHolder.onlineView.visibility = if (item.is_online != 0) View.VISIBLE else View.GONE

            // pics is a comma-separated string, and empty pieces are dropped, so "a,,b," yields
            // two pictures.
            val imgList = item?.user_moment_item?.pics?.split(",")?.filter { it.isNotEmpty() }
            viewHolder.imageList.layoutManager = object : GridLayoutManager(
                context,
                if (imgList!!.size > 1) 3 else 1
            ) {}

            // The grid is hidden when filtering leaves no picture, so an empty grid takes no
            // space.
            if (imgList.isNullOrEmpty()) {
                viewHolder.imageList.visibility = View.GONE
            } else {
                viewHolder.imageList.visibility = View.VISIBLE
            }

            ImageLoadUtils.loadRoundedAvatarByRadius(
                context, item?.profile?.portrait,
                viewHolder.portraitView.getPortrait(),
                if (isMale) 2 else 1, 5f
            )

            // A non-empty portrait_bg turns the portrait frame on and loads it. Otherwise the
            // frame is switched off, so a recycled row does not keep the previous post's frame.
            val portrait = item.user_moment_item.portrait_bg
            if (portrait.isNullOrEmpty()) {
                viewHolder.portraitView.setHeadBg(false)
            } else {
                viewHolder.portraitView.setHeadBg(true)
                ImageLoadUtils.loadImage(
                    context,
                    item.user_moment_item.portrait_bg,
                    viewHolder.portraitView.getHeadBg()
                )
            }

            viewHolder.run {
                nameView.text = item?.profile?.nick
                // The age is followed by the unit 岁.
                ageView.text = "${item?.profile?.age}岁"
                timeView.text = TimeFormatter.formatIsoTime(item.user_moment_item.created_at)
                contentView.text = item.user_moment_item.content

                // A count of zero or less shows the label 赞 instead of a number: 0 shows 赞, and 4
                // shows 4.
                agreeNumView.text = when {
                    item.user_moment_item.fav_num <= 0 -> "赞"
                    else -> item.user_moment_item.fav_num.toString()
                }
                // A new PicGridAdapter is built on each bind, so the grid shows this post's
                // pictures and not those of a recycled row.
                val adapter = PicGridAdapter(
                    context, false,
                    imgList
                )
                imageList.isNestedScrollingEnabled = false
                imageList.adapter = adapter
                adapter.setOnItemClickListener { _, _, photoPosition ->
                    microBlogClickListener?.openPhotoList(
                        context as Activity,
                        PhotoListParams(imgList, photoPosition)
                    )
                }
                // Liked posts show icon_agree, except the one post whose moment_id matches
                // needShowAnimationPosition. That post decodes agree.svga and hands the result to
                // AgreeSvgaLoadListener with this holder and adapter. Unliked posts always show
                // icon_unagree with the SVGA hidden.
                if (item.user_moment_item.fav == true) {
                    if (needShowAnimationPosition != null) {
                        if (needShowAnimationPosition?.user_moment_item?.moment_id == item.user_moment_item.moment_id) {
                            SVGAParser.shareParser().decodeFromAssets(
                                "agree.svga",
                                AgreeSvgaLoadListener(viewHolder, this@SquareMicroblogAdapter)
                            )
                        } else {
                            agreeView.visibility = View.VISIBLE
                            agreeSvga.visibility = View.INVISIBLE
                            agreeView.setImageResource(R.drawable.icon_agree)
                        }
                    } else {
                        agreeView.visibility = View.VISIBLE
                        agreeSvga.visibility = View.INVISIBLE
                        agreeView.setImageResource(R.drawable.icon_agree)
                    }
                } else {
                    agreeView.visibility = View.VISIBLE
                    agreeSvga.visibility = View.INVISIBLE
                    agreeView.setImageResource(R.drawable.icon_unagree)
                }
                when {
                    // For VIP users, operate == 2 selects send_msg_icon, or micro_gotochat.svga
                    // when the post's uid equals shouldSayHelloSvgUid. Any other operate selects
                    // say_hello_icon. Non-VIP users always get send_msg_icon. This matches the
                    // callback choice in tvGotoChat.
                    UserManager.getInstance().isVip -> {
                        if (item.user_moment_item.operate == 2) {
                            if (shouldSayHelloSvgUid != null && shouldSayHelloSvgUid == item.user_moment_item.uid.toString()) {
                                SVGAParser.shareParser().decodeFromAssets(
                                    "micro_gotochat.svga",
                                    SayHelloSvgaLoadListener(viewHolder, this@SquareMicroblogAdapter)
                                )
                            } else {
                                goToChatSvga.visibility = View.GONE
                                goToChatView.visibility = View.VISIBLE
                                goToChatView.setImageResource(R.drawable.send_msg_icon)
                            }
                        } else {
                            goToChatSvga.visibility = View.GONE
                            goToChatView.visibility = View.VISIBLE
                            goToChatView.setImageResource(R.drawable.say_hello_icon)
                        }
                    }
                    else -> {
                        goToChatSvga.visibility = View.GONE
                        goToChatView.setImageResource(R.drawable.send_msg_icon)
                    }
                }
                // Click handlers are subscribed on each bind, and each one captures this bind's
                // item and itemPosition.
                RxViews.clicks(portraitView).subscribe {
                    microBlogClickListener?.onPortraitClick(item)
                }

                RxViews.clicks(goToChatView).subscribe {
                    // This passes the dataList index, not the adapter position, because tvGotoChat
                    // indexes dataList directly.
                    tvGotoChat(itemPosition)
                }

                RxViews.clicks(agreeLayout).subscribe {
                    microBlogClickListener?.onAgreeClick(item)
                }
            }
        }
    }


    /**
     * Clearing the avatar's Glide request keeps a recycled row from later receiving an image
     * loaded for its earlier post.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ItemViewHolderCommon) {
            val imageView = holder.portraitView.getPortrait()
            if (imageView != null) {
                Glide.with(context).clear(imageView)
            }
            holder.imageList
        }

    }

    /**
     * The callback is chosen by the same rule as the chat icon. A VIP user on a post with operate
     * == 2, or any non-VIP user, goes to onGotoChatClick. A VIP user on any other post goes to
     * onSayHelloClick. position must be a dataList index.
     */
    private fun tvGotoChat(position: Int) {
        val item = dataList[position]
        when {
            UserManager.getInstance().isVip -> when {
                item.user_moment_item.operate == 2 -> {
                    microBlogClickListener?.onGotoChatClick(item)
                }
                else -> {
                    microBlogClickListener?.onSayHelloClick(item)
                }
            }
            else -> {
                microBlogClickListener?.onGotoChatClick(item)
            }
        }
    }

    /**
     * The post with the same moment_id gets fav set and fav_num moved by one; for example, 3
     * becomes 4 on agree and 2 on disagree. If no post matches, nothing changes and
     * needShowAnimationPosition becomes null, so no row animates. Every row is rebound afterwards.
     */
    fun setAgreeAnimationPosition(position: MicroBlog, isAgree: Boolean) {
        val item =
            dataList.find { t -> t.user_moment_item.moment_id == position.moment_id }?.also {
                when {
                    isAgree -> {
                        it.user_moment_item.fav = true
                        it.user_moment_item.fav_num++
                    }
                    else -> {
                        it.user_moment_item.fav = false
                        it.user_moment_item.fav_num--
                    }
                }
            }
        needShowAnimationPosition = item ?: null
        notifyDataSetChanged()
    }

    fun setShouldSayHelloSvg(uid: String?) {
        // A null or empty uid returns at once, leaving the list, the stored row and
        // shouldSayHelloSvgUid unchanged.
        if (uid.isNullOrEmpty()) {
            return
        }
        shouldSayHelloSvgUid = uid
        // filter makes a new list, but it holds the same item objects, so setting operate = 2
        // changes the posts in dataList. On rebind, VIP users then see the chat icon and are
        // routed to onGotoChatClick.
        dataList.filter {
            it.user_moment_item.uid.toString() == uid
        }.onEach {
            it.user_moment_item.operate = 2
        }
        // Stores operate 2 for the uid through sayHelloEntityDao. The ?. call skips the save when
        // the dao is null.
        RomanAppDatabase.getInstance().sayHelloEntityDao()?.save(uid, 2)

        notifyDataSetChanged()
    }

    /**
     * Holds the post row's views, looked up once when the holder is created from
     * item_square_micblog.
     */
    class ItemViewHolderCommon(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val portraitView: PortraitView = itemView.findViewById(R.id.portraitView)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val ageView: TextView = itemView.findViewById(R.id.tv_user_age)
        val goToChatView: ImageView = itemView.findViewById(R.id.tv_go_to_chat)
        val goToChatSvga: SVGAImageView = itemView.findViewById(R.id.svga_go_to_chat)
        val contentView: TextView = itemView.findViewById(R.id.tv_content)
        val imageList: RecyclerView = itemView.findViewById(R.id.rv_img)

        val agreeView: ImageView = itemView.findViewById(R.id.iv_agree)
        val agreeSvga: SVGAImageView = itemView.findViewById(R.id.svg_agree)
        val agreeLayout: ConstraintLayout = itemView.findViewById(R.id.cl_agree)
        val agreeNumView: TextView = itemView.findViewById(R.id.tv_agree_num)
        val onlineView: View = itemView.findViewById(R.id.iv_online)

    }

    /**
     * Holds the header row's views, inflated from item_square_head.
     */
    class ItemViewHolderHead(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val portraitView: ShapeableImageView = itemView.findViewById(R.id.portraitView)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val contentView: TextView = itemView.findViewById(R.id.tv_content)
        val imageList: RecyclerView = itemView.findViewById(R.id.rv_img)
    }

    /**
     * Callbacks for taps on rows. The adapter skips every call while microBlogClickListener is
     * null.
     */
    interface SquareMicroBlogClickListener {
        fun onGotoChatClick(item: MicBlogItem)
        fun onSayHelloClick(item: MicBlogItem)
        fun onPortraitClick(item: MicBlogItem)
        fun onAgreeClick(item: MicBlogItem)
        /**
         * activity is the adapter's context cast to Activity, and params carries the picture list
         * and the tapped index.
         */
        fun openPhotoList(activity: Activity, params: PhotoListParams)
    }
}
