/*
 * Lays out recharge tier items in a FlowLayout, sized three to a row. setData copies the models,
 * rebuilds the children from item views cached by index and wires each click. A click selects by
 * chargeId, refreshes every item view and then notifies the listener. setOnChooseItem selects by
 * position instead. The listener also fires during setData for models already marked selected, so
 * it must be set first to see the initial choice.
 */
package com.garnevio.xiangyue.finance.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import app.device.DensityUtil
import com.garnevio.xiangyue.repository.source.api.RechargeItemModel
import com.garnevio.xiangyue.rmbasecomponent.view.FlowLayout

/**
 * Des: 充值档位布局容器
 */
@SuppressLint("RestrictedApi")
class RechargeItemContainerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FlowLayout(context, attrs) {

    /**
     * Receives the selected model from setData, clicks and setOnChooseItem.
     */
    private var onItemSelectedListener: ((RechargeItemModel) -> Unit)? = null
    /**
     * Item views kept by position and reused across setData calls; the list never shrinks.
     */
    private val viewCaches: MutableList<RechargeLevelItemView> = ArrayList()
    private val datas: MutableList<RechargeItemModel> = ArrayList()

    init {
        // The 11dp padding on each side equals the 22dp subtracted when computing item width.
        val horPadding = DensityUtil.dpToPx(context, 11f)
        setPadding(horPadding, 0, horPadding, 0)
    }

    fun setData(dataList: List<RechargeItemModel>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(dataList), this, changeQuickRedirect, false, 5792, arrayOf<Class<*>>(List::class.java), Void::class.java).isSupported) {
            return
        }
        // A null or empty list keeps the previous items and views as they are.
        if (dataList == null || dataList.isEmpty()) return

        datas.clear()
        datas.addAll(dataList)

        removeAllViews()
        datas.forEachIndexed { index, model ->
            val itemView = getView(index)
            itemView.setData(model)
            itemView.setOnClickListener { onChargeItemClicked(model, it) }
            // Example: a 1080px screen at density 3 gives (1080 − 66) / 3 = 338px per item, using
            // integer division.
            itemView.layoutParams.width = (DensityUtil.screenWidth(context) - DensityUtil.dpToPx(context, 22f)) / 3
            addView(itemView)

            // If several models arrive selected, the listener is called once for each of them, in
            // list order.
            if (model.selected)
                onItemSelectedListener?.invoke(model)
        }
    }

    private fun onChargeItemClicked(model: RechargeItemModel, clickedView: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(this, model, clickedView), null, changeQuickRedirect, true, 5797, arrayOf<Class<*>>(RechargeItemContainerView::class.java, RechargeItemModel::class.java, View::class.java), Void::class.java).isSupported) {
            return
        }
        onItemClick(model.chargeId)
        onItemSelectedListener?.invoke(model)
    }

    fun setOnChooseItem(position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(position), this, changeQuickRedirect, false, 5796, arrayOf<Class<*>>(Int::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        // A position outside the list clears every selection and notifies no one.
        datas.forEachIndexed { index, model ->
            if (index == position) {
                model.selected = true
                onItemSelectedListener?.invoke(model)
            } else {
                model.selected = false
            }

            getView(index).setData(model)
        }
    }

    fun setOnItemSelectedListener(listener: ((RechargeItemModel) -> Unit)) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 5793, arrayOf<Class<*>>(Function1::class.java), Void::class.java).isSupported) {
            return
        }
        onItemSelectedListener = listener
    }

    private fun getView(index: Int): RechargeLevelItemView {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(index), this, changeQuickRedirect, false, 5794, arrayOf<Class<*>>(Int::class.javaObjectType), RechargeLevelItemView::class.java)
        if (proxyResult.isSupported) {
            return proxyResult.result as RechargeLevelItemView
        }
        val view: RechargeLevelItemView
        // setData requests indexes in order from 0, so a newly created view is appended exactly at
        // its index.
        if (index in 0..(viewCaches.size - 1)) {
            view = viewCaches[index]
        } else {
            view = RechargeLevelItemView.create(this)
            viewCaches.add(view)
        }
        return view
    }

    private fun onItemClick(id: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false, 5795, arrayOf<Class<*>>(Long::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        datas.forEachIndexed { index, model ->
            model.selected = id == model.chargeId
            getView(index).setData(model)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
