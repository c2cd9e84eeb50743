package app.finance.adapter

/** A tap on a product that points buy, by its position. */
interface IntegralItemClickListener {
    fun onItemClick(position: Int)
}
