/*
 * Shows a bottom gift picker. It merges two gift lists into one selectable list, splits it into
 * pages of eight as GridViews inside a ViewPager with dot indicators, and may show a banner above
 * them. onCreate runs initViews, initBanner, updateSelection and setupPages in that order, and
 * setGifts and setNewGifts rerun the last two after replacing a source list. Selection lives in
 * each gift's isSelected flag, and every page adapter shares that list.
 */
package app.dalmelia.chat.fragment

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import d.app.core.base.utils.AppContext
import app.device.ScaleFormatter
import app.device.ToastUtils
import app.gift.wall.GiftGridAdapter
import app.gift.wall.GiftPagerAdapter
import app.route.UriRouter
import app.rx.view.RxViews
import androidx.core.content.ContextCompat
import com.garnevio.xiangyue.commoncomponent.widget.GaiaBannerLayout
import com.garnevio.xiangyue.imbizcomponent.R
import com.garnevio.xiangyue.repository.source.api.BannerItem
import com.garnevio.xiangyue.repository.source.api.GSGiftAPIModel
import app.log.Logger2

/**
 * setGifts and setNewGifts clear and refill mDataList and mNewDataList in place, so the caller's
 * lists change too. balance is written to the label once, in initViews.
 */
class GiftPanelDialog(
    context: Context,
    private val mDataList: ArrayList<GSGiftAPIModel.GiftsResponse>,
    private val mNewDataList: ArrayList<GSGiftAPIModel.GiftsResponse>,
    private val balance: Int,
    private val onSend: (GSGiftAPIModel.GiftsResponse) -> Unit,
    private val onRecharge: () -> Unit,
    private val bannerData: List<BannerItem> = arrayListOf()
) : Dialog(context) {


    init {
        // This runs in init, before onCreate sets content, because requestFeature must be called
        // before content is added.
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.decorView.setPadding(0, 0, 0, 0)
            it.setDimAmount(0.5f)

            it.setWindowAnimations(R.style.CommonBottomDialogAnim)
            val attributes = it.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = attributes
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews must come first because it creates the pagerAdapter that setupPages refreshes
        // and attaches.
        setContentView(R.layout.dialog_gift_panel)
        // 初始化view
        initViews()
        initBanner()
        // This fills dialogDataList before setupPages counts pages. An id of 0 selects the first
        // gift.
        updateSelection(0)
        // 初始化
        setupPages(0)
    }

    private var pagerAdapter: GiftPagerAdapter? = null
    private var inflater: LayoutInflater? = null
    private var pageCount = 0
    // read and updated by DotPageChangeListener
    internal var currentPage = 0
    /**
     * This is the merged list built by updateSelection. Each page's GiftGridAdapter receives this
     * same list.
     */
    private val dialogDataList = ArrayList<GSGiftAPIModel.GiftsResponse>()
    private val pageViews = arrayListOf<View>() // pager的数据源


    /**
     * The selected id and page are read before the lists are cleared. That clearing is needed
     * because updateSelection and setupPages only append. If the old selected id is gone, no gift
     * stays selected.
     */
    public fun setGifts(list : ArrayList<GSGiftAPIModel.GiftsResponse>){
        mDataList.clear()
        mDataList.addAll(list)

        var selectedGift = getSelectedGift()
        val selectedId = selectedGift?.id ?: 0
        val selectedPage = currentPage
        dialogDataList.clear()
        pageViews.clear()
        updateSelection(selectedId)
        setupPages(selectedPage)
    }

    public fun setNewGifts(list : ArrayList<GSGiftAPIModel.GiftsResponse>){
        mNewDataList.clear()
        mNewDataList.addAll(list)

        var selectedGift = getSelectedGift()
        val selectedId = selectedGift?.id ?: 0
        val selectedPage = currentPage
        dialogDataList.clear()
        pageViews.clear()
        updateSelection(selectedId)
        setupPages(selectedPage)
    }




    /**
     * Returns the last selected gift, or null when the list is empty or a refresh dropped the
     * selection.
     */
    private fun getSelectedGift(): GSGiftAPIModel.GiftsResponse? {
        return dialogDataList.lastOrNull { it.isSelected }
    }

    /** DotPageChangeListener's name for [notifyGridAdapters]. */
    internal fun refreshGrids() = notifyGridAdapters()

    // called by DotPageChangeListener
    internal fun notifyGridAdapters() {
        pageViews.forEach {
            ((it as? GridView)?.adapter as? GiftGridAdapter)?.notifyDataSetChanged()
        }
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tv_balance).text = balance.toString()
        pagerAdapter = GiftPagerAdapter(pageViews, context)
        findViewById<ViewPager>(R.id.viewpager)?.addOnPageChangeListener(DotPageChangeListener(this))
        // With no gift selected, the dialog stays open and shows a toast. Otherwise it is
        // dismissed before onSend runs.
        RxViews.clicks(findViewById<TextView>(R.id.tv_send)).subscribe{
            val selectedGift = getSelectedGift()
            if (selectedGift == null) {
                ToastUtils.showToast(context.getString(R.string.please_choose_gift))
                return@subscribe
            }
            dismiss()
            onSend.invoke(selectedGift)
        }
        RxViews.clicks(findViewById<TextView>(R.id.tv_go_recharge)).subscribe{
            dismiss()
            onRecharge.invoke()
        }
    }

    private fun initBanner() {
        var bannerList: List<BannerItem>? = bannerData

        // A null or empty list hides the banner area and skips all banner setup.
        if (bannerList.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.cl_banner).visibility = View.GONE
            return
        }
        findViewById<ConstraintLayout>(R.id.cl_banner).visibility = View.VISIBLE
        findViewById<GaiaBannerLayout>(R.id.banner).setRadius(5)
        findViewById<GaiaBannerLayout>(R.id.banner).setItemType(4)
        findViewById<GaiaBannerLayout>(R.id.banner).setBackgroundColor(
            ContextCompat.getColor(context, R.color.transparent)
        )
        findViewById<GaiaBannerLayout>(R.id.banner).setOnBannerItemClickListener { position, _ ->
            bannerList?.let {
                // Items with a blank or null jump_url do nothing when clicked.
                if (!it[position].jump_url.isNullOrBlank()) {
                    UriRouter.route(context, Uri.parse(it[position].jump_url))
                }
            }
        }

        val list = bannerList?.map { it.banner_url }

        // A single banner turns off autoplay, swiping and the indicator. Two or more banners turn
        // them on.
        if (list?.size == 1) {
            findViewById<GaiaBannerLayout>(R.id.banner).setAutoPlay(false)
            findViewById<GaiaBannerLayout>(R.id.banner).setNoScroll(true)
            findViewById<GaiaBannerLayout>(R.id.banner).setShowIndicator(false)
        } else {
            findViewById<GaiaBannerLayout>(R.id.banner).setAutoPlay(true)
            findViewById<GaiaBannerLayout>(R.id.banner).setNoScroll(false)
            findViewById<GaiaBannerLayout>(R.id.banner).setShowIndicator(true)
        }
        findViewById<GaiaBannerLayout>(R.id.banner).setData(list, null)
    }



    /**
     * Appends mDataList, then inserts each new gift at its index, or at the end if the index is
     * past it. Example: with five old gifts, a new gift with index 2 lands at position 2, and one
     * with index 9 goes last. Earlier inserts shift the positions that later ones see.
     */
    private fun updateSelection(selectedId: Long) {
        dialogDataList.addAll(mDataList)

        if (mNewDataList.isNotEmpty()) {
            for (giftsResponse in mNewDataList) {
                if (giftsResponse.index >= dialogDataList.size) {
                    dialogDataList.add(giftsResponse)
                } else {
                    dialogDataList.add(giftsResponse.index, giftsResponse)
                }
            }
        }

        if (dialogDataList.isNotEmpty()) {
            // An id of 0 selects the first gift. Any other id selects only its first match and
            // clears the rest, so duplicate ids never give two selections. The intimacy label
            // shows the selected gift's exp.
            if (selectedId == 0L) {
                dialogDataList.forEach { it.isSelected = false }
                dialogDataList[0].isSelected = true
                findViewById<TextView>(R.id.tv_intimacy).text = "亲密度+" + ScaleFormatter.formatScale(dialogDataList[0].exp) + "°C"
            } else {
                var isFirst = false
                dialogDataList.forEach {
                    if (it.id != selectedId) {
                        it.isSelected = false
                    } else {
                        if (!isFirst) {
                            it.isSelected = true
                            isFirst = true
                            findViewById<TextView>(R.id.tv_intimacy).text = "亲密度+" + ScaleFormatter.formatScale(it.exp) + "°C"
                        } else {
                            it.isSelected = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one dot and one GridView per page of 8 gifts. Example: 17 gifts give ceil(17/8) = 3
     * pages, and an empty list gives none. The dot highlight uses the currentPage field, while the
     * pager position uses the parameter.
     */
    private fun setupPages(currentPage: Int) {
        this.inflater = LayoutInflater.from(context)
        val pageSize = 8
        pageCount = Math.ceil(dialogDataList.size * 1.0 / pageSize).toInt()

        // 设置圆点
        findViewById<LinearLayout>(R.id.ll_dot)?.removeAllViews()
        if (pageCount > 0) {
            val result = pageCount
            for (i in 0 until result) {
                findViewById<LinearLayout>(R.id.ll_dot)?.addView(inflater?.inflate(R.layout.dot, null))
            }
        }

        findViewById<LinearLayout>(R.id.ll_dot)?.getChildAt(this.currentPage)?.findViewById<View>(R.id.v_dot)
            ?.setBackgroundResource(R.drawable.dot_selected)

        if (pageCount > 0) {
            for (i in 0 until pageCount) {
                val gridView = inflater?.inflate(R.layout.bottom_vp_gridview, findViewById<ViewPager>(R.id.viewpager), false) as GridView
                // Each adapter gets the whole merged list plus its page index i.
                val adapter = GiftGridAdapter(AppContext.getContext(), dialogDataList, i)
                gridView.adapter = adapter
                // Selects the gift whose list position equals the clicked item id and clears all
                // others. This depends on the adapter's item ids being positions in
                // dialogDataList. A locked gift is still selected but shows an unlock tip, and
                // only this page's adapter is refreshed.
                gridView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, _, id ->
                    dialogDataList.forEachIndexed { index, giftsResponse ->
                        if (index.toLong() == id) {
                            if (!giftsResponse.isSelected) {
                                giftsResponse.isSelected = !giftsResponse.isSelected
                                findViewById<TextView>(R.id.tv_intimacy).text = "亲密度+" + ScaleFormatter.formatScale(giftsResponse.exp) + "°C"
                            }
                            if (giftsResponse.locked && giftsResponse.isSelected) {
                                ToastUtils.showTip(context.getString(R.string.participate_in_activities_to_unlock_gift))
                            }
                            Logger2.e("tag", "==点击位置：" + index + "..id:" + id)
                        } else {
                            giftsResponse.isSelected = false
                        }
                    }
                    ((parent as? GridView)?.adapter as? GiftGridAdapter)?.notifyDataSetChanged()
                }
                pageViews.add(gridView)
            }
        }
        pagerAdapter?.notifyDataSetChanged()
        // The adapter is set again after the notify so the pager picks up the rebuilt pages before
        // it moves to the requested page.
        findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
        findViewById<ViewPager>(R.id.viewpager).currentItem = currentPage
    }




}
