/*
 * Binds a hall list row that shows a banner carousel. convert resets the GaiaBannerLayout,
 * installs a click listener, picks static or carousel mode from the number of image URLs, then
 * hands those URLs over. A click goes to the companion's handleBannerClick, which looks up the
 * clicked entry by position in the same model's bannerList and routes its jump_url through
 * UriRouter when it is not empty. The URL list is built in bannerList order, so a banner position
 * maps straight back to its model entry.
 */
package app.hall.adapter

import android.net.Uri
import app.route.UriRouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevio.xiangyue.commoncomponent.widget.GaiaBannerLayout
import com.garnevio.xiangyue.privetix.R
import com.garnevio.xiangyue.repository.source.api.BannerHallItemModel
import com.chad.library.adapter.base.binder.QuickItemBinder

class BannerHallProvider : QuickItemBinder<BannerHallItemModel>() {

    override fun getLayoutId(): Int {
        return R.layout.item_banner_hall_view
    }

    override fun convert(holder: BaseViewHolder, data: BannerHallItemModel) {
        holder.itemView.let {
            // Row views are reused for other items, so children from an earlier bind are removed
            // before the new data is set.
            it.findViewById<GaiaBannerLayout>(R.id.banner).removeAllViews()
            it.findViewById<GaiaBannerLayout>(R.id.banner).setItemType(3)
            // The listener captures this bind's data, so a click resolves against the model the
            // row currently shows.
            it.findViewById<GaiaBannerLayout>(R.id.banner).setOnBannerItemClickListener { position, bannerDesc ->
                handleBannerClick(data, this@BannerHallProvider, position, bannerDesc)
            }

            data.let { bannerItem ->

                var bannerList = ArrayList<String>()
                bannerItem.bannerList.forEach { bannerList.add(it.banner_url) }

                // A single banner stays still: no auto play, no scrolling, no indicator.
                if (bannerList.size == 1) {
                    it.findViewById<GaiaBannerLayout>(R.id.banner).setAutoPlay(false)
                    it.findViewById<GaiaBannerLayout>(R.id.banner).setNoScroll(true)
                    it.findViewById<GaiaBannerLayout>(R.id.banner).setShowIndicator(false)

                } else {
                    it.findViewById<GaiaBannerLayout>(R.id.banner).setAutoPlay(true)
                    it.findViewById<GaiaBannerLayout>(R.id.banner).setNoScroll(false)
                    it.findViewById<GaiaBannerLayout>(R.id.banner).setShowIndicator(true)
                }
                it.findViewById<GaiaBannerLayout>(R.id.banner).setData(bannerList, null)
            }
        }

    }

    companion object {
        fun handleBannerClick(bannerItem: BannerHallItemModel, provider: BannerHallProvider, position: Int, bannerDesc: String?) {

            var bannerModel = bannerItem.bannerList[position]
            // An empty jump_url means the banner has no target, so the click does nothing.
            if (bannerModel.jump_url.isNotEmpty()) {
                UriRouter.route(provider.context, Uri.parse(bannerModel.jump_url))
            }
        }
    }
}
