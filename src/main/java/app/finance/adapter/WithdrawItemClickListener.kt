package app.finance.adapter

/** A tap on a withdrawal amount, by its position. */
interface WithdrawItemClickListener {
    fun onItemClick(pos: Int)
}
