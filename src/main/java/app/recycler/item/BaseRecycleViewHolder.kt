package app.recycler.item

/**
 * The row of [app.recycler.adapter.BaseRecyclerAdapter]: the list rows' holder under the name its adapters use.
 */
typealias BaseRecycleViewHolder<T> = BaseViewHolder<T>
