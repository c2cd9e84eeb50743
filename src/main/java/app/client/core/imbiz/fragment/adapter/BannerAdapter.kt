package app.client.core.imbiz.fragment.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garnevio.xiangyue.repository.source.api.BannerItem

/**
 * The action center's banners (missing from the first commit; written from its caller, ActionCenterFragment): one
 * picture a row, the whole width, loaded from the banner's banner_url; a tap hands its position to [listener].
 */
class BannerAdapter(
    private val activity: Activity,
    private val banners: List<BannerItem>,
    private val listener: OnBannerClickListener,
) : RecyclerView.Adapter<BannerAdapter.Holder>() {

    interface OnBannerClickListener {
        fun onItemClick(position: Int)
    }

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val image = ImageView(activity)
        image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        image.adjustViewBounds = true
        return Holder(image)
    }

    override fun getItemCount(): Int = banners.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        Glide.with(activity).load(banners[position].banner_url).into(holder.image)
        holder.image.setOnClickListener { listener.onItemClick(holder.adapterPosition) }
    }
}
